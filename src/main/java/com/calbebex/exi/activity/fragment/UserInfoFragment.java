package com.calbebex.exi.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.activity.UserInfoEditActivity;
import com.calbebex.exi.activity.WebViewActivity;
import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.image.ImageDisplay;
import com.lanrolor.exi.activity.AddressCommonListActivity;
import com.lanrolor.exi.activity.BalanceActivity;
import com.lanrolor.exi.activity.HelpShowActivity;
import com.lanrolor.exi.activity.LoginActivity;
import com.lanrolor.exi.activity.PayPasswordActivity;
import com.lanrolor.exi.activity.SettingAvtivity;
import com.lanrolor.yijia.R;

/**
 * 个人中心
 */
public class UserInfoFragment extends BaseFragment {
	private View userInfoView;
	private ImageView personal_head_img;
	private TextView personal_username_tv, personal_phone_tv, presonal_phone_tv;
	private RelativeLayout personal_info_rl, personal_balance_rl, personal_address_rl, personal_integral_rl,
			personal_pay_passd_rl, personal_setting_rl, personal_setting_question, personal_phoneNum_rl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		userInfoView = inflater.inflate(R.layout.about_information, null);
		initView();
		return userInfoView;
	}

	@Override
	public void initView() {
		super.initView();
		title_content_tv = (TextView) userInfoView.findViewById(R.id.title_content_tv);
		title_content_tv.setText("个人中心");
		personal_head_img = (ImageView) userInfoView.findViewById(R.id.personal_head_img);
		personal_username_tv = (TextView) userInfoView.findViewById(R.id.personal_username_tv);
		personal_phone_tv = (TextView) userInfoView.findViewById(R.id.personal_phone_tv);
		presonal_phone_tv = (TextView) userInfoView.findViewById(R.id.presonal_phone_tv);
		personal_info_rl = (RelativeLayout) userInfoView.findViewById(R.id.personal_info_rl);
		personal_balance_rl = (RelativeLayout) userInfoView.findViewById(R.id.personal_balance_rl);
		personal_address_rl = (RelativeLayout) userInfoView.findViewById(R.id.personal_address_rl);
		personal_integral_rl = (RelativeLayout) userInfoView.findViewById(R.id.personal_integral_rl);
		personal_pay_passd_rl = (RelativeLayout) userInfoView.findViewById(R.id.personal_pay_passd_rl);
		personal_setting_rl = (RelativeLayout) userInfoView.findViewById(R.id.personal_setting_rl);
		personal_setting_question = (RelativeLayout) userInfoView.findViewById(R.id.personal_setting_question);
		personal_phoneNum_rl = (RelativeLayout) userInfoView.findViewById(R.id.personal_phoneNum_rl);
		personal_info_rl.setOnClickListener(this);
		personal_balance_rl.setOnClickListener(this);
		personal_address_rl.setOnClickListener(this);
		personal_integral_rl.setOnClickListener(this);
		personal_pay_passd_rl.setOnClickListener(this);
		personal_setting_rl.setOnClickListener(this);
		personal_setting_question.setOnClickListener(this);
		personal_phoneNum_rl.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (ProjectApplication.save.isLogin(getActivity())) {
			personal_username_tv.setText(ProjectApplication.save.userName);
			personal_phone_tv.setText(ProjectApplication.save.tel);
			ImageDisplay.display(personal_head_img, ProjectApplication.save.photoUrl,
					ProjectApplication.CACHE_DIR, R.drawable.head_img_bg);
		} else {
			personal_username_tv.setText("登录/注册");
			personal_phone_tv.setText("");
			personal_head_img.setImageResource(R.drawable.head_img_bg);
		}
		presonal_phone_tv.setText(ProjectApplication.serviceTelphone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_integral_rl:
			Util.openActivityR2L(getActivity(), WebViewActivity.class, new String[] { "address", "title" },
					new String[] { ProjectApplication.save.pointUrl, "积分商城" });
			return;
		case R.id.personal_setting_rl:
			Util.openActivityR2L(getActivity(), SettingAvtivity.class);
			return;
		case R.id.personal_setting_question:
			Util.openActivityR2L(getActivity(), HelpShowActivity.class);
			return;
		case R.id.personal_phoneNum_rl:
			if (!Util.isNullOfString(ProjectApplication.serviceTelphone)) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ProjectApplication.serviceTelphone)));
			}
			return;
		}
		// 以下各项需要登录
		if (!ProjectApplication.save.isLogin(getActivity())) {
			Util.openActivityR2L(getActivity(), LoginActivity.class);
			return;
		}
		switch (v.getId()) {
		case R.id.personal_info_rl:
			Util.openActivityR2L(getActivity(), UserInfoEditActivity.class);
			break;
		case R.id.personal_balance_rl:
			Util.openActivityR2L(getActivity(), BalanceActivity.class);
			break;
		case R.id.personal_address_rl:
			Util.openActivityR2L(getActivity(), AddressCommonListActivity.class);
			break;
		case R.id.personal_pay_passd_rl:
			Util.openActivityR2L(getActivity(), PayPasswordActivity.class);
			break;
		}
	}
}
