/*
 * Opens every activity the package manager lists for the app, the way the system would start it,
 * and saves a PNG of each to target/screens. Each screen is built with Robolectric, set up,
 * settled, drawn and then torn down. Failures are collected instead of thrown, so one broken
 * screen does not hide the rest, and a single assertion at the end reports them all. Native
 * graphics mode lets the decor view draw real pixels into the bitmap.
 */
package com.lanrolor.exi.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Every screen that the manifest declares opens as the host would start it, with every resource it needs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest extends AppRunner {

	/**
	 * Matched by substring against each simple name, so a name that appears anywhere in this
	 * string gets the extras.
	 */
	private static final String NEEDS_EXTRAS =
			"WebViewActivity OrderStateActivity OrderStateMapActivity TakeCabinetSuccessActivity WXPayEntryActivity";

	@Test
	public void everyDeclaredScreenOpens() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityInfo[] activities = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		StringBuilder failures = new StringBuilder();
		for (ActivityInfo info : activities) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
				// The printed name marks the start of each screen's output in the test log.
				System.out.println("== " + info.name);
				Intent intent = new Intent().setClassName(context, info.name);
				// The extras that the callers of these screens always hand over.
				if (NEEDS_EXTRAS.contains(cls.getSimpleName())) intent.putExtra("address", server.url() + "/web/about.html").putExtra("title", "关于我们")
						.putExtra("orderId", "1").putExtra("latitude", "39.91").putExtra("longitude", "116.40")
						.putExtra("addressLatitude", "39.93").putExtra("addressLongitude", "116.45")
						.putExtra("expiresTime", "2026-12-18 12:00:00").putExtra("unlockCode", "123456")
						.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", "{\"amount\":\"100\",\"channel\":\"alipay\"}");
				// setup takes the activity through create, start and resume and makes it visible
				// before it is drawn.
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
				settle();
				shot(controller.get());
				// Tearing each screen down runs its pause, stop and destroy code too, so failures
				// there are also recorded.
				controller.pause().stop().destroy();
			} catch (Throwable e) {
				// Throwable also catches errors such as a missing class, so one screen's crash
				// does not end the loop.
				failures.append(info.name).append(": ").append(e).append('\n');
				e.printStackTrace();
			}
		}
		// Comparing with the empty string makes the failure message list every screen that failed
		// and why.
		assertEquals("", failures.toString());
	}

	private static void shot(Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		File png = new File("target/screens/" + activity.getClass().getName() + ".png");
		png.getParentFile().mkdirs();
		// createBitmap refuses a zero width or height, so a decor view that was never laid out
		// still gets a 1×1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
