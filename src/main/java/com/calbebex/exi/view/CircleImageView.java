/*
 * Circular image view that adds nothing to RoundImageView: each constructor passes straight to the
 * parent, which clips drawing to a circle.
 */
package com.calbebex.exi.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像/图标，与RoundImageView同样裁成圆形
 */
public class CircleImageView extends RoundImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
