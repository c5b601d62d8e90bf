package com.lanrolor.exi.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.galrario.struct.ProjectApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Base of the app's tests: a fresh backend stand-in on 127.0.0.1 for each test, the app pointed at it, and the
 * waits a user's taps need.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRunner {

	protected BackendServer server;

	@Before
	public void startServer() {
		server = BackendServer.start(0);
		System.setProperty("yijia.server", server.url());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The backend's JSON reply to a GET of /server/api/PATH (path with its query; from / on: as it is), as the app reads it. */
	protected JsonObject api(String path) throws Exception {
		try (InputStream in = new URL(server.url() + (path.startsWith("/") ? "" : "/server/api/") + path).openStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** A request to the backend as the app makes it (the session in the query, or in a raw JSON body). */
	protected JsonObject api(String pathAndQuery, String body) throws Exception {
		String sep = pathAndQuery.contains("?") ? "&" : "?";
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + (pathAndQuery.startsWith("/") ? "" : "/server/api/") + pathAndQuery
				+ (body == null ? sep + "sessionId=" + ProjectApplication.save.sessionId : "")).openConnection();
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** A paid locker order made with the app's two requests; returns the order. */
	protected JsonObject lockerOrder(String itemId, int quantity, String couponId) throws Exception {
		String addressId = api("address/list.json", null).getAsJsonArray("addressVOList").get(0).getAsJsonObject().get("addressId")
				.getAsString();
		String orderId = api("order/order.json?type=cabinet&cabinetId=1001&cityId=1&shopId=101&addressId=" + addressId, null)
				.getAsJsonObject("orderVO").get("orderId").getAsString();
		return api("order/orderItem.json", "{\"sessionId\":\"" + ProjectApplication.save.sessionId + "\",\"orderId\":\"" + orderId
				+ "\",\"preCouponId\":\"" + couponId + "\",\"orderItemVOList\":[{\"itemId\":" + itemId + ",\"quantity\":" + quantity
				+ "}]}").getAsJsonObject("orderVO");
	}

	/** A new phone gets its SMS code and completes its profile (PerfectUserInfoActivity), so the app is logged in. */
	protected Activity signUp(String phone) throws Exception {
		api("user/mdnValidate.json?type=login&mdn=" + phone);
		final Activity perfect = open(PerfectUserInfoActivity.class, new Intent().putExtra("phone", phone)
				.putExtra("code", server.sentCode(phone, "login")));
		((EditText) perfect.findViewById(com.lanrolor.yijia.R.id.perfect_username_et)).setText("小王");
		perfect.findViewById(com.lanrolor.yijia.R.id.perfect_regist_but).performClick();
		waitFor(() -> perfect.isFinishing());
		return perfect;
	}

	/** Signs the phone's user in on the backend (code, then login) and keeps the session as the login screen does. */
	protected void logIn(String mdn) throws Exception {
		api("user/mdnValidate.json?type=login&mdn=" + mdn);
		JsonObject reply = api("user/login.json?userName=" + mdn + "&validateCode=" + server.sentCode(mdn, "login"));
		ProjectApplication.save.sessionId = reply.get("sessionId").getAsString();
		ProjectApplication.save.userId = reply.getAsJsonObject("userVO").get("userId").getAsString();
		ProjectApplication.save.tel = mdn;
		ProjectApplication.save.autoLogin = true;
		ProjectApplication.save.saveUser(Robolectric.buildActivity(Activity.class).get());
	}

	/** Starts an activity as the system would for this intent, and shows it. */
	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the screen that the activity started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) throw new AssertionError("no screen was started from " + from.getClass().getSimpleName());
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return open(cls, next);
	}

	/** Runs the main looper until the condition holds (background requests finish meanwhile), or fails. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Lets background requests finish and the main looper handle their replies. */
	protected static void settle() throws Exception {
		for (int i = 0; i < 15; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A finger's drag over the view: down, ten moves, up. */
	protected static void drag(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = dy > 0 ? 50 : view.getHeight() - 50;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The texts of the view with this id in each row of the list, as its adapter makes them. */
	protected static String column(AbsListView list, int id) {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView view = list.getAdapter().getView(i, null, list).findViewById(id);
			if (view != null) texts.append(view.getText()).append(' ');
		}
		return texts.toString();
	}

	/** Every text that the view shows, in order, one per line. */
	protected static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t != null && t.length() > 0) sb.append(t).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), sb);
		}
	}
}
