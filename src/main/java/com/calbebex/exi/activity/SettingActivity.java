/*
 * Builds the settings screen, whose rows open feedback (or login when not signed in), show an
 * update toast, open this app's store page, show the about and help pages in WebViewActivity, open
 * the guide screen, and sign out. A switch writes its state into the application-wide static
 * ProjectApplication.isDefault as "1" or "0", and initView reads that same static to set the
 * switch's starting position. Every registered click goes through onClick, which first hands the
 * view to BaseActivity.onClick and then dispatches on the view id.
 */
package com.calbebex.exi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.MySwitchView;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.exi.activity.BaseActivity;
import com.lanrolor.exi.activity.FeedbackActivity;
import com.lanrolor.exi.activity.HelpActivity;
import com.lanrolor.yijia.R;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {
	private RelativeLayout setting_message_back;
	private RelativeLayout setting_check_update;
	private RelativeLayout setting_app_commit;
	private RelativeLayout setting_about_us;
	private RelativeLayout setting_guide_page;
	private RelativeLayout setting_help_guide;

	private boolean isUploadImg = false;
	private RelativeLayout exit_but_rl;
	private MySwitchView set_nomal_address_sv_push;
	private String isDefault;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// These title-bar fields are inherited from BaseActivity and filled here. Only
		// title_left_but1 gets the back listener, which the title_left_but1 case in onClick
		// handles.
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		exit_but_rl = (RelativeLayout) findViewById(R.id.exit_but_rl);

		setting_message_back = (RelativeLayout) findViewById(R.id.setting_message_back);
		// 版本更新
		setting_check_update = (RelativeLayout) findViewById(R.id.setting_check_update);
		setting_app_commit = (RelativeLayout) findViewById(R.id.setting_app_commit);
		setting_about_us = (RelativeLayout) findViewById(R.id.setting_about_us);
		setting_guide_page = (RelativeLayout) findViewById(R.id.setting_guide_page);
		setting_help_guide = (RelativeLayout) findViewById(R.id.setting_help_guide);

		// title_left_img only gets the back-arrow drawable. Clicks on the left side are caught by
		// title_left_image.
		title_left_img.setBackgroundResource(R.drawable.back_05);

		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
		title_content_tv.setText("设置");
		title_content_tv.setTextColor(Color.WHITE);
		set_nomal_address_sv_push = (MySwitchView) findViewById(R.id.set_nomal_address_sv_push);
		// The listener keeps a local copy and the shared static in step, so other screens reading
		// ProjectApplication.isDefault see the user's choice.
		set_nomal_address_sv_push
				.setOnChangeListener(new MySwitchView.OnSwitchChangedListener() {

					@Override
					public void onSwitchChange(MySwitchView switchView,
							boolean isChecked) {
						if (isChecked) {
							isDefault = "1";
							ProjectApplication.isDefault = "1";
						} else {
							isDefault = "0";
							ProjectApplication.isDefault = "0";
						}

						System.out.println("isDefault------------->" + isDefault);
					}
				});
		exit_but_rl.setOnClickListener(this);
		setting_message_back.setOnClickListener(this);
		setting_check_update.setOnClickListener(this);
		setting_app_commit.setOnClickListener(this);
		setting_about_us.setOnClickListener(this);
		setting_guide_page.setOnClickListener(this);
		setting_help_guide.setOnClickListener(this);
		// Only the exact string "0" turns the switch off. Any other value, including null, leaves
		// it on, because "0".equals(null) is false.
		if ("0".equals(ProjectApplication.isDefault)) {
			set_nomal_address_sv_push.setChecked(false);
		} else {
			set_nomal_address_sv_push.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.setting_message_back:
			// Feedback needs a signed-in user. Without one, the same row sends the user to
			// LoginActivity instead.
			if (ProjectApplication.save.isLogin(this)) {
				Util.openActivityR2L(this, FeedbackActivity.class);
			} else {
				Util.openActivityR2L(this, LoginActivity.class);
			}
			break;
		case R.id.setting_check_update:
			// No server is contacted for the update check; this row always shows the same toast.
			ToastUtils.showToastLong(this, "当前是最新版本");
			break;
		case R.id.setting_app_commit:
			// The market: URI names this app's own package, so whichever installed store handles
			// the URI opens this app's page.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// When no installed app handles the market: URI, startActivity throws
			// ActivityNotFoundException, and a short toast is shown instead of crashing.
			try {
				startActivity(it);
			} catch (ActivityNotFoundException e) {// 没有装应用市场
				ToastUtils.showToastShort(this, "未找到应用市场");
			}
			break;
		case R.id.setting_about_us:
			Intent intent2 = new Intent(this, WebViewActivity.class);
			// WebViewActivity reads the page URL from the "address" extra and the header text from
			// "title". The URL comes from the shared save object.
			intent2.putExtra("address", ProjectApplication.save.aboutUrl);
			intent2.putExtra("title", "关于我们");
			startActivity(intent2);
			break;
		case R.id.setting_guide_page:
			Util.openActivityR2L(this, HelpActivity.class);
			break;
		case R.id.setting_help_guide:
			Intent intent4 = new Intent(this, WebViewActivity.class);
			intent4.putExtra("address", ProjectApplication.save.helpGuideUrl);
			intent4.putExtra("title", "帮助手册");
			startActivity(intent4);
			break;
		// Sign-out clears the stored login through save.logout, blanks the cached photo URL so the
		// next user does not see the old avatar, and then opens the login screen.
		case R.id.exit_but_rl:
			ToastUtils.showToastShort(getApplicationContext(), "退出");
			ProjectApplication.save.logout(this);
			ProjectApplication.save.photoUrl = "";
			Util.openActivityR2L(this, LoginActivity.class);
			Toast.makeText(this, "退出登录", Toast.LENGTH_SHORT).show();
			break;
		case R.id.title_left_but1:
			finish();
			break;
		default:
			break;

		}
	}

}
