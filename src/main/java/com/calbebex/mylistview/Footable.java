/*
 * Contract for an element that reports a height and paints itself onto a Canvas, returning a
 * boolean from each draw.
 */
package com.calbebex.mylistview;

import android.graphics.Canvas;

public interface Footable {

	int getHeight();

	boolean draw(Canvas c, int deltaY, int d, int y, int x);

}
