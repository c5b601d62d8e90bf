/*
 * Lists message types in a pull-to-refresh list and lets the user open or delete each one.
 * onCreate decides the timestamp sent with the request: empty on the first visit, otherwise after
 * reloading the saved user state. When online the list is fetched; handleJson01 caches the reply,
 * fills the adapter and, on code 200, sets messageTime to the current time and calls saveUser.
 * Offline, the cached JSON is shown instead. messageItemClick, the MessageListDeleteListener
 * callback, wires a row's button to a delete confirmation and the row itself to
 * MessageDetailActivity.
 */
package com.lanrolor.exi.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.adapter.MessageListAdapter;
import com.calbebex.exi.bean.MessageType;
import com.calbebex.exi.listener.MessageListDeleteListener;
import com.calbebex.exi.pulldownlistview.PullDownListView;
import com.calbebex.exi.utils.JsonFileUtls;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.lanrolor.yijia.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息
 * 
 */
public class MessageActivity extends BaseActivity implements
		MessageListDeleteListener {
	private int xDown = 0;
	private int xUp = ProjectApplication.SCREEN_WIDTH;
	ImageView error_img;
	private int pageNum = 1;
	MessageListAdapter messageAdapter;
	private AnimationDrawable animationDrawable;
	private boolean myisTop;
	PullDownListView pullDownListView;
	private TextView progressView;
	private RelativeLayout order_list_null_rl;
	/**
	 * Kept as a field so the dialog's own button listeners can dismiss it after create().
	 */
	private AlertDialog dialog;
	/**
	 * The same list object the adapter displays, so removing from it and notifying the adapter
	 * updates the rows.
	 */
	private List<MessageType.MessageTypeVO> messageTypeVOList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity);
		initTitleView();
		initView();

		Log.e("===上次訪問時間=====", "=====上次訪問時間====="
				+ ProjectApplication.save.isFirstOpenMes(MessageActivity.this));
		// On the first open the timestamp is cleared and the first-open flag saved, so later
		// visits take the else branch.
		if (ProjectApplication.save.isFirstOpenMes(MessageActivity.this)) {

			ProjectApplication.save.messageTime = "";
			ProjectApplication.save.saveFirstOpenMes(MessageActivity.this);
		} else {
			// 读取用戶登錄信息
			ProjectApplication.save.loadUser(MessageActivity.this);
			Log.e("===上次訪問時間=====", "=====上次訪問時間====="
					+ ProjectApplication.save.messageTime);

		}

		if (Util.isNetActive(MessageActivity.this)) {// 获取网络信息
			requestMessageList();
			showLoadngDialog();
		} else {
			setMessageData();
		}

	}

	public void initTitleView() {
		super.initTitleView();
		title_content_tv.setText("我的消息");
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_content_tv.setTextColor(Color.WHITE);
		// The empty-state layout is looked up here rather than in initView; both run from onCreate
		// before any reply can arrive.
		order_list_null_rl = (RelativeLayout) findViewById(R.id.order_list_null_rl);
	}

	@Override
	protected void initView() {
		super.initView();
		pullDownListView = (PullDownListView) findViewById(R.id.pullDownListView);
		progressView = (TextView) findViewById(R.id.progressView);
		final ImageView eyeView = (ImageView) findViewById(R.id.eyeView);
		pullDownListView.setOnPullHeightChangeListener(new PullDownListView.OnPullHeightChangeListener() {

			@Override
			public void onTopHeightChange(int headerHeight, int pullHeight) {
				// Same 0..1 mapping as in the pull listener: 50px of a 100px header gives 0, 100px
				// gives 1; only a full pull outside a refresh swaps in the refresh_title animation
				// that onRefreshing starts.
				float per = (float) pullHeight / headerHeight;
				if (per < 0.5) {
					per = 0;
				} else {
					per = (per - 0.5f) / 0.5f;
				}
				if (per > 1) {
					per = 1;
				}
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
				// A top refresh restarts at page 1; a bottom pull bumps pageNum and re-sends the
				// request.
				if (isTop) {
					pageNum = 1;
					requestMessageList();
					animationDrawable.start();
				} else {

					pageNum = pageNum + 1;
					requestMessageList();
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
		// Used only when offline; a missing or empty cache, or one with no items, leaves the list
		// without an adapter and the empty layout hidden.
		String dataStr = JsonFileUtls.readJsonData(SaveFileType.MESSAGE);
		if (dataStr != null && !dataStr.equals("")) {
			try {
				MessageType messageType = GsonJsonParser
						.parseStringToObject(dataStr, MessageType.class);
				if (messageType.messageTypeVOList != null
						&& messageType.messageTypeVOList.size() > 0) {

					messageTypeVOList = messageType.messageTypeVOList;

					messageAdapter = new MessageListAdapter(
							MessageActivity.this, MessageActivity.this,
							messageTypeVOList, ProjectApplication.SCREEN_WIDTH);

					pullDownListView.getListView().setAdapter(messageAdapter);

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
			finish();
			Util.closeActivityL2R(MessageActivity.this);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			Util.closeActivityL2R(MessageActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取网络数据
	 */
	private void requestMessageList() {
		HttpRequestParamManager paramManager = new HttpRequestParamManager();
		paramManager.add("sessionId", ProjectApplication.save.sessionId);
		// Sends the time stored in messageTime, which is an empty string on the first open.
		paramManager.add("timestamp", ProjectApplication.save.messageTime);
		// The base class's shared taskListener carries this name back so handleJson01 can tell the
		// reply apart.
		taskListener.setTaskName("messageList");
		HttpRequest request = new HttpRequest(
				"http://api.backend.example/server/api/message/type.json",
				paramManager, taskListener);
		request.sendGetRequest(MessageActivity.this);
	}

	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		try {
			if (taskListener.getTaskName().equals("messageList")) {
				Log.e("=====一级消息======", "======="+"一级消息"+"========" + json);
				// Cached before parsing, so the offline path shows whatever the last reply held.
				JsonFileUtls.saveJsonData(SaveFileType.MESSAGE, json);
				MessageType messageType = GsonJsonParser
						.parseStringToObject(json, MessageType.class);

				// On code 200 the adapter is rebuilt, messageTime moves to now and saveUser is
				// called; an empty list then swaps in the empty layout. Any other code shows the
				// empty layout and leaves messageTime unchanged.
				if (messageType.stateVO.code==200){
					messageTypeVOList = messageType.messageTypeVOList;

					messageAdapter = new MessageListAdapter(
							MessageActivity.this, MessageActivity.this,
							messageTypeVOList, ProjectApplication.SCREEN_WIDTH);

					pullDownListView.getListView().setAdapter(messageAdapter);

					ProjectApplication.save.messageTime = getRightTime();
					// 保存用戶登錄信息
					ProjectApplication.save.saveUser(MessageActivity.this);

					if (messageTypeVOList.size() == 0) {
						pullDownListView.setVisibility(View.GONE);
						order_list_null_rl.setVisibility(View.VISIBLE);
					}

				}else {
					pullDownListView.setVisibility(View.GONE);
					order_list_null_rl.setVisibility(View.VISIBLE);
				}


				// pullUp ends the running refresh; myisTop chooses between stopping the header
				// animation and relabelling the footer.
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

	/**
	 * Called with a row's views and position: the button opens the delete confirmation for that
	 * position, and tapping the row opens the detail screen with the row's messageTypeId as "type"
	 * and its name as "name".
	 */
	@Override
	public void messageItemClick(HorizontalScrollView scrollview,
			Button button, final int position, RelativeLayout rl) {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contentViewDialog(position);
			}
		});

		rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Util.openActivityR2L(MessageActivity.this,
						MessageDetailActivity.class, new String[] { "type",
								"name" }, new String[] {
								messageTypeVOList.get(position).messageTypeId,
								messageTypeVOList.get(position).name });
			}
		});

	}

	/**
	 * Builds a non-cancelable dialog from del_dialog, so only Cancel or OK closes it; dialog is
	 * assigned before show() so both listeners can reach it.
	 */
	private void contentViewDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MessageActivity.this);

		View inflate = View.inflate(this, R.layout.del_dialog, null);

		TextView tvMessage = (TextView) inflate
				.findViewById(R.id.dialog_message);
		TextView btnCancel = (TextView) inflate.findViewById(R.id.cancel);
		TextView btnOk = (TextView) inflate.findViewById(R.id.ok);

		tvMessage.setText("确定要删除当前消息码？");

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Removes the item from the in-memory list by position; after notifyDataSetChanged
				// every later row moves up one place.
				messageTypeVOList.remove(position);
				messageAdapter.notifyDataSetChanged();
				dialog.dismiss();

			}
		});
		builder.setView(inflate);
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.show();

	}
	/**
	 * Formats the current moment as yyyy-MM-dd HH:mm:ss in the device's default time zone, the
	 * form stored in messageTime.
	 */
	private String getRightTime() {
		Date date = new Date();
		String format = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}
}
