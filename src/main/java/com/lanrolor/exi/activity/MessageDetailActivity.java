/*
 * Shows one type of message as a paged list that refreshes when pulled down and loads the next
 * page when pulled up. The message type and title come from the launching intent.
 * requestMessageDetial sends a GET for the current pageNum and tags the shared taskListener with
 * "messageDetial". handleJson01 matches that tag, then either replaces the list (page 1) or
 * appends to it. The pull listener sets pageNum before each request, and the response handler ends
 * the pull and then its animation or footer text.
 */
package com.lanrolor.exi.activity;

import android.app.AlertDialog;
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

import com.calbebex.exi.adapter.MessageDetialAdapter;
import com.calbebex.exi.bean.MessageDetial;
import com.calbebex.exi.listener.MessageDetialDeleteListener;
import com.calbebex.exi.pulldownlistview.PullDownListView;
import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

import java.util.List;

/**
 * 
 * 消息二级页面
 *
 */
public class MessageDetailActivity extends BaseActivity implements MessageDetialDeleteListener {
	
	/**
	 * Created anew for each page-1 response and reused for appends, so it stays null until the
	 * first successful page arrives.
	 */
	private MessageDetialAdapter messageAdapter;
	private boolean isCollect = false; //显示是否勾选
	private String type; //消息类型
	private String name; //消息名称
	/**
	 * Page to request next: 1 on first load and on pull-down refresh, raised by one on each
	 * pull-up.
	 */
	private int pageNum = 1; //分页默认页数
	private int pageId = -1; //分页默认=-1
	private boolean nextPage = true; //是否存在下一页
	/**
	 * The same list object the adapter shows; later pages are added into it in place, so the
	 * adapter must be notified afterwards.
	 */
	private List<MessageDetial.MessageVO> messageVOList;
	private RelativeLayout order_list_null_rl;
	
    PullDownListView pullDownListView;
    private Handler handler;
	private AnimationDrawable animationDrawable;
	/**
	 * Set by onRefreshing, so the response handler knows whether to stop the header animation or
	 * update the footer text.
	 */
	private boolean myisTop;
	private TextView progressView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_activity);
		type = getIntent().getStringExtra("type");          //获取消息类型
		name = getIntent().getStringExtra("name");          //获取消息类型名称
		initTitleView();                                    //初始化顶部栏
		initView();                                         //初始化控件
		requestMessageDetial();                         //发送请求数据
		showLoadngDialog();
	}
	
	@Override
	public void initTitleView() {
		super.initTitleView();
		title_content_tv.setText(name);
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_right_img.setImageResource(R.drawable.collect_nomal_img);
		title_content_tv.setTextColor(Color.WHITE);
	}
	
	@Override
	protected void initView() {
		super.initView();
		order_list_null_rl = (RelativeLayout) findViewById(R.id.order_list_null_rl);//无数据界面
		pullDownListView = (PullDownListView) findViewById(R.id.pullDownListView);
		progressView = (TextView) findViewById(R.id.progressView);
		final ImageView eyeView = (ImageView) findViewById(R.id.eyeView);
		pullDownListView.setOnPullHeightChangeListener(new PullDownListView.OnPullHeightChangeListener() {
		 	@Override
		 	public void onTopHeightChange(int headerHeight, int pullHeight) {
			 	// Maps pull distance to a 0–1 progress: under half the header height gives 0, then
			 	// it rises linearly and is capped at 1. For a 100px header, a 75px pull gives 0.75
			 	// → 0.5, and a pull of 100px or more gives 1.
			 	float r = (float)pullHeight/headerHeight;
			 	r = r < 0.5 ? 0 : (r - 0.5f) / 0.5f;
			 	r = r > 1 ? 1 : r;
				// Only at full progress, and not while a refresh runs, is the animated refresh
				// image set and its AnimationDrawable kept for onRefreshing to start.
				if (!pullDownListView.isRefreshing() && r >= 1) {
					eyeView.setImageResource(R.drawable.refresh_title);
					animationDrawable = (AnimationDrawable) eyeView.getDrawable();
				}
			}

		  	@Override
		  	public void onBottomHeightChange(int footerHeight, int pullHeight) {
			  	float r = (float)pullHeight/footerHeight;
			  	r = r < 0.5 ? 0 : (r - 0.5f) / 0.5f;
			  	if (!pullDownListView.isRefreshing()) {
				  	progressView.setText("正在加载");
			  	}
		  	}

		  	@Override
	  		public void onRefreshing(boolean isTop) {
		  		// Remembered so handleJson01 knows which end of the list started the load.
		  		myisTop = isTop;
		    	Log.e("===myisTop====", "====myisTop====="+myisTop);
				// Pull-down restarts from page 1 and starts the drawable captured in
				// onTopHeightChange; pull-up asks for the following page.
				if(isTop) {
					pageNum = 1;
					requestMessageDetial();
					animationDrawable.start();
				} else {
					pageNum ++;
					requestMessageDetial();
					progressView.setText("正在加载");
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Title back image: finish, then play the left-to-right exit transition.
		case R.id.title_left_but1:
			finish();
			Util.closeActivityL2R(this);
			break;

		default:
			break;
		}
		
	}
	
	// 点击返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			Util.closeActivityL2R(this);
			// Returning true consumes the back key, so the default handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 获取消息详情
	 */
	private void requestMessageDetial() {

		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		// Query sent: the session, the message type, the current page and a fixed page size of 10
		// records.
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("messageTypeId", type);
		requestParamManager.add("pageNo", String.valueOf(pageNum));
		requestParamManager.add("recordNum", String.valueOf(10));
		// The tag is read back in handleJson01 to tell this response apart from other requests
		// that share taskListener.
		taskListener.setTaskName("messageDetial");
		HttpRequest httpRequest = new HttpRequest("http://api.laundry.example/server/api/message/list.json", requestParamManager, taskListener);
		httpRequest.sendGetRequest(this);
		// The logged query string masks the session id.
		Log.e("==========", "=====消息详情接口======" + "http://api.laundry.example/server/api/message/list.json" + "?" + "&sessionId=" + "***" + "&messageTypeId=" + type + "&pageNo=" + String.valueOf(pageNum) + "&recordNum=" + String.valueOf(10));
	}
	
	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		try {
			if (taskListener.getTaskName().equals("messageDetial")) {
			Log.e("=====一级消息======", "=======一级消息========"+json);
			MessageDetial messageType = GsonJsonParser.parseStringToObject(json, MessageDetial.class);

				// A null list means no data. Only on page 1 is the list hidden and the empty view
				// shown, so an empty later page keeps what is already displayed.
				if(messageType.messageVOList == null || "".equals(messageType.messageVOList)) {
					if(pageNum == 1){
						pullDownListView.setVisibility(View.GONE);
						order_list_null_rl.setVisibility(View.VISIBLE);
					}
				}else {
					Log.e("=====执行执行======", "=======执行11111========");
					// The server's more-pages flag is kept in nextPage.
					nextPage = messageType.pageVO.nextPage;
					// Only status code 200 updates the list; any other code hides it and shows the
					// empty view, even on later pages.
					if (messageType.stateVO.code == 200) {
						// Later pages are appended one by one into the shared list; page 1
						// replaces the list and attaches a new adapter.
						if((pageNum != 1)){
							List<MessageDetial.MessageVO> messageVOListMore = messageType.messageVOList;
							for(int i = 0; i < messageVOListMore.size(); i++){
								messageVOList.add(messageVOListMore.get(i));
							}
							messageAdapter.notifyDataSetChanged();
						}else {
							messageVOList = messageType.messageVOList;
							messageAdapter = new MessageDetialAdapter(this,this, messageVOList);
							pullDownListView.getListView().setAdapter(messageAdapter);
						}
					} else {
						pullDownListView.setVisibility(View.GONE);
						order_list_null_rl.setVisibility(View.VISIBLE);
					}
				}

				// Runs for every matched response, with or without data, ending the pull. A parse
				// failure is only printed and skips this, leaving the pull state as it was.
				pullDownListView.pullUp();
				if(myisTop){
					animationDrawable.stop();
				}else {
					progressView.setText("加载完成");
				}
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void messageItemClick(int position, RelativeLayout rl) {

		// Registers a long-click handler that returns false, so the long press is not consumed.
		rl.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return false;
			}
		});
	}

	/**
	 * Held in a field so the button listeners, which run after create(), can dismiss it.
	 */
	private AlertDialog dialog;
	/**
	 * 弹出删除确认框
	 */
	private void contentViewDialog() {
		// Builds the delete-confirm dialog from a custom layout; both buttons dismiss it, and
		// confirming only shows a short toast.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.del_dialog, null);
		TextView tvMessage = (TextView) view.findViewById(R.id.dialog_message);
		TextView btnCancel = (TextView) view.findViewById(R.id.cancel);
		TextView btnOk = (TextView) view.findViewById(R.id.ok);

		tvMessage.setText("确定要删除当前消息吗？");
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ToastUtils.showToastShort(MessageDetailActivity.this,"确定");
			}
		});

		builder.setView(view);
		builder.setCancelable(true);
		dialog = builder.create();
		dialog.show();
	}
}
