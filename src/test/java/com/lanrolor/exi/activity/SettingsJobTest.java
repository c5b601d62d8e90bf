/*
 * Drives the settings screens, feedback, the information pages, the service-phone dialogs and the
 * web view against the backend server the test base supplies. Most tests reach a screen by opening
 * it directly or by clicking through from the main screen's fourth tab. They then read the Intent
 * a click started instead of launching it. splash() runs first where a test needs page addresses
 * or update data from the start-up reply. Login state is set with logIn and read back through
 * ProjectApplication.save.
 */
package com.lanrolor.exi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabWidget;

import com.calbebex.exi.activity.SettingActivity;
import com.calbebex.exi.activity.WebViewActivity;
import com.calbebex.exi.activity.fragment.MenuFragment;
import com.galrario.struct.ProjectApplication;
import com.google.gson.JsonObject;
import com.lanrolor.yijia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Settings, feedback and the information screens. */
public class SettingsJobTest extends AppRunner {

	/** The splash's start/init, as on every start, so that the pages' addresses and the update are known. */
	private static void splash() throws Exception {
		// The next screen is only peeked at, not consumed or launched: waiting for it gives the
		// start screen's asynchronous start-up time to finish before the test moves on.
		final Activity splash = open(LoadingActivity.class, new Intent());
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
	}

	/** Settings from the personal centre's row. */
	private static Activity settings() throws Exception {
		MainActivityNew main = open(MainActivityNew.class, new Intent());
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
		settle();
		main.findViewById(R.id.personal_setting_rl).performClick();
		return follow(main);
	}

	/**
	 * Clicks the view and returns the Intent that the click started, taking it off Robolectric's
	 * queue so the next tap sees only its own; gives null if the click started nothing.
	 */
	private static Intent tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Compares by class name; a null Intent, such as tap() returns when nothing started, fails
	 * here with a NullPointerException rather than an assertion message.
	 */
	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void settingsRowsOpenTheirScreensAndLogOut() throws Exception {
		Activity settings = settings();
		assertOpens(SettingAvtivity.class, settings.getIntent());
		assertOpens(AboutOurActivity.class, tap(settings, R.id.setting_about_us));
		assertOpens(HelpActivity.class, tap(settings, R.id.setting_guide_page));
		assertOpens(HelpShowActivity.class, tap(settings, R.id.setting_help_guide));
		// Before logIn the feedback row leads to the login screen; the same row after logIn opens
		// FeedbackActivity further down.
		assertOpens(LoginActivity.class, tap(settings, R.id.setting_message_back));
		// With no newer version put into the seed, checking for updates only shows the up-to-date
		// toast.
		settings.findViewById(R.id.setting_check_update).performClick();
		assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast());
		// The rate row starts a VIEW Intent for the store page; Robolectric only records it here,
		// so no store is needed (rateWithoutAnAppStoreSaysSo covers the missing-store case).
		Intent rate = tap(settings, R.id.setting_app_commit);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.lanrolor.yijia", rate.getDataString());

		// The settings screen stays open across logIn, so it must read the login state when a row
		// is clicked, not only when it was created.
		logIn("13800138000");
		assertOpens(FeedbackActivity.class, tap(settings, R.id.setting_message_back));
		assertOpens(LoginActivity.class, tap(settings, R.id.exit_but_rl));
		assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
		// Logging out must also clear the saved login state, read here with the settings Activity
		// as context.
		assertFalse(ProjectApplication.save.isLogin(settings));
	}

	/** On a device with no app store, the rate row of either settings screen says so. */
	@Test
	public void rateWithoutAnAppStoreSaysSo() throws Exception {
		Activity settings = settings();
		// Both screens are opened before checkActivities is switched on, so their own start-up is
		// not affected by it.
		Activity older = open(SettingActivity.class, new Intent());
		// checkActivities(true) makes Robolectric throw ActivityNotFoundException for an Intent no
		// activity handles, which is the market Intent here; both screens must turn that into the
		// same toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		settings.findViewById(R.id.setting_app_commit).performClick();
		assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
		// Resetting the toast record proves the older screen showed the toast itself, not that the
		// first one's toast was left over.
		ShadowToast.reset();
		older.findViewById(R.id.setting_app_commit).performClick();
		assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkUpdateOffersTheServersNewerVersion() throws Exception {
		// The seed's version is raised to 1.1 before the splash asks for it, so both the start-up
		// offer and the manual check see a newer version.
		server.seed.getAsJsonObject("updateVO").addProperty("version", "1.1");
		splash();
		AlertDialog atStart = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling the start-up offer and then asserting a different, showing dialog proves that
		// the settings row opened its own offer.
		atStart.findViewById(R.id.cancel).performClick();
		settings().findViewById(R.id.setting_check_update).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(atStart, offer);
		assertTrue(offer.isShowing());
		assertTrue(texts(offer.getWindow().getDecorView()).contains("检测到最新版本，是否升级？"));
	}

	@Test
	public void calbebexSettingsOpenTheServersPages() throws Exception {
		// splash() runs first because the addresses checked below are built on server.url(), which
		// the app can only know from the start-up reply.
		splash();
		Activity settings = open(SettingActivity.class, new Intent());
		Intent about = tap(settings, R.id.setting_about_us);
		assertOpens(WebViewActivity.class, about);
		assertEquals(server.url() + "/web/about.html", about.getStringExtra("address"));
		Intent help = tap(settings, R.id.setting_help_guide);
		assertEquals(server.url() + "/web/help.html", help.getStringExtra("address"));
		assertEquals("帮助手册", help.getStringExtra("title"));
		assertOpens(HelpActivity.class, tap(settings, R.id.setting_guide_page));
		assertEquals("market://details?id=com.lanrolor.yijia", tap(settings, R.id.setting_app_commit).getDataString());
		// This screen's log-out row leads to the login screen of its own package, not the one in
		// this test's package.
		assertOpens(com.calbebex.exi.activity.LoginActivity.class, tap(settings, R.id.exit_but_rl));
	}

	@Test
	public void feedbackRefusesAnEmptyTextAndStoresOne() throws Exception {
		Activity settings = settings();
		logIn("13800138000");
		settings.findViewById(R.id.setting_message_back).performClick();
		final Activity feedback = follow(settings);
		feedback.findViewById(R.id.feedback_submit_but).performClick();
		settle();
		// An empty text is refused on the device before any request: the server's feedback list
		// stays empty.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertTrue(server.feedbacks.isEmpty());

		((EditText) feedback.findViewById(R.id.feedback_et)).setText("取衣很准时");
		feedback.findViewById(R.id.feedback_submit_but).performClick();
		// The screen closes itself after a successful submit, so waiting for it to finish also
		// waits for the request before the server's stored copy is read.
		waitFor(() -> feedback.isFinishing());
		assertEquals("意见反馈成功！", ShadowToast.getTextOfLatestToast());
		JsonObject stored = server.feedbacks.get(0);
		assertEquals("取衣很准时", stored.get("content").getAsString());
		// These fields come from the app, not the user: its version, the platform, and the screen
		// size ProjectApplication recorded, joined as width x height.
		assertEquals("1.0", stored.get("version").getAsString());
		assertEquals("android", stored.get("platform").getAsString());
		assertEquals(ProjectApplication.SCREEN_WIDTH + "x" + ProjectApplication.SCREEN_HEIGHT,
				stored.get("screenSize").getAsString());
	}

	@Test
	public void informationScreensShowTheirContent() throws Exception {
		assertTrue(texts(open(AboutOurActivity.class, new Intent()).getWindow().getDecorView()).contains("关于我们\n"));
		Activity about = open(com.calbebex.exi.activity.AboutOurActivity.class, new Intent());
		// Only the Intents from the second about screen's rows are checked; the terms and feedback
		// screens are not opened.
		assertOpens(com.calbebex.exi.activity.ServeClauseActivity.class, tap(about, R.id.ll_fuwu));
		assertOpens(FeedbackActivity.class, tap(about, R.id.ll_yijian));
		assertTrue(texts(open(CompanyActivity.class, new Intent()).getWindow().getDecorView()).contains("衣家是一家"));
		assertTrue(texts(open(ServeClauseActivity.class, new Intent()).getWindow().getDecorView()).contains("衣家服务条款"));
		assertTrue(texts(open(com.calbebex.exi.activity.ServeClauseActivity.class, new Intent()).getWindow()
				.getDecorView()).contains("服务条款\n"));
		assertTrue(texts(open(HelpShowActivity.class, new Intent()).getWindow().getDecorView()).contains("帮助手册\n上门洗衣"));
		assertTrue(texts(open(NoticeDetial.class, new Intent()).getWindow().getDecorView()).contains("500元以上高档服装"));
	}

	@Test
	public void serviceShowCallsTheServicePhone() throws Exception {
		Activity show = open(ServiceShowActivity.class, new Intent());
		assertTrue(texts(show.getWindow().getDecorView()).contains("衣家洗衣作为中国互联网领先洗衣品牌"));
		show.findViewById(R.id.service_title4).performClick();
		// The phone row only asks; the call starts once the dialog's ok button is clicked, as
		// ACTION_CALL with the tel: data.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Intent call = shadowOf(show).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-800-6688", call.getDataString());
	}

	@Test
	public void sideMenuCallsTheServicePhoneOnceLoggedIn() throws Exception {
		splash();
		// MenuFragment is hosted in a bare FragmentActivity's content view, so it is tested apart
		// from the app's screens; splash() above sets the service number that its dialog shows.
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MenuFragment()).commit();
		settle();
		host.get().findViewById(R.id.left_phone_tv).performClick();
		// The first tap, made before logIn, has its dialog cancelled and nothing checked; after
		// logIn the tap must show the phone dialog and dial.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		logIn("13900000018");
		host.get().findViewById(R.id.left_phone_tv).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertTrue(texts(call.getWindow().getDecorView()).contains("客服电话\n400-800-6688"));
		call.findViewById(R.id.ok).performClick();
		assertEquals("tel:400-800-6688", shadowOf(host.get()).getNextStartedActivity().getDataString());
	}

	@Test
	public void webViewLoadsItsPageAndAsksBeforeCalling() throws Exception {
		String page = server.url() + "/web/protocol.html";
		Activity web = open(WebViewActivity.class, new Intent().putExtra("address", page).putExtra("title", "服务条款"));
		WebView view = (WebView) web.findViewById(R.id.webView);
		assertEquals(page, shadowOf(view).getLastLoadedUrl());
		// The WebViewClient is called directly with a tel: link, as if the page's link were
		// followed; the app must answer with the same confirm dialog.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:400-800-6688");
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(texts(ask.getWindow().getDecorView()).contains("客服电话\n400-800-6688"));
		ask.findViewById(R.id.ok).performClick();
		assertEquals("tel:400-800-6688", shadowOf(web).getNextStartedActivity().getDataString());
	}
}
