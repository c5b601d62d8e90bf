/*
 * Expandable list that overlays a pinned group header whose state and content come from an adapter
 * implementing QQHeaderAdapter. On each scroll and layout, configureHeaderView asks the adapter
 * about the first visible row: hide the header, show it at the top, or push it up and fade it as
 * the row below arrives. The list measures, lays out and draws the header without adding it as a
 * child, and onTouchEvent catches presses on it to collapse the group. Both group clicks and
 * header clicks write the group's expanded status back into the adapter.
 */
package com.calbebex.exi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 仿QQ好友列表：顶部钉住当前组的组头（setHeaderView给出），下一组上来时把它顶上去；
 * 点钉住的组头收起该组。组头的内容和状态由适配器（QQHeaderAdapter）给出。
 */
public class QQListView extends ExpandableListView implements AbsListView.OnScrollListener,
		ExpandableListView.OnGroupClickListener {

	private QQHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderWidth;
	private int mHeaderHeight;
	private boolean mHeaderTouched;

	public QQListView(Context context) {
		super(context);
		init();
	}

	public QQListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public QQListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	public void setHeaderView(View view) {
		mHeaderView = view;
		// Views without layout params get full width and wrap-content height, because measureChild
		// reads the params.
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setFadingEdgeLength(0);
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must implement QQHeaderAdapter, or this cast throws ClassCastException.
		mAdapter = (QQHeaderAdapter) adapter;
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
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/** 按第一个可见条目摆放钉住的组头：0不显示，1显示在顶部，2被下一组往上推 */
	private void configureHeaderView(int position) {
		// For a group row, getPackedPositionChild gives -1, which the adapter receives along with
		// the group index.
		long packed = getExpandableListPosition(position);
		int groupPosition = getPackedPositionGroup(packed);
		int childPosition = getPackedPositionChild(packed);
		if (mHeaderView == null || mAdapter == null || groupPosition < 0) {
			mHeaderVisible = false;
			return;
		}
		switch (mAdapter.getQQHeaderState(groupPosition, childPosition)) {
		case PINNED_HEADER_GONE:
			mHeaderVisible = false;
			break;
		case PINNED_HEADER_VISIBLE:
			mAdapter.configureQQHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
			// Lays the header out again only if it has moved, which avoids a layout call on every
			// scroll.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			}
			mHeaderVisible = true;
			break;
		case PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			// With no first child, the header stays fully in place.
			int bottom = firstView != null ? firstView.getBottom() : mHeaderHeight;
			int y = bottom < mHeaderHeight ? bottom - mHeaderHeight : 0;
			// Example: a 60 px header and a first-row bottom at 45 give y = -15 and alpha 255 * 45
			// / 60 = 191, so the header slides up and fades at the same time.
			int alpha = mHeaderHeight > 0 ? MAX_ALPHA * (mHeaderHeight + y) / mHeaderHeight : MAX_ALPHA;
			mAdapter.configureQQHeader(mHeaderView, groupPosition, childPosition, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
			}
			mHeaderVisible = true;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderVisible) {
			// The hit test uses the header's current bottom, so a pushed-up header has a smaller
			// touch area.
			boolean inHeader = ev.getY() <= mHeaderView.getBottom() && ev.getX() <= mHeaderWidth;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mHeaderTouched = inHeader;
				// Consuming DOWN on the header keeps the list from starting its own press or
				// scroll there.
				if (inHeader) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mHeaderTouched && inHeader) {
					mHeaderTouched = false;
					headerViewClick();
					return true;
				}
				mHeaderTouched = false;
				break;
			default:
				// Moves during a header press are swallowed so the list does not scroll.
				if (mHeaderTouched) {
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** 点钉住的组头：收起该组并回到组的位置 */
	private void headerViewClick() {
		// Uses the group of the first visible row, which is the group the header is showing.
		int groupPosition = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
		if (groupPosition < 0) {
			return;
		}
		collapseGroup(groupPosition);
		// Status 0 records the group as collapsed; setSelectedGroup then brings that group's row
		// to the top.
		mAdapter.setGroupClickStatus(groupPosition, 0);
		setSelectedGroup(groupPosition);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (mAdapter != null) {
			// Runs before the default handling flips the state, so an expanded group records 0
			// (about to collapse) and a collapsed one records 1.
			mAdapter.setGroupClickStatus(groupPosition, isGroupExpanded(groupPosition) ? 0 : 1);
		}
		// Returning false lets the list do its normal expand or collapse.
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Invalidates so dispatchDraw repaints the header at its new position.
		configureHeaderView(firstVisibleItem);
		invalidate();
	}

	/**
	 * Full opacity, passed to the adapter when the header is not being pushed.
	 */
	private static final int MAX_ALPHA = 255;
	public static final int PINNED_HEADER_GONE = 0;
	public static final int PINNED_HEADER_VISIBLE = 1;
	public static final int PINNED_HEADER_PUSHED_UP = 2;

	/**
	 * 适配器给出钉住组头的状态和内容，并记录各组的展开状态（0收起 1展开）
	 */
	public interface QQHeaderAdapter {
		int getQQHeaderState(int groupPosition, int childPosition);

		void configureQQHeader(View header, int groupPosition, int childPosition, int alpha);

		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);
	}
}
