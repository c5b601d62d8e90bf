/*
 * Settings screen whose rows and title buttons all go through onClick, which picks an action by
 * view id: log out, open feedback (only when logged in), show an update dialog, rate the app in a
 * store, or open the about and guide screens. A toggle starts from ProjectApplication.isDefault
 * and records its later state in the isDefault field. A second update path sends a GET request
 * tagged "update" on the shared taskListener, and handleJson01 reads the reply, comparing version
 * names. The back key and the left title button both leave the screen the same way.
 */
package com.lanrolor.exi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.util.ToastUtils;
import com.galrario.struct.util.UpdateManager;
import com.lanrolor.yijia.R;

import org.json.JSONObject;

/**
 * 设置界面 通过这个页面跳转到 登录&注册，关于
 */

public class SettingAvtivity extends BaseActivity {
	

	/**
	 * Each of these rows is given this activity as its click listener in initView, so its id must
	 * have a case in onClick or the click does nothing here.
	 */
	private RelativeLayout exit_but_rl,setting_message_back,setting_check_update,setting_app_commit,setting_about_us,setting_guide_page,setting_help_guide;
	private ToggleButton set_nomal_address_sv_push;
	private boolean isUploadImg = false;
	/**
	 * Holds "1" when the toggle is checked and "0" when not; stays null until the toggle's state
	 * actually changes.
	 */
	private String isDefault;
	/**
	 * Built on each update click and in CheckUpdata; handleJson01 calls showUpdataDialog on it, so
	 * it must exist before an "update" reply arrives.
	 */
	public UpdateManager manager;
	

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_setting);
		
        // Runs before initView, so the saved URL values are loaded before any row can be clicked.
        ProjectApplication.save.loadParamUrls(this);
        
		initView();

	}

	/*
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		super.initView();
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_right_img =(ImageView) findViewById(R.id.title_right_but);
		title_left_image = (ImageView)findViewById(R.id.title_left_but1);
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);	
		exit_but_rl = (RelativeLayout) findViewById(R.id.exit_but_rl); 		// 注销页面
		setting_message_back = (RelativeLayout) findViewById(R.id.setting_message_back); 		// 意见反馈
		setting_check_update = (RelativeLayout) findViewById(R.id.setting_check_update); 		// 检查更新
		setting_app_commit = (RelativeLayout) findViewById(R.id.setting_app_commit); 		// 商城评分
		setting_about_us = (RelativeLayout) findViewById(R.id.setting_about_us); 		// 关于我们
		setting_guide_page = (RelativeLayout) findViewById(R.id.setting_guide_page); 		// 引导界面
		setting_help_guide = (RelativeLayout) findViewById(R.id.setting_help_guide); 		// 帮助引导
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
		title_content_tv.setText("设置");
		title_content_tv.setTextColor(android.graphics.Color.WHITE);
		set_nomal_address_sv_push = (ToggleButton)findViewById(R.id.set_nomal_address_sv_push);
		
		
		//设置普通地址的点击事件
		set_nomal_address_sv_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Only a real change of state reaches this listener, so if the start-up setChecked
				// call below leaves the toggle as it was, isDefault stays null.
				if (isChecked) {
					isDefault = "1";
				}else {
					isDefault = "0";
				}
				System.out.println("isDefault------------->"+isDefault);
			}
		});
		exit_but_rl.setOnClickListener(this);
		setting_message_back.setOnClickListener(this);
		setting_check_update.setOnClickListener(this);
		setting_app_commit.setOnClickListener(this);
		setting_about_us.setOnClickListener(this);
		setting_guide_page.setOnClickListener(this);
		setting_help_guide.setOnClickListener(this);
		
		/*
		 * isDefault不等于0时  就设为true  反之为false
		 */
		if ("0".equals(ProjectApplication.isDefault)) {
			set_nomal_address_sv_push.setChecked(false);
		}else {
			set_nomal_address_sv_push.setChecked(true);
		}
	}

	// 设置控件点击事件
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Logs out through the shared save object and clears the stored photo URL before the login
		// screen opens, so it does not show the old account's picture.
		case R.id.exit_but_rl:// 退出 
			ToastUtils.showToastShort(getApplicationContext(), "退出");
			ProjectApplication.save.logout(this);
			ProjectApplication.save.photoUrl = "";
			Util.openActivityR2L(this, LoginActivity.class);
			Toast.makeText(this, "退出登录", Toast.LENGTH_SHORT).show();

			break;
		case R.id.setting_message_back:
			// Feedback needs a logged-in user; anyone else is sent to the login screen.
			if (ProjectApplication.save.isLogin(this)) {
				Util.openActivityR2L(this, FeedbackActivity.class);
			}else {
				Util.openActivityR2L(this, LoginActivity.class);
			}
			break;
		case R.id.setting_check_update:
			// Any non-null upDateUrl, even an empty one, opens the update dialog; only null counts
			// as the newest version.
			if (ProjectApplication.save.upDateUrl != null) {
				manager = new UpdateManager(SettingAvtivity.this, handler);
				manager.showUpdataDialog(ProjectApplication.save.upDateUrl);	
			} else {
				ToastUtils.showToastLong(this, "当前是最新版本");
			}
			break;
		case R.id.setting_app_commit:
	        // A market: URI with this package name opens the store listing; with no app to handle
	        // it, startActivity throws ActivityNotFoundException and a toast is shown.
	        Uri uri = Uri.parse("market://details?id=" + getPackageName());
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        try {
	            startActivity(intent);
	        } catch (ActivityNotFoundException e) {// 没有装应用市场
	            ToastUtils.showToastShort(this, "未找到应用市场");
	        }
			break;
		case R.id.setting_about_us:
			Util.openActivityR2L(this, AboutOurActivity.class);
			break;
		case R.id.setting_guide_page:
			Util.openActivityR2L(this, HelpActivity.class);
			break;
		case R.id.setting_help_guide:
			Util.openActivityR2L(this,HelpShowActivity.class );
			break;
		// Same exit as the back key: finish, then the left-to-right close animation.
		case R.id.title_left_but1:
			finish();
			Util.closeActivityL2R(this);
			break;
		}
	}

	

	/*
	 * 手机按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes the key, so the base class does not handle back a second time.
		case KeyEvent.KEYCODE_BACK:
			finish();
			Util.closeActivityL2R(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {

			// Every message takes the default branch and goes to the normal Handler dispatch.
			switch (msg.what) {
			default:
				super.dispatchMessage(msg);
			}
		};
	}; 

	/**
	 *  检查更新
	 */
	private void CheckUpdata() {
		manager = new UpdateManager(SettingAvtivity.this, handler);

		HttpRequestParamManager requestParam = new HttpRequestParamManager();
		requestParam.add("platform", "android");
		// The task name on the shared taskListener is how handleJson01 tells this reply apart from
		// other requests.
		taskListener.setTaskName("update");
		HttpRequest task = new HttpRequest(
				"http://shop-api.example/server/api//member/update.json", requestParam,
				taskListener);
		task.sendGetRequest(this);
		
		Log.e("====更新参数=====", "============http://shop-api.example/server/api//member/update.json?platform=android" + 
								"&downUrl=www.baidu.com&version=" + ProjectApplication.appversion +"&desc=描述");
	}
	
	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		Log.e("====更新=====", "============" + json);
		// Replies for other task names are left to the base handling alone.
		if (taskListener.getTaskName().equals("update")) {
			try {
				JSONObject jo = new JSONObject(json);
				jo = jo.getJSONObject("stateVO");
				// stateVO and updateVO are siblings, so after a 200 code the whole JSON is parsed
				// again to reach updateVO.
				if (jo.getInt("code") == 200) {
					jo = new JSONObject(json);
					jo = jo.getJSONObject("updateVO");
					String version = jo.getString("version");
					String current = Util.getVersionName(this);
					// String compareTo works character by character: current "1.10" against "1.9"
					// stops at '1' < '9' and counts as older. A current name of "0" skips the
					// dialog.
					if(!"0".equals(current) && current.compareTo(version) < 0){//提示版本有更新
						if (!TextUtils.isEmpty(jo.getString("downUrl"))) {
							manager.showUpdataDialog(jo.getString("downUrl"));
						}	
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.d("king", "dddddddd");
			}

		}
	}
}
