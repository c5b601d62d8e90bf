/*
 * Keeps user, token, location, city and shop, web URL and balance values in public fields and
 * copies them to and from one private SharedPreferences file. Each save method writes one group of
 * fields under fixed keys and commits. The matching load method reads the same keys back, giving
 * null, or false for flags, when a key was never written. A new Save starts with every field
 * unset, so a load method must run before its fields are read. isLogin, isFirstOpen and
 * isFirstOpenMes read the stored preferences directly instead of the fields.
 */
package com.calbebex.exi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Described 数据缓存类
 */
public class Save {
	public String address;
	/**
	 * Part of the user group that saveUser writes and loadUser reads.
	 */
	public String sessionId;

	// 密码
	public String password;
	// 会员卡
	public String menberCard;
	// 余额
	public String money;
	// 服务范围
	public String serverRageUrl;
	// 帮助指南
	public String helpGuideUrl;
	// 价格清单
	public String priceListUrl;
	// 洗衣常规
	public String regularUrl;
	// 服务协议
	public String protocolUrl;
	// 关于我们
	public String aboutUrl;
	// 意见反馈
	public String issueUrl;
	// 积分商城
	public String pointUrl;
	/**
	 * Values are stored under these strings, not under the constant names, so editing a string
	 * makes values already saved unreadable through the new key.
	 */
	private final String MONEY = "MONEY";
	private final String SERVERRANGEURL = "SERVERRANGEURL";
	private final String HELPGUIDEURL = "HELPGUIDEURL";
	private final String PRICELISTURL = "RICELISTURL";
	private final String REGULARURL = "REGULARURL";
	private final String PROTOCOLURL = "PROTOCOLURL";
	private final String ABOUTURL = "ABOUTURL";
	private final String ISSUEURL = "ISSUEURL";
	private final String POINTURL = "POINTURL";
	/**
	 * Name of the preferences file that every method here opens.
	 */
	private final String SAVE_NAME = "com.example.duola";

	private final String SESSIONID = "SESSION_ID";
	private final String USERNAME = "USERNAME";
	private final String PASSWORD = "PASSWORD";
	private final String USERID = "USERID";
	private final String TEL = "TEL";
	private final String REFERRERCODE = "REFERRERCODE";
	private final String BIRTHDAY = "BIRTHDAY";
	private final String SEX = "SEX";
	private final String ADDRESS = "ADDRESS";
	private final String PHOTOURL = "PHOTOURL";
	private final String AUTOLOGIN = "AUTOLOGIN";
	/**
	 * Only saveToken and loadToken touch this field, and logout leaves the stored token in place.
	 */
	public String token_id;
	private final String TOKEN_ID = "TOKEN_ID";
	/**
	 * Only ever written as false, by saveFirstOpen; a missing key reads as true in isFirstOpen.
	 */
	private final String FIRSTOPEN = "FIRSTOPEN";
	/**
	 * 纬度
	 */
	public String latitude;
	/**
	 * 经度
	 */
	public String longitude;
	/**
	 * 百度得到的物理地址
	 */
	public String BDaddress;
	/**
	 * 用户id
	 */
	public String userId;
	/**
	 * 手机号
	 */
	public String tel;
	// 推荐码
	public String referrerCode;
	// 用户名
	public String userName;
	// 性别
	public String sex;
	// 生日
	public String birthday;
	// 头像
	public String photoUrl;
	// 自动登录
	public boolean autoLogin;
	/**
	 * Location keys, written by saveLocation and read by loadLocation, outside the user keys that
	 * logout clears.
	 */
	private final String LATITUDE = "LATITUDE";
	private final String LONGITUDE = "LONGITUDE";
	private final String BDADDRESS = "BDADDRESS";
	/**
	 * The member card is saved with the user group, but logout does not reset it.
	 */
	private final String MENBERCARD = "MENBERCARD";
	// 上次获取消息的时间
	public String messageTime;
	/**
	 * messageTime is saved and loaded with the user group and, like the member card, stays stored
	 * after logout.
	 */
	private final String MESSAGETIME = "MESSAGETIME";
	/**
	 * Same first-time pattern as FIRSTOPEN, kept separately for messages.
	 */
	private final String FIRSTOPENMES = "FIRSTOPENMES";
	// 选择的城市和门店
	public String cityId;
	public String cityName;
	public String shopId;
	public String shopName;
	/**
	 * City and shop keys, saved and loaded only as a set of four.
	 */
	private final String CITYID = "CITYID";
	private final String CITYNAME = "CITYNAME";
	private final String SHOPID = "SHOPID";
	private final String SHOPNAME = "SHOPNAME";
	// 友盟分享的文字、图片和链接
	public String umengShareContent;
	public String umengShareIcon;
	public String umengShareUrl;
	/**
	 * Share keys, saved and loaded in the same calls as the web URLs.
	 */
	private final String UMENGSHARECONTENT = "UMENGSHARECONTENT";
	private final String UMENGSHAREICON = "UMENGSHAREICON";
	private final String UMENGSHAREURL = "UMENGSHAREURL";
	// 新版本下载地址（本次启动检测到更新时才有）
	public String upDateUrl;

	/**
	 * @param act
	 * @Description 保存用户信息
	 */
	public void saveUser(Activity act) {
		// commit() writes synchronously before returning.
		SharedPreferences pre = act.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		// Null fields go through putString with null, which Android treats as removing the key, so
		// loadUser later reads null for them.
		SharedPreferences.Editor edit = pre.edit();
		edit.putString(SESSIONID, sessionId);
		edit.putString(USERID, userId);
		edit.putString(USERNAME, userName);
		edit.putString(PASSWORD, password);
		edit.putString(REFERRERCODE, referrerCode);
		edit.putString(BIRTHDAY, birthday);
		edit.putString(SEX, sex);
		edit.putString(PHOTOURL, photoUrl);
		edit.putString(TEL, tel);
		edit.putBoolean(AUTOLOGIN, autoLogin);
		edit.putString(ADDRESS, address);
		edit.putString(MENBERCARD, menberCard);
		edit.putString(MESSAGETIME, messageTime);
		edit.commit();
	}

	/**
	 * Commits only token_id, so the token can be stored without rewriting the user group.
	 */
	public void saveToken(Activity act) {
		SharedPreferences pre = act.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putString(TOKEN_ID, token_id);
		edit.commit();
	}

	public void loadToken(Activity act) {
		SharedPreferences pre = act.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		// token_id becomes null when no token has been saved.
		token_id = pre.getString(TOKEN_ID, null);
	}

	/**
	 * @param act
	 * @Description 加载用户信息
	 */
	public void loadUser(Activity act) {
		// Mirrors saveUser key for key. After logout the cleared strings come back as empty
		// strings rather than null and autoLogin comes back false, while menberCard and
		// messageTime keep their saved values.
		SharedPreferences pre = act.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		this.sessionId = pre.getString(SESSIONID, null);
		this.userId = pre.getString(USERID, null);
		this.userName = pre.getString(USERNAME, null);
		this.password = pre.getString(PASSWORD, null);
		this.referrerCode = pre.getString(REFERRERCODE, null);
		this.birthday = pre.getString(BIRTHDAY, null);
		this.sex = pre.getString(SEX, null);
		this.photoUrl = pre.getString(PHOTOURL, null);
		this.tel = pre.getString(TEL, null);
		// Defaults to false when never saved, the same default isLogin uses.
		this.autoLogin = pre.getBoolean(AUTOLOGIN, false);
		this.address = pre.getString(ADDRESS, null);
		this.menberCard = pre.getString(MENBERCARD, null);
		this.messageTime = pre.getString(MESSAGETIME, null);
	}

	/**
	 * @param act
	 * @return
	 * @Description 判断是否登录
	 */
	public boolean isLogin(Activity act) {
		// Reads the stored flag, not the autoLogin field, so the result follows the last saveUser
		// or logout commit; sessionId plays no part.
		SharedPreferences pre = act.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		return pre.getBoolean(AUTOLOGIN, false);
	}

	/**
	 * @param act
	 * @Description 退出清除个人信息
	 */
	public void logout(Activity act) {
		// Blanks the login strings and sets AUTOLOGIN to false so isLogin returns false. The
		// fields of this object keep their values until loadUser runs again.
		SharedPreferences pre = act.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putString(SESSIONID, "");
		edit.putString(USERID, "");
		edit.putString(PASSWORD, "");
		edit.putString(USERNAME, "");
		edit.putString(REFERRERCODE, "");
		edit.putString(PHOTOURL, "");
		edit.putString(BIRTHDAY, "");
		edit.putString(SEX, "");
		edit.putString(TEL, "");
		edit.putString(ADDRESS, "");
		edit.putBoolean(AUTOLOGIN, false);
		edit.commit();
	}

	/**
	 * @param act
	 * @Description 保存位置信息
	 */
	public void saveLocation(Context act) {
		// Takes a Context, whereas the user methods require an Activity.
		SharedPreferences pre = act.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putString(LATITUDE, latitude);
		edit.putString(LONGITUDE, longitude);
		edit.putString(BDADDRESS, BDaddress);
		edit.commit();
	}

	/**
	 * @param act
	 * @Description 加载位置信息
	 */
	public void loadLocation(Context act) {
		SharedPreferences pre = act.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		// Each value is null until saveLocation has stored it.
		latitude = pre.getString(LATITUDE, null);
		longitude = pre.getString(LONGITUDE, null);
		BDaddress = pre.getString(BDADDRESS, null);
	}

	/**
	 * @param act
	 * @Description 保存是否第一次启动的信息
	 */
	public void saveFirstOpen(Activity act) {
		SharedPreferences pre = act.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		// After this commit, every later isFirstOpen call returns false.
		edit.putBoolean(FIRSTOPEN, false);
		edit.commit();
	}

	/**
	 * @param act
	 * @Description 判断是否初次启动
	 */
	public boolean isFirstOpen(Activity act) {
		SharedPreferences pre = act.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		// Defaults to true, so it returns true until saveFirstOpen has committed once.
		return pre.getBoolean(FIRSTOPEN, true);
	}

	/**
	 * @param act
	 * @Description 保存是否第一次打开消息的信息
	 */
	public void saveFirstOpenMes(Activity act) {
		SharedPreferences pre = act.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		// After this commit, isFirstOpenMes returns false.
		edit.putBoolean(FIRSTOPENMES, false);
		edit.commit();
	}

	/**
	 * @param act
	 * @Description 判断是否第一次打开消息
	 */
	public boolean isFirstOpenMes(Activity act) {
		SharedPreferences pre = act.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		// Returns true until saveFirstOpenMes has run once.
		return pre.getBoolean(FIRSTOPENMES, true);
	}

	/**
	 * @param act
	 * @Description 保存选择的城市和门店
	 */
	public void saveCityMessage(Context act) {
		// Writes the city and shop ids and names in a single commit, so the four stored values
		// change together.
		SharedPreferences pre = act.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putString(CITYID, cityId);
		edit.putString(CITYNAME, cityName);
		edit.putString(SHOPID, shopId);
		edit.putString(SHOPNAME, shopName);
		edit.commit();
	}

	/**
	 * @param act
	 * @Description 加载选择的城市和门店
	 */
	public void loadCityMessage(Context act) {
		SharedPreferences pre = act.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		// Each value is null until saveCityMessage has stored it.
		cityId = pre.getString(CITYID, null);
		cityName = pre.getString(CITYNAME, null);
		shopId = pre.getString(SHOPID, null);
		shopName = pre.getString(SHOPNAME, null);
	}

	/**
	 * @param act
	 * @Description 保存网页url
	 */
	public void saveParamUrls(Context act) {
		// Writes the eight page URLs and the three share values in one commit.
		SharedPreferences pre = act.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putString(SERVERRANGEURL, serverRageUrl);
		edit.putString(HELPGUIDEURL, helpGuideUrl);
		edit.putString(PRICELISTURL, priceListUrl);
		edit.putString(REGULARURL, regularUrl);
		edit.putString(PROTOCOLURL, protocolUrl);
		edit.putString(ABOUTURL, aboutUrl);
		edit.putString(ISSUEURL, issueUrl);
		edit.putString(POINTURL, pointUrl);
		edit.putString(UMENGSHARECONTENT, umengShareContent);
		edit.putString(UMENGSHAREICON, umengShareIcon);
		edit.putString(UMENGSHAREURL, umengShareUrl);
		edit.commit();
	}

	/**
	 * @param act
	 * @Description 加载网页url
	 */
	public void loadParamUrls(Context act) {
		// Each URL loads as null until saveParamUrls has stored it.
		SharedPreferences pre = act.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);

		this.serverRageUrl = pre.getString(SERVERRANGEURL, null);
		this.helpGuideUrl = pre.getString(HELPGUIDEURL, null);
		this.priceListUrl = pre.getString(PRICELISTURL, null);
		this.regularUrl = pre.getString(REGULARURL, null);
		this.protocolUrl = pre.getString(PROTOCOLURL, null);
		this.aboutUrl = pre.getString(ABOUTURL, null);
		this.issueUrl = pre.getString(ISSUEURL, null);
		this.pointUrl = pre.getString(POINTURL, null);
		this.umengShareContent = pre.getString(UMENGSHARECONTENT, null);
		this.umengShareIcon = pre.getString(UMENGSHAREICON, null);
		this.umengShareUrl = pre.getString(UMENGSHAREURL, null);
	}

	/**
	 * @param act
	 * @Description 保存钱
	 */
	public void saveMoney(Context act) {
		SharedPreferences pre = act.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		// The balance is stored as a string, exactly as it was set in money.
		edit.putString(MONEY, money);
		edit.commit();
	}

	/**
	 * @param act
	 * @Description 加载钱
	 */
	public void loadMoney(Context act) {
		SharedPreferences pre = act.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		// money is null until saveMoney has run.
		money = pre.getString(MONEY, null);
	}

}
