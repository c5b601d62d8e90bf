// Stand-in for the app's backend: an in-memory HTTP server on 127.0.0.1, seeded from backend/seed.json.
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final String[] ORDER_STATES = { "", "已下单", "已接单", "已下单", "已下单", "已取衣", "订单已取消", "洗涤中", "物流送衣中",
			"已评价", "已送衣" };
	static final String[] CABINET_STATES = { "", "待选衣", "待存衣", "已存衣", "待取衣", "已取衣", "已过期" };
	/** Endpoints that need a session. */
	static final Set<String> SESSION = new HashSet<String>(Arrays.asList("user/edit.json", "user/balance.json",
			"trade/tradeMethod.json", "trade/charge.json", "trade/list.json", "card/use.json", "card/list.json",
			"memberCard/list.json", "coupon/list.json", "address/list.json", "address/save.json", "address/delete.json",
			"order/order.json", "order/orderItem.json", "order/orderList.json", "order/orderDetail.json",
			"order/orderState.json", "order/orderStateList.json", "order/orderEvaluation.json", "message/type.json",
			"message/list.json", "feedback/feedback.json", "complaint/complaint.json", "camera/list.json"));

	static class User {
		long id;
		JsonObject vo;
		double balance;
		String payPwd, passwd, referrer, clientType;
		List<JsonObject> addresses = new ArrayList<JsonObject>();
		List<Coupon> coupons = new ArrayList<Coupon>();
		List<JsonObject> memberCards = new ArrayList<JsonObject>();
		List<JsonObject> prepaidCards = new ArrayList<JsonObject>();
		List<JsonObject> trades = new ArrayList<JsonObject>();
		List<JsonObject> messages = new ArrayList<JsonObject>();
		Set<String> read = new HashSet<String>();
	}

	static class Coupon {
		JsonObject vo;
		List<String> categoryIds, shopIds;
		LocalDateTime from, to;
		boolean used;

		String state() {
			return used ? "2" : to.isBefore(LocalDateTime.now()) ? "3" : "1";
		}

		boolean fits(double money, String categoryId, String shopId) {
			return "1".equals(state()) && !from.isAfter(LocalDateTime.now()) && vo.get("startMoney").getAsDouble() <= money
					&& (categoryIds.isEmpty() || categoryId == null || categoryIds.contains(categoryId))
					&& (shopIds.isEmpty() || shopId == null || shopIds.contains(shopId));
		}
	}

	static class Order {
		String id, type, shopId;
		JsonObject vo, address, courier, partition, slot;
		User user;
		Cabinet cabinet;
		Coupon coupon;
		double paid;
		List<JsonObject> history = new ArrayList<JsonObject>();
	}

	static class Cabinet {
		JsonObject seed;
		String shopId, cityId;
		List<JsonObject> partitions = new ArrayList<JsonObject>();
	}

	static class Req {
		Map<String, String> params = new HashMap<String, String>();
		String body, remote;

		String get(String name) {
			return params.get(name);
		}
	}

	private final HttpServer server;
	private final ExecutorService pool;
	private final String url;
	public final JsonObject seed;
	private final Random random = new Random();
	private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	private long nextId = 1000;

	/**
	 * Users, sessions, codes and orders are held only in these maps, so they are lost when the
	 * server stops and each start begins again from seed.json, unlike a backend that keeps its
	 * data in storage.
	 */
	private final Map<Long, User> users = new HashMap<Long, User>();
	private final Map<String, User> usersByMdn = new HashMap<String, User>();
	private final Map<String, Object[]> sessions = new HashMap<String, Object[]>();
	private final Map<String, Object[]> codes = new HashMap<String, Object[]>();
	private final Map<String, JsonObject> shops = new LinkedHashMap<String, JsonObject>();
	private final Map<String, String> shopCity = new HashMap<String, String>();
	private final Map<String, String> cityNames = new HashMap<String, String>();
	private final Map<String, Cabinet> cabinets = new LinkedHashMap<String, Cabinet>();
	private final Map<Long, JsonObject> couriers = new LinkedHashMap<Long, JsonObject>();
	private final Map<Long, JsonObject> priceItems = new HashMap<Long, JsonObject>();
	private final Map<Long, String> itemCategory = new HashMap<Long, String>();
	private final List<JsonObject> rechargeCards = new ArrayList<JsonObject>();
	private final List<JsonObject> messages = new ArrayList<JsonObject>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	public final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
	/** The path and query of every API request, as the server's access log would keep them. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final List<JsonObject> complaints = new ArrayList<JsonObject>();

	public static void main(String[] args) {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("backend listening on " + server.url());
	}

	public static BackendServer start(int port) {
		System.setProperty("java.awt.headless", "true");
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private BackendServer(int port) throws IOException {
		seed = JsonParser.parseReader(new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"),
				StandardCharsets.UTF_8)).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		load();
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} catch (RuntimeException e) {
					e.printStackTrace();
					send(ex, 500, "text/plain; charset=UTF-8", "server error".getBytes(StandardCharsets.UTF_8));
				} finally {
					ex.close();
				}
			}
		});
		pool = Executors.newFixedThreadPool(4);
		server.setExecutor(pool);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String url() {
		return url;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	// ---------------------------------------------------------------- seed

	private void load() {
		for (JsonElement c : seed.getAsJsonArray("cities")) {
			JsonObject city = c.getAsJsonObject();
			String cityId = s(city, "cityId");
			cityNames.put(cityId, s(city, "name"));
			for (JsonElement e : city.getAsJsonArray("shops")) {
				JsonObject shop = e.getAsJsonObject();
				String shopId = s(shop, "shopId");
				shops.put(shopId, shop);
				shopCity.put(shopId, cityId);
				for (JsonElement k : shop.getAsJsonArray("couriers")) {
					JsonObject courier = k.getAsJsonObject().deepCopy();
					courier.addProperty("shopId", shopId);
					couriers.put(courier.get("logisticsId").getAsLong(), courier);
				}
				for (JsonElement k : shop.getAsJsonArray("cabinets")) {
					Cabinet cab = new Cabinet();
					cab.seed = k.getAsJsonObject();
					cab.shopId = shopId;
					cab.cityId = cityId;
					int n = 0;
					for (Map.Entry<String, JsonElement> box : cab.seed.getAsJsonObject("boxes").entrySet()) {
						for (int i = 0; i < box.getValue().getAsInt(); i++) {
							cab.partitions.add(o("cabinetPartitionId", String.valueOf(nextId++), "cabinetId",
									s(cab.seed, "cabinetId"), "code", String.format("A%02d", ++n), "size", box.getKey(),
									"isUse", "0"));
						}
					}
					cabinets.put(s(cab.seed, "cabinetId"), cab);
				}
			}
		}
		for (JsonElement c : seed.getAsJsonArray("categories")) {
			JsonObject cat = c.getAsJsonObject();
			for (JsonElement g : cat.getAsJsonArray("groups")) {
				for (JsonElement i : g.getAsJsonObject().getAsJsonArray("items")) {
					long id = i.getAsJsonObject().get("itemId").getAsLong();
					priceItems.put(id, i.getAsJsonObject());
					itemCategory.put(id, s(cat, "id"));
				}
			}
		}
		for (JsonElement e : seed.getAsJsonArray("rechargeCards")) {
			rechargeCards.add(e.getAsJsonObject().deepCopy());
		}
		LocalDateTime now = LocalDateTime.now();
		for (JsonElement e : seed.getAsJsonArray("messages")) {
			JsonObject m = e.getAsJsonObject();
			int count = m.has("count") ? m.get("count").getAsInt() : 1;
			for (int k = 0; k < count; k++) {
				messages.add(message(s(m, "messageTypeId"), String.format(s(m, "title"), count - k),
						String.format(s(m, "content"), count - k), now.minusHours(m.get("hoursAgo").getAsInt() + 24L * k)));
			}
		}
	}

	private JsonObject message(String typeId, String title, String content, LocalDateTime time) {
		String type = null;
		for (JsonElement t : seed.getAsJsonArray("messageTypes")) {
			if (typeId.equals(s(t.getAsJsonObject(), "messageTypeId"))) {
				type = s(t.getAsJsonObject(), "type");
			}
		}
		return o("messageId", String.valueOf(nextId++), "title", title, "iconUrl", img("msgtype" + typeId), "type", type,
				"content", content, "createDate", TIME.format(time), "messageTypeId", typeId, "remark", "");
	}

	private User newUser(String mdn) {
		User u = new User();
		u.id = nextId++;
		u.vo = o("userId", u.id, "mdn", mdn, "name", "用户" + mdn.substring(7), "avatarUrl", img("avatar" + u.id),
				"referrerCode", Long.toString(100000 + random.nextInt(900000), 36).toUpperCase(), "menberCard", "");
		LocalDate today = LocalDate.now();
		for (JsonElement e : seed.getAsJsonArray("couponTemplates")) {
			JsonObject t = e.getAsJsonObject();
			int count = t.has("count") ? t.get("count").getAsInt() : 1;
			for (int k = 0; k < count; k++) {
				Coupon c = new Coupon();
				c.categoryIds = strings(t, "categoryIds");
				c.shopIds = strings(t, "shopIds");
				c.from = today.plusDays(t.get("fromDays").getAsInt()).atStartOfDay();
				c.to = today.plusDays(t.get("toDays").getAsInt()).atTime(23, 59, 59);
				c.used = t.has("used") && t.get("used").getAsBoolean();
				JsonArray itemList = new JsonArray(), shopList = new JsonArray();
				for (JsonElement cat : seed.getAsJsonArray("categories")) {
					if (c.categoryIds.contains(s(cat.getAsJsonObject(), "id"))) {
						itemList.add(s(cat.getAsJsonObject(), "name"));
					}
				}
				for (String shopId : c.shopIds) {
					shopList.add(s(shops.get(shopId), "name"));
				}
				if (c.categoryIds.isEmpty()) {
					itemList.add("全部品类");
				}
				if (c.shopIds.isEmpty()) {
					shopList.add("全部门店");
				}
				c.vo = o("couponId", String.valueOf(nextId++), "name", s(t, "name"), "startTime", TIME.format(c.from),
						"endTime", TIME.format(c.to), "shopList", shopList, "itemList", itemList, "areaList", new JsonArray(),
						"startMoney", t.get("startMoney").getAsDouble(), "money", t.get("money").getAsDouble());
				u.coupons.add(c);
			}
		}
		for (JsonElement e : seed.getAsJsonArray("memberCardTemplates")) {
			JsonObject t = e.getAsJsonObject();
			if (strings(t, "exceptMdns").contains(mdn)) {
				continue;
			}
			String shopId = s(t, "shopId"), cardNo = String.valueOf(8800000000L + nextId);
			u.memberCards.add(o("userId", u.id, "userMemberCardId", String.valueOf(nextId++), "type", s(t, "type"), "cardNo",
					cardNo, "shopId", shopId, "isUse", "1", "discount", t.get("discount").getAsDouble(), "useTime", now(),
					"shopName", s(shops.get(shopId), "name"), "areaName", cityNames.get(shopCity.get(shopId)), "money",
					t.get("money").getAsDouble(), "giveMoney", t.get("giveMoney").getAsDouble(), "balance",
					t.get("balance").getAsDouble(), "remainMoney", t.get("balance").getAsDouble()));
			if (s(u.vo, "menberCard").isEmpty()) {
				u.vo.addProperty("menberCard", cardNo);
			}
		}
		for (JsonElement e : seed.getAsJsonArray("prepaidCardTemplates")) {
			JsonObject t = e.getAsJsonObject();
			String shopId = s(t, "shopId");
			double money = t.get("money").getAsDouble(), gift = t.get("giftAmount").getAsDouble();
			u.prepaidCards.add(o("prepaidCardId", String.valueOf(nextId), "userId", String.valueOf(u.id), "cardId",
					String.valueOf(nextId), "money", money, "giftAmount", gift, "shopId", shopId, "shopName",
					s(shops.get(shopId), "name"), "totalMoney", money + gift, "code", "P" + nextId++, "remainMoney",
					t.get("remainMoney").getAsDouble(), "useDate", now()));
		}
		users.put(u.id, u);
		usersByMdn.put(mdn, u);
		return u;
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
		if (path.startsWith("/img/") && path.endsWith(".png")) {
			send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
		} else if (path.startsWith("/web/") && path.endsWith(".html") && html(path.substring(5, path.length() - 5)) != null) {
			send(ex, 200, "text/html; charset=UTF-8", html(path.substring(5, path.length() - 5)).getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/download/update.apk")) {
			// The update download is 4096 bytes from a fixed-seed Random with only the first two
			// set to the zip signature, so the same bytes come back on each request; a real update
			// download would be an installable package, which this is not.
			byte[] apk = new byte[4096];
			new Random(1).nextBytes(apk);
			apk[0] = 'P';
			apk[1] = 'K';
			send(ex, 200, "application/vnd.android.package-archive", apk);
		} else if (path.startsWith("/server/api/") || path.equals("/admin/order/state")) {
			requests.add(ex.getRequestURI().toString());
			Req r = new Req();
			r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			r.remote = ex.getRemoteAddress().getAddress().getHostAddress();
			String name = path.startsWith("/admin/") ? path.substring(1) : path.substring("/server/api/".length());
			decode(r.params, ex.getRequestURI().getRawQuery());
			if (!name.equals("order/orderItem.json")) {
				decode(r.params, r.body);
			}
			JsonObject reply;
			synchronized (this) {
				try {
					reply = api(name, r);
				} catch (RuntimeException e) {
					e.printStackTrace();
					reply = reply(-1, "系统错误");
				}
			}
			if (reply == null) {
				send(ex, 404, "application/json; charset=UTF-8", ascii(GSON.toJson(reply(-3, "接口不存在"))).getBytes(StandardCharsets.US_ASCII));
			} else {
				send(ex, 200, "application/json; charset=UTF-8", ascii(GSON.toJson(reply)).getBytes(StandardCharsets.US_ASCII));
			}
		} else {
			send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Adds the supplied parameters; missing, "", " " and "null" count as not supplied. */
	private static void decode(Map<String, String> params, String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			try {
				String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				if (!value.trim().isEmpty() && !value.equals("null")) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), value);
				}
			} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
				// a pair that is not form-encoded is not a parameter
			}
		}
	}

	static String ascii(String json) {
		StringBuilder b = new StringBuilder(json.length());
		for (int i = 0; i < json.length(); i++) {
			char c = json.charAt(i);
			if (c < 128) {
				b.append(c);
			} else {
				b.append(String.format("\\u%04x", (int) c));
			}
		}
		return b.toString();
	}

	private byte[] png(String name) throws IOException {
		byte[] bytes = images.get(name);
		if (bytes == null) {
			// Each picture here is a plain 96 by 96 square of one colour, picked from the name's
			// hash and then cached, so the same name always gives the same colour; a real server
			// would return the actual photo, icon or banner.
			BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
			for (int y = 0; y < 96; y++) {
				for (int x = 0; x < 96; x++) {
					image.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			bytes = out.toByteArray();
			images.put(name, bytes);
		}
		return bytes;
	}

	private String html(String name) {
		JsonArray p = seed.getAsJsonObject("pages").getAsJsonArray(name);
		if (p == null) {
			return null;
		}
		String phone = s(seed, "serviceTelphone");
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ p.get(0).getAsString() + "</title></head><body><h2>" + p.get(0).getAsString() + "</h2><p>"
				+ p.get(1).getAsString() + "</p><p>客服电话：<a href=\"tel:" + phone + "\">" + phone + "</a></p></body></html>";
	}

	private String img(String name) {
		return url() + "/img/" + name + ".png";
	}

	private String web(String page) {
		return url() + "/web/" + page + ".html";
	}

	// ---------------------------------------------------------------- API

	private JsonObject api(String name, Req r) {
		JsonObject body = null;
		String sessionId = r.get("sessionId");
		if (name.equals("order/orderItem.json")) {
			try {
				body = JsonParser.parseString(r.body).getAsJsonObject();
			} catch (RuntimeException e) {
				return reply(-3, "请求数据格式有误");
			}
			sessionId = s(body, "sessionId");
		}
		User u = user(sessionId);
		if (u == null && SESSION.contains(name)) {
			JsonObject denied = name.equals("user/balance.json") ? reply(-1, "用户未登录") : reply(-2, "登录已失效，请重新登录");
			if (name.equals("coupon/list.json")) {
				denied.add("pageVO", o("pageNo", 1, "totalCount", 0, "nextPage", false)); // the coupon screen reads it first
			}
			return denied;
		}
		switch (name) {
		case "admin/order/state":
			return adminOrderState(r);
		case "start/init.json":
			return init(r, u);
		case "user/mdnValidate.json":
			return mdnValidate(r);
		case "user/login.json":
			return login(r);
		case "user/edit.json":
			return edit(r, u);
		case "user/restPasswd.json":
			return resetPassword(r);
		case "user/balance.json":
			return ok("balance", u.balance);
		case "trade/tradeMethod.json":
			return tradeMethods();
		case "trade/charge.json":
			return charge(r, u);
		case "trade/list.json":
			return page(ok(), "tradeVOList", newestFirst(recharges(u), "tradeId"), r, 10);
		case "card/use.json":
			return useCard(r, u);
		case "card/list.json":
			return ok("prepaidCardVOList", array(u.prepaidCards));
		case "memberCard/list.json":
			return ok("userMemberCardVOList", array(u.memberCards));
		case "coupon/list.json":
			return coupons(r, u);
		case "address/list.json":
			return ok("addressVOList", addresses(u));
		case "address/save.json":
			return saveAddress(r, u);
		case "address/delete.json":
			u.addresses.remove(address(u, r.get("addressId")));
			return ok();
		case "order/order.json":
			return createOrder(r, u);
		case "order/orderItem.json":
			return orderItem(body, u);
		case "order/orderList.json":
			return orderList(r, u);
		case "order/orderDetail.json":
		case "order/orderStateList.json":
		case "order/orderState.json":
		case "order/orderEvaluation.json":
			Order order = orders.get(r.get("orderId"));
			if (order == null || order.user != u) {
				return reply(2006, "订单不存在");
			}
			if (name.equals("order/orderDetail.json")) {
				return ok(detail(order));
			} else if (name.equals("order/orderStateList.json")) {
				List<JsonObject> history = new ArrayList<JsonObject>(order.history);
				Collections.reverse(history);
				return ok("orderStateVOList", array(history));
			}
			return name.equals("order/orderState.json") ? cancel(r, order) : evaluate(r, order);
		case "activity/list.json":
			return activities();
		case "price/category.json":
			return categories(r);
		case "price/list.json":
			return priceList(r);
		case "city/list.json":
			return cities();
		case "cabinet/list.json":
			return cabinetList(r);
		case "message/type.json":
			return messageTypes(r, u);
		case "message/list.json":
			return messageList(r, u);
		case "feedback/feedback.json":
		case "complaint/complaint.json":
			return feedback(name, r, u);
		case "camera/list.json":
			return cameras(r);
		case "member/update.json":
			return ok("updateVO", updateVO());
		default:
			return null;
		}
	}

	private User user(String sessionId) {
		Object[] session = sessionId == null ? null : sessions.get(sessionId);
		if (session == null) {
			return null;
		}
		if (((LocalDateTime) session[1]).isBefore(LocalDateTime.now())) {
			sessions.remove(sessionId);
			return null;
		}
		return (User) session[0];
	}

	private JsonObject init(Req r, User u) {
		JsonObject paramMap = new JsonObject();
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("paramMap").entrySet()) {
			paramMap.addProperty(e.getKey(), web(e.getValue().getAsString()));
		}
		JsonObject reply = ok("serviceTelphone", s(seed, "serviceTelphone"), "shareDesc", s(seed, "shareDesc"), "buyCardDesc",
				s(seed, "buyCardDesc"), "logoUrl", img("logo"), "serverRageUrl", paramMap.get("serviceUrl"), "paramMap",
				paramMap, "updateVO", updateVO(), "shareIcon", img("share"), "shareUrl", web("share"), "orderVOList",
				new JsonArray());
		if (u != null) {
			for (String key : new String[] { "androidId", "platform", "version" }) {
				if (r.get(key) != null) {
					u.vo.addProperty(key, r.get(key));
				}
			}
			reply.add("addressVO", defaultAddress(u));
			for (Order order : orders.values()) {
				if (order.user == u && "10".equals(s(order.vo, "state"))) {
					reply.getAsJsonArray("orderVOList").add(orderVO(order));
				}
			}
			reply.addProperty("messageTipNum", String.valueOf(unread(u, null, r.get("timestamp"))));
		}
		return reply;
	}

	private JsonObject updateVO() {
		JsonObject update = seed.getAsJsonObject("updateVO").deepCopy();
		update.addProperty("downUrl", url() + "/download/update.apk");
		return update;
	}

	private JsonObject mdnValidate(Req r) {
		String mdn = r.get("mdn"), type = r.get("type") == null ? "login" : r.get("type");
		if (mdn == null || !mdn.matches("1\\d{10}")) {
			return reply(1001, "手机号码格式不正确");
		}
		if (type.equals("findPasswd") && !usersByMdn.containsKey(mdn)) {
			return reply(1004, "该用户不存在");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(mdn + "|" + type, new Object[] { code, LocalDateTime.now().plusMinutes(10) });
		// No SMS or voice call is sent: the code is only printed and kept in codes for ten
		// minutes, and tests read it back through sentCode, while a real backend sends the code to
		// the phone.
		System.out.println("[sms] " + ("voice".equals(r.get("smsType")) ? "voice " : "") + mdn + " " + type + " code " + code);
		return ok();
	}

	/** The code that the SMS (or voice call) of mdnValidate brought to the phone mdn for type, as its user reads it. */
	public synchronized String sentCode(String mdn, String type) {
		return (String) codes.get(mdn + "|" + type)[0];
	}

	/** Checks and uses up the code sent to mdn for type; returns an error reply or null. */
	private JsonObject checkCode(String mdn, String type, String code) {
		if (mdn == null || !mdn.matches("1\\d{10}")) {
			return reply(1001, "手机号码格式不正确");
		}
		if (code == null) {
			return reply(1003, "请输入验证码");
		}
		Object[] sent = codes.get(mdn + "|" + type);
		if (sent == null || !sent[0].equals(code) || ((LocalDateTime) sent[1]).isBefore(LocalDateTime.now())) {
			return reply(1005, "验证码错误或已过期");
		}
		codes.remove(mdn + "|" + type);
		return null;
	}

	private JsonObject login(Req r) {
		String mdn = r.get("userName");
		JsonObject error = checkCode(mdn, "login", r.get("validateCode"));
		if (error != null) {
			return error;
		}
		User u = usersByMdn.get(mdn);
		if (u == null) {
			u = newUser(mdn);
			u.referrer = r.get("referrer");
		}
		for (String key : new String[] { "androidId", "iphoneToken", "name" }) {
			if (r.get(key) != null) {
				u.vo.addProperty(key, r.get(key));
			}
		}
		if (r.get("clientType") != null) {
			u.clientType = r.get("clientType");
		}
		String sessionId = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sessionId, new Object[] { u, LocalDateTime.now().plusDays(30) });
		return ok("sessionId", sessionId, "userVO", u.vo, "addressVO", defaultAddress(u));
	}

	private JsonObject edit(Req r, User u) {
		if (r.get("userId") != null && !r.get("userId").equals(String.valueOf(u.id))) {
			return reply(5001, "用户信息有误");
		}
		if (r.get("payPwd") != null) {
			if (u.payPwd != null && !u.payPwd.equals(hash(r.get("oldPayPwd")))) {
				return reply(1005, "原支付密码错误");
			}
			u.payPwd = hash(r.get("payPwd"));
			return reply(200, "设置成功");
		}
		String sex = r.get("sex"), birthday = r.get("birthday"), mdn = r.get("mdn");
		if (sex != null && !sex.equals("male") && !sex.equals("female")) {
			return reply(5001, "性别有误");
		}
		if (birthday != null) {
			try {
				LocalDate.parse(birthday);
			} catch (RuntimeException e) {
				return reply(5001, "生日格式有误");
			}
		}
		if (mdn != null && !mdn.equals(s(u.vo, "mdn"))) {
			if (!mdn.matches("1\\d{10}")) {
				return reply(1001, "手机号码格式不正确");
			}
			if (usersByMdn.containsKey(mdn)) {
				return reply(1002, "该手机号已注册");
			}
			usersByMdn.remove(s(u.vo, "mdn"));
			usersByMdn.put(mdn, u);
		}
		for (String key : new String[] { "name", "sex", "birthday", "mdn" }) {
			if (r.get(key) != null) {
				u.vo.addProperty(key, r.get(key));
			}
		}
		JsonObject reply = reply(200, "修改成功");
		reply.add("userVO", u.vo);
		return reply;
	}

	private JsonObject resetPassword(Req r) {
		String mdn = r.get("mdn");
		if (mdn != null && !usersByMdn.containsKey(mdn)) {
			return reply(1004, "该用户不存在");
		}
		if (r.get("passwd") == null) {
			return reply(1003, "请输入新密码");
		}
		JsonObject error = checkCode(mdn, "findPasswd", r.get("code"));
		if (error != null) {
			return error;
		}
		usersByMdn.get(mdn).passwd = hash(r.get("passwd"));
		return reply(200, "重置密码成功");
	}

	private JsonObject tradeMethods() {
		JsonArray list = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray("tradeMethods")) {
			JsonObject m = e.getAsJsonObject().deepCopy();
			m.addProperty("showName", "充" + s(m, "amount") + (num(s(m, "giveAmout"), 0) > 0 ? "送" + s(m, "giveAmout") : ""));
			m.addProperty("createDate", "2024-01-01 00:00:00");
			list.add(m);
		}
		return ok("tradeVOList", list);
	}

	private JsonObject charge(Req r, User u) {
		double amount = num(r.get("amount"), 0), give = num(r.get("giveAmount"), 0);
		String channel = r.get("channel") == null ? "alipay" : r.get("channel");
		if (amount <= 0 || give < 0) {
			return reply(5002, "充值金额有误");
		}
		if (!channel.equals("alipay") && !channel.equals("wx")) {
			return reply(-3, "不支持的支付方式");
		}
		String orderNo = "R" + System.currentTimeMillis() + nextId;
		JsonObject trade = trade(u, "charge", "在线充值" + money(amount) + "元" + (give > 0 ? "送" + money(give) + "元" : "")
				+ (channel.equals("wx") ? "（微信支付）" : "（支付宝）") + "，未支付", amount);
		long created = System.currentTimeMillis() / 1000;
		String fen = String.valueOf(Math.round(amount * 100));
		JsonObject charge = o("id", "ch_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24), "object", "charge",
				"created", String.valueOf(created), "livemode", "false", "paid", "false", "refunded", "false", "app",
				"app_backendstandin", "channel", channel, "orderNo", orderNo, "clientIp", r.remote, "amount", fen,
				"amountSettle", fen, "amountRefunded", "0", "currency", "cny", "subject", "账户充值", "body",
				s(trade, "remark"), "timeExpire", String.valueOf(created + 7200), "extra", new JsonObject(), "metadata",
				o("tradeId", s(trade, "tradeId"), "giveAmount", money(give), "shopId", r.get("shopId") == null ? "" : r.get("shopId")),
				"credential", o("object", "credential"));
		return ok("balance", money(u.balance), "chargeVO", charge);
	}

	/** The recharge history: online charges and recharge cards, not order payments or refunds. */
	private static List<JsonObject> recharges(User u) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject t : u.trades) {
			if (s(t, "type").equals("charge") || s(t, "type").equals("card")) {
				list.add(t);
			}
		}
		return list;
	}

	private JsonObject trade(User u, String type, String remark, double amount) {
		JsonObject trade = o("tradeId", nextId++, "userId", u.id, "type", type, "remark", remark, "amount", money(amount),
				"createDate", now());
		u.trades.add(trade);
		return trade;
	}

	private JsonObject useCard(Req r, User u) {
		JsonObject card = null;
		for (JsonObject c : rechargeCards) {
			if (s(c, "passwd").equals(r.get("passwd")) && (r.get("code") == null || s(c, "code").equals(r.get("code")))) {
				card = c;
			}
		}
		if (card == null) {
			return reply(3003, "充值卡不存在或密码错误");
		}
		if (card.has("used") && card.get("used").getAsBoolean()) {
			return reply(3004, "该充值卡已被使用");
		}
		double value = card.get("value").getAsDouble();
		card.addProperty("used", true);
		card.addProperty("userId", u.id);
		card.addProperty("useDate", now());
		u.balance = round(u.balance + value);
		trade(u, "card", "充值卡充值（卡号" + s(card, "code") + "）", value);
		return ok("recharge", value, "balance", u.balance);
	}

	private JsonObject coupons(Req r, User u) {
		String state = r.get("state") == null ? "1" : r.get("state");
		boolean forOrder = r.get("money") != null || r.get("itemCategoryId") != null || r.get("shopId") != null;
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Coupon c : u.coupons) {
			if (c.state().equals(state) && (!forOrder || c.fits(num(r.get("money"), Double.MAX_VALUE), r.get("itemCategoryId"),
					r.get("shopId")))) {
				c.vo.addProperty("state", c.state());
				list.add(c.vo);
			}
		}
		return page(ok(), "couponVOList", list, r, 10);
	}

	// ---------------------------------------------------------------- addresses

	private JsonArray addresses(User u) {
		List<JsonObject> list = new ArrayList<JsonObject>(u.addresses);
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return s(b, "isDefault").compareTo(s(a, "isDefault"));
			}
		});
		return array(list);
	}

	private JsonObject address(User u, String addressId) {
		for (JsonObject a : u.addresses) {
			if (s(a, "addressId").equals(addressId)) {
				return a;
			}
		}
		return null;
	}

	private JsonObject defaultAddress(User u) {
		for (JsonObject a : u.addresses) {
			if ("1".equals(s(a, "isDefault"))) {
				return a;
			}
		}
		return null;
	}

	private JsonObject saveAddress(Req r, User u) {
		JsonObject a;
		if (r.get("addressId") == null) {
			if (r.get("address") == null) {
				return reply(2003, "请填写详细地址");
			}
			a = o("addressId", nextId++, "userId", String.valueOf(u.id), "isDefault", "0");
			u.addresses.add(a);
		} else {
			a = address(u, r.get("addressId"));
			if (a == null) {
				return reply(2005, "地址不存在");
			}
		}
		for (String key : new String[] { "name", "mdn", "province", "city", "district", "address", "building" }) {
			if (r.get(key) != null) {
				a.addProperty(key, r.get(key));
			}
		}
		for (String key : new String[] { "latitude", "longitude" }) {
			if (!Double.isNaN(num(r.get(key), Double.NaN))) {
				a.addProperty(key, num(r.get(key), 0));
			}
		}
		if ("1".equals(r.get("isDefault"))) {
			for (JsonObject other : u.addresses) {
				other.addProperty("isDefault", "0");
			}
		}
		if (r.get("isDefault") != null) {
			a.addProperty("isDefault", "1".equals(r.get("isDefault")) ? "1" : "0");
		}
		return ok("addressVO", a, "addressVOList", addresses(u));
	}

	// ---------------------------------------------------------------- orders

	private JsonObject createOrder(Req r, User u) {
		String type = r.get("type") == null ? "client" : r.get("type");
		if (!type.equals("client") && !type.equals("cabinet")) {
			return reply(-3, "订单类型有误");
		}
		JsonObject address = address(u, r.get("addressId"));
		if (address == null) {
			return r.get("addressId") == null ? reply(2003, "请选择地址") : reply(2005, "地址不存在");
		}
		Cabinet cab = null;
		if (type.equals("cabinet")) {
			cab = cabinets.get(r.get("cabinetId"));
			if (cab == null) {
				return reply(2002, "请选择储物柜");
			}
		}
		Order order = new Order();
		order.id = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + (nextId++);
		order.user = u;
		order.type = type;
		order.address = address.deepCopy();
		order.cabinet = cab;
		order.shopId = r.get("shopId") != null ? r.get("shopId") : cab != null ? cab.shopId : null;
		String cityId = r.get("cityId") != null ? r.get("cityId") : order.shopId != null ? shopCity.get(order.shopId) : null;
		order.vo = o("orderId", order.id, "userId", u.id, "addressId", address.get("addressId").getAsLong(), "createDate",
				now(), "takeDate", r.get("takeDate"), "remark", r.get("remark") == null ? "" : r.get("remark"), "isRapid", 0,
				"isCareful", 0, "state", "1", "orderAmount", 0.0, "actualAmount", 0.0, "receivableAmount", 0.0,
				"itemCategoryId", r.get("itemCategoryId"), "type", type, "cityId", cityId, "shopId", order.shopId,
				"orderItemList", new JsonArray());
		if (cab != null) {
			order.vo.addProperty("cabinetState", "1");
			order.vo.addProperty("cabinetId", s(cab.seed, "cabinetId"));
		}
		orders.put(order.id, order);
		step(order, "user", cab != null ? "储物柜已预约" : ORDER_STATES[1],
				cab != null ? "已预约" + s(cab.seed, "name") + "，请选择衣物并支付"
						: r.get("takeDate") == null ? "等待快递员接单" : "预约上门取衣时间：" + r.get("takeDate"));
		return ok(detail(order));
	}

	private JsonObject orderVO(Order order) {
		if (order.cabinet != null) {
			order.vo.add("cabinetVO", cabinetVO(order.cabinet));
		}
		return order.vo;
	}

	private JsonObject detail(Order order) {
		return o("orderVO", orderVO(order), "logisticsVO", courierVO(order.courier), "addressVO", order.address);
	}

	private JsonObject courierVO(JsonObject courier) {
		if (courier == null) {
			return null;
		}
		return o("logisticsId", courier.get("logisticsId").getAsLong(), "mdn", s(courier, "mdn"), "name", s(courier, "name"),
				"avatarUrl", img("courier" + s(courier, "logisticsId")), "score",
				String.format("%.1f", courier.get("score").getAsDouble()));
	}

	/** Adds a history entry (with the courier's track when a courier does a step) and tells the user. */
	private void step(Order order, String source, String title, String remark) {
		JsonObject entry = o("orderStateId", String.valueOf(nextId++), "orderId", order.id, "title", title, "remark", remark,
				"createDate", now(), "stateSource", source, "stateType", "text");
		if (source.equals("logistics") && order.courier != null) {
			double lat = order.courier.get("latitude").getAsDouble(), lng = order.courier.get("longitude").getAsDouble();
			double toLat = num(s(order.address, "latitude"), lat), toLng = num(s(order.address, "longitude"), lng);
			StringBuilder lats = new StringBuilder(), lngs = new StringBuilder();
			for (int i = 0; i <= 3; i++) {
				lats.append(i == 0 ? "" : ",").append(String.format("%.6f", lat + (toLat - lat) * i / 3));
				lngs.append(i == 0 ? "" : ",").append(String.format("%.6f", lng + (toLng - lng) * i / 3));
			}
			entry.addProperty("stateType", "map");
			entry.addProperty("logisticsLatitude", lats.toString());
			entry.addProperty("logisticsLongitude", lngs.toString());
		}
		order.history.add(entry);
		for (JsonElement t : seed.getAsJsonArray("messageTypes")) {
			if ("order".equals(s(t.getAsJsonObject(), "type"))) {
				order.user.messages.add(message(s(t.getAsJsonObject(), "messageTypeId"), "订单" + order.id + " " + title, remark,
						LocalDateTime.now()));
			}
		}
	}

	private JsonObject orderItem(JsonObject body, User u) {
		Order order = orders.get(s(body, "orderId"));
		if (order == null || order.user != u) {
			return reply(2006, "订单不存在");
		}
		if (order.cabinet == null || !"1".equals(s(order.vo, "cabinetState")) || !"1".equals(s(order.vo, "state"))) {
			return reply(2009, "该订单不能再添加衣物");
		}
		Cabinet cab = s(body, "cabinetId") == null ? order.cabinet : cabinets.get(s(body, "cabinetId"));
		if (cab == null) {
			return reply(2002, "请选择储物柜");
		}
		JsonArray items = body.has("orderItemVOList") && body.get("orderItemVOList").isJsonArray()
				? body.getAsJsonArray("orderItemVOList") : new JsonArray();
		if (items.size() == 0) {
			return reply(2007, "请选择衣物");
		}
		JsonArray list = new JsonArray();
		double total = 0;
		String categoryId = null;
		for (JsonElement e : items) {
			JsonObject item = e.getAsJsonObject();
			JsonObject price = item.has("itemId") ? priceItems.get(item.get("itemId").getAsLong()) : null;
			int quantity = item.has("quantity") ? item.get("quantity").getAsInt() : 0;
			if (price == null || quantity < 1) {
				return reply(2002, "衣物信息有误");
			}
			categoryId = itemCategory.get(price.get("itemId").getAsLong());
			total += price.get("startPrice").getAsDouble() * quantity;
			list.add(cloth(price, quantity));
		}
		total = round(total);
		Coupon coupon = null;
		if (s(body, "preCouponId") != null && !s(body, "preCouponId").trim().isEmpty()) {
			for (Coupon c : u.coupons) {
				if (s(c.vo, "couponId").equals(s(body, "preCouponId"))) {
					coupon = c;
				}
			}
			if (coupon == null || !coupon.fits(total, categoryId, cab.shopId)) {
				return reply(-3, "优惠券不可用");
			}
		}
		double pay = round(Math.max(0, total - (coupon == null ? 0 : coupon.vo.get("money").getAsDouble())));
		JsonObject slot = null;
		for (JsonObject p : cab.partitions) {
			if (slot == null && "0".equals(s(p, "isUse"))) {
				slot = p;
			}
		}
		if (slot == null) {
			return reply(-3, "该储物柜已满，请选择其他储物柜");
		}
		JsonObject memberCard = null;
		double funds = u.balance;
		for (JsonObject c : u.memberCards) {
			if (s(c, "shopId").equals(cab.shopId) && memberCard == null) {
				memberCard = c;
				funds += c.get("balance").getAsDouble();
			}
		}
		for (JsonObject c : u.prepaidCards) {
			funds += s(c, "shopId").equals(cab.shopId) ? c.get("remainMoney").getAsDouble() : 0;
		}
		if (funds < pay) {
			return reply(5002, "余额不足，请先充值");
		}
		// charge: balance, then the shop's member card, then the shop's prepaid cards
		double due = pay;
		List<String> methods = new ArrayList<String>();
		double take = Math.min(due, u.balance);
		if (take > 0) {
			u.balance = round(u.balance - take);
			due = round(due - take);
			methods.add("余额");
		}
		if (due > 0 && memberCard != null && memberCard.get("balance").getAsDouble() > 0) {
			take = Math.min(due, memberCard.get("balance").getAsDouble());
			memberCard.addProperty("balance", round(memberCard.get("balance").getAsDouble() - take));
			memberCard.addProperty("remainMoney", memberCard.get("balance").getAsDouble());
			due = round(due - take);
			methods.add("会员卡");
		}
		for (JsonObject c : u.prepaidCards) {
			if (due > 0 && s(c, "shopId").equals(cab.shopId) && c.get("remainMoney").getAsDouble() > 0) {
				take = Math.min(due, c.get("remainMoney").getAsDouble());
				c.addProperty("remainMoney", round(c.get("remainMoney").getAsDouble() - take));
				due = round(due - take);
				if (!methods.contains("充值卡")) {
					methods.add("充值卡");
				}
			}
		}
		if (coupon != null) {
			coupon.used = true;
			order.coupon = coupon;
			order.vo.addProperty("preCouponId", s(coupon.vo, "couponId"));
			methods.add("优惠券");
		}
		LocalDateTime now = LocalDateTime.now();
		String unlockCode = String.valueOf(100000 + random.nextInt(900000));
		slot.addProperty("isUse", "1");
		slot.addProperty("orderNo", order.id);
		order.slot = slot;
		order.partition = slot.deepCopy();
		order.partition.addProperty("useTime", TIME.format(now));
		order.partition.addProperty("expiresTime", TIME.format(now.plusHours(24)));
		order.partition.addProperty("unlockCode", unlockCode);
		order.cabinet = cab;
		order.shopId = cab.shopId;
		order.paid = pay;
		order.vo.add("orderItemList", list);
		order.vo.addProperty("cabinetId", s(cab.seed, "cabinetId"));
		order.vo.addProperty("shopId", cab.shopId);
		order.vo.addProperty("itemCategoryId", categoryId);
		order.vo.addProperty("orderAmount", total);
		order.vo.addProperty("receivableAmount", total);
		order.vo.addProperty("actualAmount", pay);
		order.vo.addProperty("payMethod", String.join("+", methods));
		order.vo.addProperty("cabinetState", "2");
		order.vo.add("cabinetPartitionVO", order.partition);
		if (s(body, "remark") != null && !s(body, "remark").isEmpty()) {
			order.vo.addProperty("remark", s(body, "remark"));
		}
		trade(u, "pay", "订单" + order.id + "支付（" + String.join("+", methods) + "）", pay);
		step(order, "payment", "已支付，" + CABINET_STATES[2], "实付" + money(pay) + "元，请在24小时内到" + s(cab.seed, "name") + "的"
				+ s(slot, "code") + "号格口存衣，存衣码" + unlockCode);
		return ok("cabinetPartitionVO", order.partition, "orderVO", orderVO(order));
	}

	/** An order's cloth line, priced from the price list. */
	private JsonObject cloth(JsonObject price, int quantity) {
		long itemId = price.get("itemId").getAsLong();
		return o("itemId", itemId, "itemName", s(price, "name"), "itemUnit", unit(itemId), "quantity", quantity, "remark", "",
				"price", price.get("startPrice").getAsDouble(), "servicePrice", 0, "iconUrl", img("item" + itemId));
	}

	private String unit(long itemId) {
		JsonObject item = priceItems.get(itemId);
		if (item.has("unit")) {
			return s(item, "unit");
		}
		for (JsonElement c : seed.getAsJsonArray("categories")) {
			if (s(c.getAsJsonObject(), "id").equals(itemCategory.get(itemId))) {
				return s(c.getAsJsonObject(), "unit");
			}
		}
		return null;
	}

	private JsonObject orderList(Req r, User u) {
		List<String> finished = Arrays.asList("6", "9", "10");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Order order : orders.values()) {
			String state = s(order.vo, "state");
			if (order.user == u && (r.get("type") == null || r.get("type").equals("all") || r.get("type").equals(order.type))
					&& (r.get("state") == null || r.get("state").equals(finished.contains(state) ? "1" : "2"))) {
				list.add(0, detail(order));
			}
		}
		return page(ok(), "orderVOList", list, r, 10);
	}

	private JsonObject cancel(Req r, Order order) {
		int state = Integer.parseInt(s(order.vo, "state"));
		if (!"6".equals(r.get("state"))) {
			return reply(2009, "不支持的订单状态");
		}
		if (state < 1 || state > 4 || order.cabinet != null && Integer.parseInt(s(order.vo, "cabinetState")) > 2) {
			return reply(2009, "当前订单状态不能取消");
		}
		order.vo.addProperty("state", "6");
		order.vo.addProperty("reason", r.get("reason"));
		free(order);
		if (order.coupon != null) {
			order.coupon.used = false;
		}
		if (order.paid > 0) {
			order.user.balance = round(order.user.balance + order.paid);
			trade(order.user, "refund", "订单" + order.id + "取消，退款至余额", order.paid);
		}
		step(order, "user", ORDER_STATES[6], r.get("reason") == null ? "用户取消订单" : r.get("reason"));
		return reply(200, "取消成功");
	}

	/** Gives the order's locker compartment back to the cabinet. */
	private static void free(Order order) {
		if (order.slot != null) {
			order.slot.addProperty("isUse", "0");
			order.slot.remove("orderNo");
			order.partition.addProperty("isUse", "0");
		}
	}

	private JsonObject evaluate(Req r, Order order) {
		if (!"10".equals(s(order.vo, "state"))) {
			return reply(2009, "订单送达后才能评价");
		}
		int logistics = (int) Math.max(0, Math.min(5, num(r.get("logisticsScore"), 5)));
		int wash = (int) Math.max(0, Math.min(5, num(r.get("washScore"), 5)));
		order.vo.addProperty("state", "9");
		order.vo.add("evaluation", o("logisticsScore", logistics, "washScore", wash, "content", r.get("content"), "createDate", now()));
		if (order.courier != null) {
			JsonObject c = order.courier;
			int n = c.get("ratings").getAsInt();
			c.addProperty("score", (c.get("score").getAsDouble() * n + logistics) / (n + 1));
			c.addProperty("ratings", n + 1);
		}
		step(order, "user", ORDER_STATES[9], "物流" + logistics + "星，洗护" + wash + "星" + (r.get("content") == null ? "" : "：" + r.get("content")));
		return reply(200, "评价成功");
	}

	/** Test-only: moves an order on as the shop, courier or factory would (state and/or cabinetState, optional items). */
	private JsonObject adminOrderState(Req r) {
		Order order = orders.get(r.get("orderId"));
		if (order == null) {
			return reply(2006, "订单不存在");
		}
		int state = (int) num(r.get("state"), 0), cabinetState = (int) num(r.get("cabinetState"), 0);
		if (state < 0 || state > 10 || cabinetState < 0 || cabinetState > 6 || state == 0 && cabinetState == 0) {
			return reply(2009, "订单状态有误");
		}
		if (r.get("items") != null) {
			JsonArray list = new JsonArray();
			double total = 0;
			for (String pair : r.get("items").split(",")) {
				String[] kv = pair.split(":");
				JsonObject price = priceItems.get((long) num(kv[0], 0));
				int quantity = kv.length > 1 ? (int) num(kv[1], 1) : 1;
				if (price == null) {
					return reply(2002, "衣物信息有误");
				}
				total += price.get("startPrice").getAsDouble() * quantity;
				list.add(cloth(price, quantity));
			}
			order.vo.add("orderItemList", list);
			order.vo.addProperty("orderAmount", round(total));
			order.vo.addProperty("receivableAmount", round(total));
		}
		if (state > 0) {
			if (state == 2 && order.courier == null) {
				for (JsonObject c : couriers.values()) {
					if (order.courier == null || c.get("shopId").getAsString().equals(order.shopId)
							&& !s(order.courier, "shopId").equals(order.shopId)) {
						order.courier = c;
					}
				}
			}
			String clothState = state == 5 ? "1" : state == 7 ? "4" : state == 8 || state == 10 ? "9" : null;
			if (clothState != null) {
				for (JsonElement item : order.vo.getAsJsonArray("orderItemList")) {
					item.getAsJsonObject().addProperty("state", clothState);
				}
			}
			order.vo.addProperty("state", String.valueOf(state));
			String source = r.get("source") != null ? r.get("source")
					: state == 7 ? "factory" : state == 3 || state == 4 ? "shop" : state == 6 || state == 9 ? "system" : "logistics";
			String remark = state == 2 && order.courier != null
					? "快递员" + s(order.courier, "name") + "已接单，电话" + s(order.courier, "mdn") : ORDER_STATES[state];
			step(order, source, ORDER_STATES[state], remark);
		}
		if (cabinetState > 0) {
			if (order.partition == null) {
				return reply(2009, "该订单没有储物柜格口");
			}
			LocalDateTime now = LocalDateTime.now();
			String remark = CABINET_STATES[cabinetState];
			if (cabinetState == 3) {
				order.partition.addProperty("depositTime", TIME.format(now));
			} else if (cabinetState == 4) {
				String code = String.valueOf(100000 + random.nextInt(900000));
				order.partition.addProperty("unlockCode", code);
				order.partition.addProperty("expiresTime", TIME.format(now.plusHours(48)));
				remark = "衣物已放入" + s(order.cabinet.seed, "name") + "的" + s(order.partition, "code") + "号格口，提取码" + code;
			} else if (cabinetState >= 5) {
				if (cabinetState == 5) {
					order.partition.addProperty("takeTime", TIME.format(now));
				}
				free(order);
			}
			order.vo.addProperty("cabinetState", String.valueOf(cabinetState));
			step(order, r.get("source") != null ? r.get("source") : "system", CABINET_STATES[cabinetState], remark);
		}
		return ok(detail(order));
	}

	// ---------------------------------------------------------------- catalogue

	private JsonObject activities() {
		JsonArray list = new JsonArray();
		String today = LocalDate.now().toString();
		for (JsonElement e : seed.getAsJsonArray("activities")) {
			JsonObject a = e.getAsJsonObject();
			if (s(a, "startDate").compareTo(today) <= 0 && s(a, "endDate").compareTo(today) >= 0) {
				list.add(o("activityId", a.get("activityId").getAsLong(), "name", s(a, "name"), "picUrl",
						img("banner" + s(a, "activityId")), "webUrl", web(s(a, "page")), "startDate", s(a, "startDate"),
						"endDate", s(a, "endDate")));
			}
		}
		return ok("activityVOList", list);
	}

	private JsonObject categories(Req r) {
		JsonObject shop = r.get("shopId") == null ? null : shops.get(r.get("shopId"));
		List<String> allowed = shop == null ? null : strings(shop, "categoryIds");
		JsonArray list = new JsonArray();
		int pos = 0;
		for (JsonElement e : seed.getAsJsonArray("categories")) {
			JsonObject c = e.getAsJsonObject();
			if (allowed != null && !allowed.contains(s(c, "id"))) {
				continue;
			}
			double min = Double.MAX_VALUE, max = 0;
			for (JsonElement g : c.getAsJsonArray("groups")) {
				for (JsonElement i : g.getAsJsonObject().getAsJsonArray("items")) {
					min = Math.min(min, i.getAsJsonObject().get("startPrice").getAsDouble());
					max = Math.max(max, endPrice(i.getAsJsonObject()));
				}
			}
			list.add(o("id", s(c, "id"), "itemId", s(c, "id"), "serviceTypeId", s(c, "id"), "serviceTypeName", s(c, "name"),
					"name", s(c, "name"), "startPrice", money(min), "unit", s(c, "unit"), "discount", 1.0, "sortPos",
					String.valueOf(pos++), "isDiscount", "0", "endPrice", max, "iconUrl", img("category" + s(c, "id"))));
		}
		return ok("categoryList", list);
	}

	private static double endPrice(JsonObject item) {
		return item.has("endPrice") ? item.get("endPrice").getAsDouble() : item.get("startPrice").getAsDouble();
	}

	private JsonObject priceList(Req r) {
		JsonArray groups = new JsonArray();
		boolean found = false;
		for (JsonElement e : seed.getAsJsonArray("categories")) {
			JsonObject c = e.getAsJsonObject();
			if (r.get("itemId") != null && !r.get("itemId").equals(s(c, "id"))) {
				continue;
			}
			found = true;
			for (JsonElement g : c.getAsJsonArray("groups")) {
				JsonObject group = g.getAsJsonObject();
				JsonArray items = new JsonArray();
				for (JsonElement i : group.getAsJsonArray("items")) {
					JsonObject item = i.getAsJsonObject();
					long id = item.get("itemId").getAsLong();
					items.add(o("itemId", id, "name", s(item, "name"), "unit", unit(id), "iconUrl", img("item" + id), "startPrice",
							item.get("startPrice").getAsDouble(), "endPrice", endPrice(item), "discount", 1.0, "sortPos",
							items.size()));
				}
				groups.add(o("itemId", group.get("itemId").getAsLong(), "name", s(group, "name"), "iconUrl",
						img("group" + s(group, "itemId")), "sortPos", groups.size(), "childItemPriceList", items));
			}
		}
		JsonObject reply = found ? ok() : reply(-3, "该服务类别不存在");
		reply.addProperty("priceDesc", s(seed, "priceDesc"));
		reply.add("price", groups);
		return reply;
	}

	private JsonObject cities() {
		JsonArray list = new JsonArray();
		for (JsonElement c : seed.getAsJsonArray("cities")) {
			JsonObject city = c.getAsJsonObject();
			JsonArray shopList = new JsonArray();
			for (JsonElement e : city.getAsJsonArray("shops")) {
				JsonObject shop = e.getAsJsonObject();
				JsonArray pictures = new JsonArray();
				pictures.add(img("range" + s(shop, "shopId")));
				shopList.add(o("shopId", s(shop, "shopId"), "name", s(shop, "name"), "latLng", s(shop, "latLng"), "address",
						s(shop, "address"), "telphone", s(shop, "telphone"), "buyCardDesc", s(seed, "buyCardDesc"),
						"serviceTelphone", s(seed, "serviceTelphone"), "shopRangePictureList", pictures, "serviceRangeDesc",
						s(shop, "serviceRangeDesc"), "shopRangeLatlngList", shop.get("shopRangeLatlngList"), "isEnable", 1,
						"shareUrl", web("share"), "shareIcon", img("share"), "shareDesc", s(seed, "shareDesc")));
			}
			list.add(o("cityId", s(city, "cityId"), "name", s(city, "name"), "isEnable", 1, "shopVOList", shopList));
		}
		return ok("cityList", list);
	}

	private JsonObject cabinetVO(Cabinet cab) {
		int used = 0;
		for (JsonObject p : cab.partitions) {
			used += "1".equals(s(p, "isUse")) ? 1 : 0;
		}
		return o("cabinetId", s(cab.seed, "cabinetId"), "code", s(cab.seed, "code"), "name", s(cab.seed, "name"), "picUrl",
				img("cabinet" + s(cab.seed, "cabinetId")), "remark", s(cab.seed, "remark"), "longitude",
				s(cab.seed, "longitude"), "latitude", s(cab.seed, "latitude"), "address", s(cab.seed, "address"), "totalNum",
				String.valueOf(cab.partitions.size()), "useNum", String.valueOf(used));
	}

	private JsonObject cabinetList(Req r) {
		JsonArray list = new JsonArray();
		for (Cabinet cab : cabinets.values()) {
			if ((r.get("shopId") == null || r.get("shopId").equals(cab.shopId))
					&& (r.get("cityId") == null || r.get("cityId").equals(cab.cityId))) {
				list.add(cabinetVO(cab));
			}
		}
		return ok("cabinetList", list);
	}

	private JsonObject cameras(Req r) {
		JsonObject shop = r.get("shopId") == null ? null : shops.get(r.get("shopId"));
		if (shop == null) {
			return reply(-3, "请先选择门店");
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : shop.getAsJsonArray("cameras")) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			c.addProperty("pictureUrl", img("camera" + s(c, "cameraId")));
			list.add(c);
		}
		return ok("cameraVOList", list);
	}

	// ---------------------------------------------------------------- messages, feedback

	/** The user's messages (broadcast and own), newest first, of one type or all. */
	private List<JsonObject> messages(User u, String typeId) {
		List<JsonObject> all = new ArrayList<JsonObject>(messages);
		all.addAll(u.messages);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject m : newestFirst(all, "messageId")) {
			if (typeId == null || typeId.equals(s(m, "messageTypeId"))) {
				list.add(m);
			}
		}
		return list;
	}

	private int unread(User u, String typeId, String timestamp) {
		int n = 0;
		for (JsonObject m : messages(u, typeId)) {
			if ((timestamp == null || s(m, "createDate").compareTo(timestamp) > 0) && !u.read.contains(s(m, "messageId"))) {
				n++;
			}
		}
		return n;
	}

	private JsonObject messageTypes(Req r, User u) {
		JsonArray list = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray("messageTypes")) {
			JsonObject t = e.getAsJsonObject();
			List<JsonObject> ofType = messages(u, s(t, "messageTypeId"));
			list.add(o("messageTypeId", s(t, "messageTypeId"), "iconUrl", img("msgtype" + s(t, "messageTypeId")), "tipNum",
					unread(u, s(t, "messageTypeId"), r.get("timestamp")), "name", s(t, "name"), "content",
					ofType.isEmpty() ? "暂无消息" : s(ofType.get(0), "content"), "type", s(t, "type")));
		}
		return ok("messageTypeVOList", list);
	}

	private JsonObject messageList(Req r, User u) {
		String typeId = "all".equals(r.get("type")) ? null : r.get("messageTypeId");
		JsonObject reply = page(ok(), "messageVOList", messages(u, typeId), r, 10);
		for (JsonElement m : reply.getAsJsonArray("messageVOList")) {
			u.read.add(s(m.getAsJsonObject(), "messageId"));
		}
		return reply;
	}

	private JsonObject feedback(String name, Req r, User u) {
		if (r.get("content") == null) {
			return reply(-3, "请填写内容");
		}
		if (name.startsWith("feedback")) {
			feedbacks.add(o("userId", u.id, "content", r.get("content"), "version", r.get("version"), "platform",
					r.get("platform"), "imei", r.get("imei"), "userAgent", r.get("userAgent"), "screenSize",
					r.get("screenSize"), "createDate", now()));
			return reply(200, "意见反馈成功");
		}
		Order order = r.get("orderId") == null ? null : orders.get(r.get("orderId"));
		if (r.get("orderId") != null && (order == null || order.user != u)) {
			return reply(2006, "订单不存在");
		}
		complaints.add(o("userId", u.id, "orderId", r.get("orderId"), "shopId",
				r.get("shopId") != null ? r.get("shopId") : order != null ? order.shopId : null, "content", r.get("content"),
				"createDate", now()));
		return reply(200, "提交成功，客服会尽快处理");
	}

	// ---------------------------------------------------------------- helpers

	private static JsonObject page(JsonObject reply, String key, List<JsonObject> all, Req r, int recordNum) {
		int pageNo = Math.max(1, (int) num(r.get("pageNo"), 1)), n = Math.max(1, (int) num(r.get("recordNum"), recordNum));
		int from = (int) Math.min(all.size(), (long) (pageNo - 1) * n), to = Math.min(all.size(), from + n);
		reply.add(key, array(all.subList(from, to)));
		reply.add("pageVO", o("pageNo", pageNo, "totalCount", all.size(), "nextPage", to < all.size()));
		return reply;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> list, final String idKey) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(list);
		Collections.sort(sorted, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int c = s(b, "createDate").compareTo(s(a, "createDate"));
				return c != 0 ? c : Long.compare(b.get(idKey).getAsLong(), a.get(idKey).getAsLong());
			}
		});
		return sorted;
	}

	static JsonObject o(Object... kv) {
		JsonObject j = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) {
				j.add((String) kv[i], (JsonElement) v);
			} else if (v instanceof Number) {
				j.addProperty((String) kv[i], (Number) v);
			} else if (v instanceof Boolean) {
				j.addProperty((String) kv[i], (Boolean) v);
			} else if (v != null) {
				j.addProperty((String) kv[i], v.toString());
			}
		}
		return j;
	}

	static JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject j : list) {
			a.add(j);
		}
		return a;
	}

	static JsonObject reply(int code, String msg) {
		return o("stateVO", o("code", code, "msg", msg));
	}

	static JsonObject ok(Object... kv) {
		return ok(o(kv));
	}

	static JsonObject ok(JsonObject body) {
		body.add("stateVO", o("code", 200, "msg", ""));
		return body;
	}

	static String s(JsonObject j, String key) {
		JsonElement e = j == null ? null : j.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static List<String> strings(JsonObject j, String key) {
		List<String> list = new ArrayList<String>();
		if (j.has(key)) {
			for (JsonElement e : j.getAsJsonArray(key)) {
				list.add(e.getAsString());
			}
		}
		return list;
	}

	static double num(String s, double def) {
		try {
			return s == null ? def : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static String money(double v) {
		return String.valueOf(round(v));
	}

	static String now() {
		return TIME.format(LocalDateTime.now());
	}

	static String hash(String s) {
		if (s == null) {
			return null;
		}
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
