/*
 * List with a pull-down refresh header and a click-to-load footer, both built in code. The
 * header's height is held in its layout params: onTouchEvent grows it while the list is at the
 * top, and on release either starts a refresh (when pulled past the content height) or animates
 * back through resetHeaderHeight. Refresh and load-more each set a busy flag and call
 * IXListViewListener. The caller must call stopRefresh or stopLoadMore to clear the flag and
 * restore the hint; until then further refreshes or loads are ignored.
 */
package com.calbebex.exi.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、点击加载更多的ListView。列表在顶部时向下拉过头部高度再松手即刷新，
 * 点击底部“加载更多”即加载下一页；刷新/加载结束后调用stopRefresh()/stopLoadMore()。
 */
public class XListView extends ListView {

	/**
	 * Finger movement is divided by this, so a 90 px drag grows the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no last position is recorded; it is reset when each gesture ends.
	 */
	private float mLastY = -1;
	private ValueAnimator mAnimator;
	private IXListViewListener mListViewListener;

	// 头部：列表首行里的mHeaderView高度随下拉变化，内容固定高度贴在它底部
	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Height of the hint block, 60 dp. Pulling the header past it arms a refresh, and a refreshing
	 * header rests at this height.
	 */
	private int mHeaderContentHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部
	private LinearLayout mFooterView;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		float dp = context.getResources().getDisplayMetrics().density;
		mHeaderContentHeight = (int) (60 * dp);

		mHeaderHint = new TextView(context);
		mHeaderHint.setTextColor(Color.GRAY);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextColor(Color.GRAY);
		mHeaderTime.setTextSize(12);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				mHeaderContentHeight));
		LinearLayout header = new LinearLayout(context);
		// The header starts at height 0, so nothing shows until it is pulled; the content has a
		// fixed height and bottom gravity, so it slides into view from above.
		header.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Added as a non-selectable row so the header is position 0, which onTouchEvent relies on
		// when it checks getFirstVisiblePosition() == 0.
		addHeaderView(header, null, false);

		mFooterHint = new TextView(context);
		mFooterHint.setTextColor(Color.GRAY);
		mFooterHint.setText("加载更多");
		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				(int) (50 * dp)));
		mFooterHint.setGravity(Gravity.CENTER);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		// Load-more starts disabled: the hint is hidden and the footer is not clickable until
		// setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Only hides the hint block; pulling itself is blocked in onTouchEvent by the same flag.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterView.setClickable(enable);
		mFooterHint.setText("加载更多");
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			// Animates the header back to 0 now that the busy flag is cleared.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText("加载更多");
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新：" + time);
	}

	/** 当前时间，供setRefreshTime使用 */
	public String getNowDate() {
		// Formats the current time as year-month-day hour:minute:second in the default locale and
		// time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	private void startLoadMore() {
		// Ignored while disabled or while a load runs, so repeated footer clicks call onLoadMore
		// once until stopLoadMore.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterHint.setText("正在加载...");
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	private int getHeaderHeight() {
		// Reads the height from the layout params rather than the measured height, so it reflects
		// drag changes at once.
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Negative heights become 0, such as after an upward drag past the top.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		setHeaderHeight(getHeaderHeight() + (int) delta);
		if (mEnablePullRefresh && !mPullRefreshing) {
			// Shows the release prompt once the header is taller than its content; the hint is
			// left alone while refreshing so the refreshing text stays.
			mHeaderHint.setText(getHeaderHeight() > mHeaderContentHeight ? "松开刷新数据" : "下拉刷新");
		}
		// Keeps the header row at the top while its height changes.
		setSelection(0);
	}

	/** 收起头部：刷新中停在内容高度，否则收到0 */
	private void resetHeaderHeight() {
		int height = getHeaderHeight();
		// While refreshing, a header taller than its content settles at the content height, and
		// one at or below it is left as is; otherwise the header collapses to 0. For example,
		// refreshing at 150 px with 120 px content animates from 150 to 120.
		int finalHeight = mPullRefreshing && height > mHeaderContentHeight ? mHeaderContentHeight : 0;
		if (mPullRefreshing && height <= mHeaderContentHeight) {
			return;
		}
		if (mAnimator != null) {
			// Cancels a running animation so two animators never set the height at once.
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofInt(height, finalHeight);
		mAnimator.setDuration(400);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Fallback for when this method did not see the DOWN event; the first MOVE then has a
		// delta of 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			if (mAnimator != null) {
				// A new touch stops the header animation, leaving the height where the finger
				// caught it.
				mAnimator.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulling works only at the top, when the header is already open (any direction
			// resizes it) or the finger moves down; returning true keeps the list from scrolling
			// at the same time.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				return true;
			}
			break;
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// UP, CANCEL and any other action end the gesture. A refresh starts only if the
				// header was pulled past the content height and none is running, and
				// resetHeaderHeight then moves the header into place.
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderContentHeight) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			break;
		}
		// All events still reach normal list handling unless the pull branch returned early.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
