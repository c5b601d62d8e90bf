/*
 * Expandable list that draws a caller-supplied header view over its top edge for the group that
 * owns the first visible row. The header is not a real child: onMeasure measures it, onLayout and
 * refreshHeader position it, dispatchDraw paints it after the list, and dispatchTouchEvent
 * intercepts touches over it. refreshHeader runs on each scroll and layout; it pushes the header
 * up when the next group's row reaches it and asks the listener to refill the header only when the
 * group changes.
 */
package com.calbebex.exi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 顶部钉住当前组头的ExpandableListView。组头由OnHeaderUpdateListener创建并随滚动更新，
 * 下一组的组头上来时把它顶上去；点钉住的组头展开/收起该组。
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	private View mHeaderView;
	private int mHeaderWidth;
	private int mHeaderHeight;
	/**
	 * -1 means no group is known yet; while it is negative the header is neither drawn nor
	 * touchable.
	 */
	private int mFirstVisibleGroupPos = -1;
	private boolean mHeaderTouched;
	private OnHeaderUpdateListener mHeaderUpdateListener;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		mHeaderUpdateListener = listener;
		// Resetting to -1 makes the next refresh call updatePinnedHeader even when the group is
		// unchanged.
		mHeaderView = listener != null ? listener.getPinnedHeader() : null;
		mFirstVisibleGroupPos = -1;
		refreshHeader();
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			refreshHeader();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderView != null && mFirstVisibleGroupPos >= 0) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	/** 按第一个可见组更新组头内容，下一组到顶时把组头往上推 */
	private void refreshHeader() {
		if (mHeaderView == null) {
			return;
		}
		int firstVisiblePos = getFirstVisiblePosition();
		int groupPos = mFirstVisibleGroupPos;
		mFirstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
		if (mFirstVisibleGroupPos < 0) {
			return;
		}
		int nextGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos + 1));
		// next is the second visible row, and the header is pushed only when that row is the next
		// group's header row. For example, with a 60 px header and the next row's top at 45, delta
		// is 15 and the header is laid out from -15 to 45.
		View next = getChildAt(1);
		int delta = 0;
		if (nextGroupPos == mFirstVisibleGroupPos + 1 && next != null && next.getTop() <= mHeaderHeight) {
			delta = mHeaderHeight - next.getTop();
		}
		mHeaderView.layout(0, -delta, mHeaderWidth, mHeaderHeight - delta);
		if (groupPos != mFirstVisibleGroupPos) {
			mHeaderUpdateListener.updatePinnedHeader(mHeaderView, mFirstVisibleGroupPos);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mHeaderView != null && mFirstVisibleGroupPos >= 0) {
			// Any touch at or above the header's bottom counts, whatever its x.
			boolean inHeader = ev.getY() <= mHeaderView.getBottom();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Set only on DOWN, so a gesture that started on the header goes on being
				// swallowed until UP.
				mHeaderTouched = inHeader;
				break;
			case MotionEvent.ACTION_UP:
				if (mHeaderTouched && inHeader) {
					mHeaderTouched = false;
					// Toggles the pinned group, then selects it so its own row scrolls to the top.
					if (isGroupExpanded(mFirstVisibleGroupPos)) {
						collapseGroup(mFirstVisibleGroupPos);
					} else {
						expandGroup(mFirstVisibleGroupPos);
					}
					setSelectedGroup(mFirstVisibleGroupPos);
					return true;
				}
				mHeaderTouched = false;
				break;
			}
			// While a header press is in progress, move and other events are consumed and do not
			// reach the list.
			if (mHeaderTouched) {
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Skips the refresh while the list is empty.
		if (totalItemCount > 0) {
			refreshHeader();
		}
	}

	/**
	 * 创建钉住的组头，并在第一个可见组变化时更新它
	 */
	public interface OnHeaderUpdateListener {
		View getPinnedHeader();

		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}
}
