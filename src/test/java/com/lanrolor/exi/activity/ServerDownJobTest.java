package com.lanrolor.exi.activity;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A screen's request through HttpRequest when the server is down tells the user so. */
public class ServerDownJobTest extends AppRunner {

	@Test
	public void aFailedRequestShowsExceptionHanldersMessage() throws Exception {
		server.stop();
		open(CameraListActivity.class, null);
		waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
