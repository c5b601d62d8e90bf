/*
 * Contract for a drawable element that has a height and an integer state, accepts a state change
 * with a text, shows a result code through a Context, and paints onto a Canvas; the six constants
 * are the state codes 0 to 5.
 */
package com.calbebex.mylistview;

import android.content.Context;
import android.graphics.Canvas;

public interface Headable {
	int STATE_REST = 0;
	int STATE_LOADING = 1;
	int STATE_SUCCESS = 2;
	int STATE_FAIL = 3;
	int STATE_PULL = 4;
	int STATE_RELEASE = 5;

	int getHeight();

	void toastResultInOtherWay(Context context, int resCode);

	int getState();

	void stateChange(int mListState, String string);

	boolean draw(Canvas c, int j, int deltaY, int y, int x);

}
