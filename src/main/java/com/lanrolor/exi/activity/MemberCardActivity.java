/*
 * Shows the signed-in user's member cards in a pull-to-refresh list. onCreate builds the views
 * and, when the network is up, sends a GET with the session id and shows a loading dialog;
 * otherwise it falls back to cached JSON. The reply arrives in handleJson01, which matches it by
 * the shared task listener's name "memberCardList", caches the raw JSON, and either fills the list
 * or swaps in the empty layout. Pulling at the top or bottom re-sends the same request, and the
 * myisTop flag set by onRefreshing tells handleJson01 which indicator to reset.
 */
package com.lanrolor.exi.activity;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.adapter.MemberListAdapter;
import com.calbebex.exi.bean.MemeberCardBean;
import com.calbebex.exi.bean.MessageType;
import com.calbebex.exi.pulldownlistview.PullDownListView;
import com.calbebex.exi.utils.JsonFileUtls;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.lanrolor.yijia.R;

import java.util.List;

/**
 * 会员卡
 * 
 */
public class MemberCardActivity extends BaseActivity {

	ImageView error_img;
	private int pageNum = 1;
	private int pageId = -1;
	MemberListAdapter messageAdapter;
	/**
	 * Taken from eyeView once a top pull reaches full header height; onRefreshing starts it and
	 * handleJson01 stops it, so a top refresh relies on that earlier full pull having set it.
	 */
	private AnimationDrawable animationDrawable;
	/**
	 * Set by onRefreshing; true when the last refresh came from the header, so handleJson01 stops
	 * the header animation instead of relabelling the footer.
	 */
	private boolean myisTop;
	PullDownListView pullDownListView;
	private TextView progressView;
	private Handler handler;
	private RelativeLayout order_list_null_rl;
	private boolean nextPage = true;

	/**
	 * Holds the list handed to the adapter from the last reply that had items and code 200.
	 */
	private List<MemeberCardBean.UserMemberCardVO> userMemberCardVOList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.membercard_activity);
		initTitleView();
		initView();
		if (Util.isNetActive(MemberCardActivity.this)) {// 获取网络信息
			requestMemeberCardList();
			showLoadngDialog();
		} else {
			setMessageData();
		}

	}

	public void initTitleView() {
		super.initTitleView();
		title_content_tv.setText("会员卡");
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_content_tv.setTextColor(Color.WHITE);
	}

	@Override
	protected void initView() {
		super.initView();
		order_list_null_rl = (RelativeLayout) findViewById(R.id.order_list_null_rl);
		pullDownListView = (PullDownListView) findViewById(R.id.pullDownListView);
		progressView = (TextView) findViewById(R.id.progressView);
		final ImageView eyeView = (ImageView) findViewById(R.id.eyeView);
		pullDownListView.setOnPullHeightChangeListener(new PullDownListView.OnPullHeightChangeListener() {

			@Override
			public void onTopHeightChange(int headerHeight, int pullHeight) {
				// Maps pull distance to 0..1 over the second half of the header: with a 100px
				// header, a 75px pull gives 0.75 and then 0.5, and 100px or more gives 1.
				float per = (float) pullHeight / headerHeight;
				if (per < 0.5) {
					per = 0;
				} else {
					per = (per - 0.5f) / 0.5f;
				}
				if (per > 1) {
					per = 1;
				}
				// Only at a full pull, and not during a refresh, is the icon switched to the
				// refresh_title animation and its drawable kept for onRefreshing.
				if (!pullDownListView.isRefreshing() && per >= 1) {
					eyeView.setImageResource(R.drawable.refresh_title);
					animationDrawable = (AnimationDrawable) eyeView
							.getDrawable();
				}
			}

			@Override
			public void onBottomHeightChange(int footerHeight, int pullHeight) {
				float per = (float) pullHeight / footerHeight;
				if (per < 0.5) {
					per = 0;
				} else {
					per = (per - 0.5f) / 0.5f;
				}
				if (!pullDownListView.isRefreshing()) {
					progressView.setText("正在加载");
				}
			}

			@Override
			public void onRefreshing(boolean isTop) {
				myisTop = isTop;
				Log.e("===myisTop====", "====myisTop=====" + myisTop);
				// A top refresh resets pageNum to 1 and a bottom pull advances it; both send the
				// same request.
				if (isTop) {
					pageNum = 1;
					requestMemeberCardList();
					animationDrawable.start();
				} else {
					Log.e("===执行====", "====执行=====");
					Log.e("===nextPage====", "====nextPage=====" + nextPage);
					pageNum = pageNum + 1;
					requestMemeberCardList();
					progressView.setText("正在加载");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 读取缓存数据
	 */
	private void setMessageData() {
		String dataStr = JsonFileUtls.readJsonData(SaveFileType.MESSAGE);
		// A null or empty string means nothing was cached, so parsing is skipped.
		if (dataStr != null && !dataStr.equals("")) {
			try {
				MessageType messageType = GsonJsonParser
						.parseStringToObject(dataStr, MessageType.class);
				if (messageType.messageTypeVOList != null) {
					messageType.messageTypeVOList.size();
				}
			} catch (GsonJsonParser.GosnParseException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_but1:
			// The title back button and the hardware back key both finish with the left-to-right
			// close transition.
			finish();
			Util.closeActivityL2R(MemberCardActivity.this);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			Util.closeActivityL2R(MemberCardActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取网络数据
	 */
	private void requestMemeberCardList() {
		HttpRequestParamManager paramManager = new HttpRequestParamManager();
		// The session id from the application-wide save object is the only parameter sent.
		paramManager.add("sessionId", ProjectApplication.save.sessionId);
		// taskListener is shared with the base class, so the name set here is what handleJson01
		// checks to route the reply.
		taskListener.setTaskName("memberCardList");
		HttpRequest request = new HttpRequest(
				"http://api.backend.example/server/api/memberCard/list.json",
				paramManager, taskListener);

		request.sendGetRequest(MemberCardActivity.this);
		Log.e("====",
				"========http://api.backend.example/server/api/memberCard/list.json");
	}

	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		try {
			// Replies for any other task name fall through untouched.
			if (taskListener.getTaskName().equals("memberCardList")) {
				Log.e("====会员卡=====", "====会员卡=====" + json);

				// The raw JSON is cached before parsing, so an error reply also replaces the
				// cache.
				JsonFileUtls.saveJsonData(SaveFileType.MESSAGE, json);
				MemeberCardBean memeberCardBean = GsonJsonParser
						.parseStringToObject(json, MemeberCardBean.class);
				// A missing or empty list shows the empty layout whatever the status code; only a
				// non-empty list with code 200 gets a fresh adapter.
				if (memeberCardBean.userMemberCardVOList == null
						|| memeberCardBean.userMemberCardVOList.isEmpty()) {
					pullDownListView.setVisibility(View.GONE);
					order_list_null_rl.setVisibility(View.VISIBLE);
				} else {
					if (memeberCardBean.stateVO.code==200){
						userMemberCardVOList = memeberCardBean.userMemberCardVOList;
						MemberListAdapter memberListAdapter = new MemberListAdapter(
								this, userMemberCardVOList);
						pullDownListView.getListView().setAdapter(
								memberListAdapter);
					}else{
						pullDownListView.setVisibility(View.GONE);
						order_list_null_rl.setVisibility(View.VISIBLE);
					}


				}
				// pullUp ends whichever header or footer refresh is running; myisTop then picks
				// which indicator to reset.
				pullDownListView.pullUp();
				if (myisTop) {
					animationDrawable.stop();
				} else {
					progressView.setText("加载完成");
				}

			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}


}
