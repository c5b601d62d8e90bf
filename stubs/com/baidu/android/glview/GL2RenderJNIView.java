// Stand-in for the Baidu live player's GL2RenderJNIView: a black video area with no native renderer behind it.
package com.baidu.android.glview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class GL2RenderJNIView extends View {

	public GL2RenderJNIView(Context context) {
		this(context, null);
	}

	public GL2RenderJNIView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
	}

	/** No native renderer: the handle is 0. */
	public long GetRenderHandle() {
		return 0;
	}
}
