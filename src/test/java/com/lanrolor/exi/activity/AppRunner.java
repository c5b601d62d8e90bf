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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrolor.yijia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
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

	/** Logs in on the login screen with the phone number and the code that the SMS brings (a new user registers so). */
	protected static void login(LoginActivity login, String mdn) throws Exception {
		((EditText) login.findViewById(R.id.regist_phone_et)).setText(mdn);
		login.findViewById(R.id.regist_auth_code_but).performClick();
		Field sms = LoginActivity.class.getDeclaredField("auth_code");
		sms.setAccessible(true);
		waitFor(() -> !"".equals(sms.get(login)));
		((EditText) login.findViewById(R.id.regist_code_et)).setText((String) sms.get(login));
		login.findViewById(R.id.regist_but_rl).performClick();
		waitFor(login::isFinishing);
	}

	/** Calls the backend as the app does: path after /server/api/ (or from / on), then name, value, ... */
	protected JsonObject call(String path, String... params) throws Exception {
		StringBuilder url = new StringBuilder(server.url()).append(path.startsWith("/") ? path : "/server/api/" + path).append('?');
		for (int i = 0; i < params.length; i += 2) {
			url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
		}
		return JsonParser.parseReader(new InputStreamReader(new URL(url.toString()).openStream(), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	/** Drags a pull-down list (PullDownListView) down (dy > 0: refresh) or up (dy < 0: next page) and lets go. */
	protected static void pull(View view, int dy) {
		int y = view.getHeight() / 2, step = dy > 0 ? 40 : -40;
		long t = SystemClock.uptimeMillis();
		int[] ys = { y, y + step, y + step + dy, y + step + dy };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 50, ys[i], 0));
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
