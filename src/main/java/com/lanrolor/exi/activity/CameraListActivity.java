/*
 * Shows the current shop's cameras in a grid and opens playback for the one tapped. Each time the
 * screen resumes it posts the stored sessionId and shopId to the camera list endpoint, tagging the
 * shared taskListener as "camerList". handleJson01 parses the reply and either fills the grid or
 * swaps in the empty-state layout. The parsed list is kept in a field so that onItemClick can look
 * up the tapped camera's shareId and uk by position and pass them to PlayActivity. The title back
 * button and the hardware back key both finish the screen with a left-to-right close transition.
 */
package com.lanrolor.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.adapter.CameralistAdapter;
import com.calbebex.exi.bean.CameraDetailBean;
import com.calbebex.exi.bean.CameraListBean;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.MyGridView;
import com.calbebex.exi.view.XListView.IXListViewListener;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.parserjson.GsonJsonParser.GosnParseException;
import com.lanrolor.yijia.R;

import java.util.List;

public class CameraListActivity extends BaseActivity implements IXListViewListener,OnItemClickListener{

	private CameralistAdapter cameralistAdapter;
	private MyGridView camera_listview;
	private CameraListBean cameralist;
	private RelativeLayout order_list_null_rl;
	private List<CameraDetailBean> list;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_list_activity);
		// Loads the saved city and shop selection into the shared save object before anything
		// reads its sessionId or shopId fields.
		ProjectApplication.save.loadCityMessage(this);
		initView();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Requesting here rather than in onCreate refetches the list every time the screen comes
		// back to the foreground, for example after PlayActivity closes.
		requestCameraList();
	}

	

	@Override
	protected void initView() {
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		order_list_null_rl = (RelativeLayout) findViewById(R.id.order_list_null_rl);
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
		title_content_tv.setText("摄像头列表");
		title_content_tv.setTextColor(Color.WHITE);
		camera_listview = (MyGridView) findViewById(R.id.camera_gridview);
		camera_listview.setOnItemClickListener(this);
	}

	/**
	 * Shows the loading dialog and then sends the request with sessionId and shopId taken from the
	 * shared save object.
	 */
	private void requestCameraList() {
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("shopId", ProjectApplication.save.shopId);
	     // The task name is set on the shared listener before each request so the reply can be
	     // told apart from other requests that go through the same listener.
	     taskListener.setTaskName("camerList");
         new HttpRequest("http://api.laundry.example/server/api/camera/list.json",
            		requestParamManager, taskListener).sendPostRequest(this);
	}
	
	/**
	 * The grid is filled only when stateVO.code is 200 and cameraVOList has at least one entry. A
	 * non-200 code or an empty or null list hides the grid and shows the empty layout. A null
	 * stateVO leaves the views untouched. A parse failure only prints the stack trace.
	 */
	protected void handleJson01(String json) {
		super.handleJson01(json);
		Log.e("======订单列表======", "======订单列表======="+json);
		try {
			cameralist = GsonJsonParser.parseStringToObject(json, CameraListBean.class);
			if (cameralist.stateVO!=null) {
				if (cameralist.stateVO.code==200) {
					if (cameralist.cameraVOList!=null && cameralist.cameraVOList.size() > 0) {
						// The list is kept in a field because onItemClick indexes it. The adapter
						// is built over the same list, so a grid position maps to the same
						// element.
						list = cameralist.cameraVOList;
						cameralistAdapter = new CameralistAdapter(this, list);
						camera_listview.setAdapter(cameralistAdapter);
					} else  {
						camera_listview.setVisibility(View.GONE);
						order_list_null_rl.setVisibility(View.VISIBLE);
					}
				} else {
					camera_listview.setVisibility(View.GONE);
					order_list_null_rl.setVisibility(View.VISIBLE);
				}
			}
		} catch (GosnParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pull-to-refresh and load-more are no-ops. The list is refreshed only through onResume.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_but1:
			finish();
			Util.closeActivityL2R(this);
			break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default handling does not run after finish
		// and the custom left-to-right transition is the one that applies.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			Util.closeActivityL2R(this);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int arg2, long id) {
		// arg2 is the tapped grid position. For example, the third cell (arg2 = 2) sends
		// list.get(2)'s shareId and uk as the "shareId" and "uk" extras.
		Util.openActivityR2L(this, PlayActivity.class,
				new String[] {"shareId", "uk" },
				new String[] {list.get(arg2).shareId,list.get(arg2).uk});
	}

}
