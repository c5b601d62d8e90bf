/*
 * Recomputes each child's scale and alpha whenever the gallery asks for its static transformation,
 * from the child's distance to the padded centre.
 */
package com.lanqiao.gallary;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 封面流：横向滑动的Gallery，居中的一项正常显示，离中间越远的项越小越淡
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

	/** 离中心一个条目宽度时的缩放和透明度 */
	private static final float UNSELECTED_SCALE = 0.75f;
	private static final float UNSELECTED_ALPHA = 0.6f;

	public FancyCoverFlow(Context context) {
		super(context);
		// Without this flag the gallery never calls getChildStaticTransformation, so no child
		// would be scaled or faded.
		setStaticTransformationsEnabled(true);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		int childCenter = child.getLeft() + child.getWidth() / 2;
		// Example: a 200 px child whose centre is 100 px from the gallery centre gives offset 0.5,
		// scale 0.875 and alpha 0.8. A zero-width child stays at full size.
		float offset = child.getWidth() > 0 ? Math.min(1f, Math.abs(childCenter - center) / (float) child.getWidth()) : 0;
		float scale = 1 - (1 - UNSELECTED_SCALE) * offset;

		// The Transformation is reused, so it is cleared first; TYPE_BOTH makes both the alpha and
		// the matrix apply.
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		t.setAlpha(1 - (1 - UNSELECTED_ALPHA) * offset);
		Matrix matrix = t.getMatrix();
		matrix.setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
		// Returning true tells the gallery to apply t when drawing this child.
		return true;
	}
}
