/*
 * Opens the shop's camera list as a logged-in user, checks its two cells, then builds the playback
 * screen from the intent a cell tap starts. The play button's icon tells the state: the pause icon
 * while playing, the play icon when stopped. Each test calls openCameras first, because it logs
 * in, saves shop 101 and waits until both cells exist.
 */
package com.lanrolor.exi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.galrario.struct.ProjectApplication;
import com.lanrolor.yijia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The shop's cameras and a camera's live picture. */
public class CameraJobTest extends AppRunner {

	@Test
	public void listsTheShopsCamerasWithNamesAndPictures() throws Exception {
		CameraListActivity screen = openCameras();
		String shown = texts(screen.getWindow().getDecorView());
		assertTrue(shown, shown.contains("水洗车间") && shown.contains("熨烫车间"));
		final GridView grid = (GridView) screen.findViewById(R.id.camera_gridview);
		// A cell shows the per_scene drawable until its picture arrives, so the test waits until
		// neither of the first two cells shows it.
		waitFor(() -> !isPlaceholder(grid.getChildAt(0)) && !isPlaceholder(grid.getChildAt(1)));
	}

	@Test
	public void aTapPlaysTheCameraAndLeavingStopsIt() throws Exception {
		CameraListActivity screen = openCameras();
		GridView grid = (GridView) screen.findViewById(R.id.camera_gridview);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// setup runs the lifecycle through to visible, so playback can begin.
		ActivityController<PlayActivity> play = Robolectric.buildActivity(PlayActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup();
		// The play button is the first child of the first child of the controller holder.
		final ImageButton button = (ImageButton) ((ViewGroup) ((ViewGroup) play.get().findViewById(R.id.controller_holder)).getChildAt(0)).getChildAt(0);
		waitFor(() -> icon(button) == android.R.drawable.ic_media_pause);
		// Pausing the activity has to stop playback and put the play icon back.
		play.pause();
		assertEquals(android.R.drawable.ic_media_play, icon(button));
	}

	@Test
	public void leavingBeforeTheCamerasAddressIsFoundStartsNoPlayback() throws Exception {
		CameraListActivity screen = openCameras();
		GridView grid = (GridView) screen.findViewById(R.id.camera_gridview);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		ActivityController<PlayActivity> play = Robolectric.buildActivity(PlayActivity.class,
				shadowOf(screen).getNextStartedActivity()).create().start().resume();
		ImageButton button = (ImageButton) ((ViewGroup) ((ViewGroup) play.get().findViewById(R.id.controller_holder)).getChildAt(0)).getChildAt(0);
		play.get().onBackPressed();
		play.pause().stop().destroy();
		settle();
		assertEquals(android.R.drawable.ic_media_play, icon(button));
	}

	private CameraListActivity openCameras() throws Exception {
		logIn("13900000019");
		ProjectApplication.save.shopId = "101";
		ProjectApplication.save.saveCityMessage(RuntimeEnvironment.getApplication());
		final CameraListActivity screen = open(CameraListActivity.class, null);
		final GridView grid = (GridView) screen.findViewById(R.id.camera_gridview);
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
		return screen;
	}

	private static boolean isPlaceholder(View cell) {
		Drawable d = ((ImageView) cell.findViewById(R.id.personal_setting_IVwashView)).getDrawable();
		// getCreatedFromResId names the resource the drawable was made from.
		return shadowOf(d).getCreatedFromResId() == R.drawable.per_scene;
	}

	private static int icon(ImageButton button) {
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}
}
