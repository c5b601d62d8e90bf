package com.lanrolor.exi.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;


/**
 * The app's start (README): runs the launcher activity against the backend stand-in as a tap on the app's icon
 * would, lets the splash and the first-run guide go on to the main screen, prints the texts that the screen
 * shows and writes a PNG of it to target/screens/. Run it with `mvn -q test -Dtest=AppLauncher`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppRunner {

	@Test
	public void launch() throws Exception {
		Intent icon = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		final Activity splash = open(LoadingActivity.class, icon);
		System.out.println("== " + splash.getClass().getSimpleName() + " (backend " + server.url() + ")\n"
				+ texts(splash.getWindow().getDecorView()));
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Activity screen = follow(splash);
		if (screen instanceof HelpActivity) {
			ViewPager pager = (ViewPager) screen.findViewById(com.lanrolor.yijia.R.id.loading_viewpager);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			screen.findViewById(com.lanrolor.yijia.R.id.help_but).performClick();
			screen = follow(screen);
		}
		waitFor(() -> true);
		settle();
		View decor = screen.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, decor.getWidth(), decor.getHeight());
		System.out.println("== " + screen.getClass().getSimpleName() + "\n" + texts(decor));
		File png = new File("target/screens/" + screen.getClass().getSimpleName() + ".png");
		png.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: " + png.getAbsolutePath());
	}
}
