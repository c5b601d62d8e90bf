/*
 * Covers the way from the launcher icon to the main screen and what the main screen's home tab
 * does. This includes the start-up request and the values it leaves in ProjectApplication, and the
 * first-run guide. It also covers the update offer with its download and a failing download, and
 * an offer that holds the start screen. The main screen's tabs and keys are tested, as are the
 * home tab's banners and buttons. start() walks the launch path, and next/classOf turn started
 * Intents into classes for assertions. Tests edit the server's seed before a screen opens to steer
 * its replies, and server.stop() cuts the network for failure cases.
 */
package com.lanrolor.exi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TabWidget;

import com.calbebex.exi.activity.WebViewActivity;
import com.calbebex.exi.activity.fragment.AccessCabinetFragment;
import com.calbebex.exi.activity.fragment.ContentFragment;
import com.calbebex.exi.activity.fragment.OrderListFragmentNew;
import com.calbebex.exi.activity.fragment.UserInfoFragment;
import com.galrario.struct.ProjectApplication;
import com.google.gson.JsonArray;
import com.lanqiao.gallary.FancyCoverFlow;
import com.lanqiao.gallary.FilmInfo;
import com.lanrolor.yijia.R;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

/** The start, the first-run guide, the main screen and its home tab. */
public class StartJobTest extends AppRunner {

	/**
	 * The MAIN plus LAUNCHER Intent, so the start screen is opened as it would be from the icon.
	 */
	private static final Intent ICON = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

	/** From the app's icon through the splash (and the guide on a first start) to the main screen. */
	private static Activity start(boolean firstRun) throws Exception {
		final Activity splash = open(LoadingActivity.class, ICON);
		// Waits until the start screen has started its next screen and then follows to it; which
		// screen that is depends on whether this is a first run.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Activity screen = follow(splash);
		if (firstRun) {
			assertEquals(HelpActivity.class, screen.getClass());
			ViewPager pager = (ViewPager) screen.findViewById(R.id.loading_viewpager);
			// The pager is moved to its last page before the guide's button is clicked, the
			// position a user reaches by swiping through.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			screen.findViewById(R.id.help_but).performClick();
			screen = follow(screen);
		}
		assertEquals(MainActivityNew.class, screen.getClass());
		return screen;
	}

	/**
	 * Takes the next started Intent off the queue and gives the class it names.
	 */
	private static Class<?> next(Activity from) {
		return classOf(shadowOf(from).getNextStartedActivity());
	}

	/**
	 * Loads the named class so assertEquals can compare Class objects; a name that does not load
	 * fails the test as an AssertionError.
	 */
	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void firstStartShowsGuideThenMainAndSecondStartGoesStraightToMain() throws Exception {
		start(true);
		// The start-up reply's values are kept in ProjectApplication: page addresses built on
		// server.url(), the service phone, the share text, the push token and the city.
		assertEquals(server.url() + "/web/price.html", ProjectApplication.save.priceListUrl);
		assertEquals(server.url() + "/web/service.html", ProjectApplication.save.serverRageUrl);
		assertEquals("400-800-6688", ProjectApplication.serviceTelphone);
		assertEquals(server.seed.get("shareDesc").getAsString(), ProjectApplication.save.umengShareContent);
		assertEquals(XGPushConfig.getToken(RuntimeEnvironment.getApplication()), ProjectApplication.save.token_id);
		assertEquals("北京市", ProjectApplication.cityLBS);

		// A second launch skips the guide and goes straight to the main screen.
		final Activity second = open(LoadingActivity.class, ICON);
		final ImageView img = (ImageView) second.findViewById(R.id.loading_img);
		// the logo that the first start's init named (96 px wide) instead of the built-in splash picture
		waitFor(() -> ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 96);
		waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
		assertEquals(MainActivityNew.class, next(second));
	}

	@Test
	public void newerVersionOffersUpdateAndDownloadsIt() throws Exception {
		// Version 1.0.1 in the seed makes the start screen offer an update.
		server.seed.getAsJsonObject("updateVO").addProperty("version", "1.0.1");
		Activity splash = open(LoadingActivity.class, ICON);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(texts(offer.getWindow().getDecorView()).contains("检测到最新版本，是否升级？"));
		offer.findViewById(R.id.ok).performClick();
		final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The ok button replaces the offer with a ProgressDialog that must close when the download
		// ends; equal max and progress show the download ran to its end.
		waitFor(() -> !progress.isShowing());
		assertEquals(4, progress.getMax());
		assertEquals(4, progress.getProgress());
		Intent install = shadowOf(splash).getNextStartedActivity();
		if (!Intent.ACTION_VIEW.equals(install.getAction())) install = shadowOf(splash).getNextStartedActivity(); // after the main screen
		// The install Intent carries the APK MIME type and points at a file holding the whole
		// download, 4096 bytes.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(4096, new File(install.getData().getPath()).length());
	}

	@Test
	public void aDownloadThatFailsTakesTheProgressAway() throws Exception {
		server.seed.getAsJsonObject("updateVO").addProperty("version", "1.0.1");
		open(LoadingActivity.class, ICON);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		server.stop(); // the network goes away before the user says yes
		offer.findViewById(R.id.ok).performClick();
		final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The progress dialog must still close when the download fails; nothing else is asserted.
		waitFor(() -> !progress.isShowing());
	}

	@Test
	public void forcedUpdateKeepsTheSplash() throws Exception {
		server.seed.getAsJsonObject("updateVO").addProperty("version", "2.0");
		// A newer version together with isorce "1": this test expects the start screen to stay
		// put.
		server.seed.getAsJsonObject("updateVO").addProperty("isorce", "1");
		Activity splash = open(LoadingActivity.class, ICON);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Three seconds of main-looper time pass with the offer open; in that time the start
		// screen must neither start another screen nor finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void tabsOpenTheirPagesAndBackTwiceQuits() throws Exception {
		MainActivityNew main = open(MainActivityNew.class, new Intent());
		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
		Class<?>[] pages = { ContentFragment.class, AccessCabinetFragment.class, OrderListFragmentNew.class,
				UserInfoFragment.class };
		String[] labels = { "首页", "储物柜", "订单", "个人中心" };
		// Walking from the last tab to the first ends on the home tab after another tab was shown,
		// so the home tab's click also has to switch the fragment.
		for (int i = pages.length - 1; i >= 0; i--) {
			assertEquals(labels[i], texts(tabs.getChildTabViewAt(i)).trim());
			tabs.getChildTabViewAt(i).performClick();
			settle();
			assertEquals(pages[i], main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getClass());
		}
		// The first back press only warns with a toast; the Activity stays.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The second back press calls System.exit. A SecurityManager whose checkExit throws turns
		// that into an exception carrying the status, and its empty checkPermission allows
		// everything else. The previous manager is restored in finally, so later tests run under
		// it again.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Reached only if no exit was attempted.
			throw new AssertionError("the app did not quit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The Activity must also have been finished, not only the process exited.
		assertTrue(main.isFinishing());
	}

	/** The main screen keeps only the back key: the volume keys are left to the system. */
	@Test
	public void volumeKeysAreLeftToTheSystem() throws Exception {
		MainActivityNew main = open(MainActivityNew.class, new Intent());
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
	}

	@Test
	public void bannersTurnAndOpenTheirPagesOrRecharge() throws Exception {
		MainActivityNew main = open(MainActivityNew.class, new Intent());
		final FancyCoverFlow banners = (FancyCoverFlow) main.findViewById(R.id.fancyCoverFlow);
		// Waits for the banner list and for the cover flow to move past its first item by itself.
		waitFor(() -> banners.getAdapter() != null && banners.getSelectedItemPosition() > 0);
		// Item 2 is the recharge banner, whose click opens the recharge screen; item 1 opens its
		// page in the web view.
		assertEquals(server.url() + "/web/mobile/charge.html", ((FilmInfo) banners.getAdapter().getItem(2)).getWebUrl());
		banners.performItemClick(null, 1, 1);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class, classOf(page));
		assertEquals(server.url() + "/web/activity2.html", page.getStringExtra("address"));
		banners.performItemClick(null, 2, 2);
		assertEquals(TradeActivity.class, next(main));
	}

	@Test
	public void withoutARechargeBannerTheShownBannerOpensItsPage() throws Exception {
		server.seed.getAsJsonArray("activities").remove(0); // the recharge banner
		MainActivityNew main = open(MainActivityNew.class, new Intent());
		final FancyCoverFlow banners = (FancyCoverFlow) main.findViewById(R.id.fancyCoverFlow);
		waitFor(() -> banners.getAdapter() != null);
		// The currently selected position is clicked; with the recharge banner gone, it must open
		// activity2.html in the web view.
		banners.performItemClick(null, banners.getSelectedItemPosition(), 0);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class, classOf(page));
		assertEquals(server.url() + "/web/activity2.html", page.getStringExtra("address"));
	}

	@Test
	public void firstStartWithoutBannersKeepsTheHomeTab() throws Exception {
		ContentFragment.urls = null; // a fresh start: no banner list loaded yet
		// An empty banner list leaves the cover flow with no adapter, but the home tab's other
		// buttons must still work.
		server.seed.add("activities", new JsonArray());
		MainActivityNew main = open(MainActivityNew.class, new Intent());
		settle();
		assertNull(((FancyCoverFlow) main.findViewById(R.id.fancyCoverFlow)).getAdapter());
		main.findViewById(R.id.service_text).performClick();
		assertEquals(WebViewActivity.class, next(main));
	}

	@Test
	public void homeButtonsOpenTheirScreens() throws Exception {
		Activity main = start(true);
		main.findViewById(R.id.price_list_tv).performClick();
		Intent price = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class, classOf(price));
		assertEquals(server.url() + "/web/price.html", price.getStringExtra("address"));
		Activity pricePage = open(WebViewActivity.class, price);
		// The price page's order button needs a login; with none, it leads to the login screen.
		pricePage.findViewById(R.id.order_sure_tv).performClick();
		assertEquals(LoginActivity.class, next(pricePage));
		main.findViewById(R.id.service_text).performClick();
		assertEquals(server.url() + "/web/service.html", shadowOf(main).getNextStartedActivity().getStringExtra("address"));
		main.findViewById(R.id.title_right_but).performClick();
		assertEquals(MessageActivity.class, next(main));
		main.findViewById(R.id.main_wash_sign_img).performClick();
		assertEquals(LoginActivity.class, next(main));
		// Setting autoLogin and saving the user is enough for the app to count as logged in, so
		// the same button now leads to the address list.
		ProjectApplication.save.autoLogin = true;
		ProjectApplication.save.saveUser(main);
		main.findViewById(R.id.main_wash_sign_img).performClick();
		assertEquals(AddressListActivity.class, next(main));
	}
}
