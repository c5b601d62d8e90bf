/*
 * Side menu: onCreateView inflates layout_menu and initLeftMenuView sends every entry's clicks to
 * onClick. Each onResume redraws the header from ProjectApplication.save. A logged-in user gets
 * their name, photo and a red log-out label; otherwise the default image and a black log-in label
 * are shown. onClick dispatches on view id: account entries send a logged-out user to
 * LoginActivity, the phone entry opens a call dialog and the exit entry opens a confirm dialog.
 * Both dialogs are built on first use and kept in fields, and their buttons route back through
 * onClick or their own listeners. MobclickAgent is told of every resume and pause.
 */
package com.calbebex.exi.activity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calbebex.exi.activity.AboutOurActivity;
import com.calbebex.exi.activity.LoginActivity;
import com.calbebex.exi.activity.PriceListActivity;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.RoundImageView;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.image.ImageDisplay;
import com.lanrolor.exi.activity.MainActivityNew;
import com.lanrolor.yijia.R;
import com.umeng.analytics.MobclickAgent;

public class MenuFragment  extends Fragment implements View.OnClickListener {
	public RoundImageView head_img;
	public TextView left_username_tv;
	public TextView left_userinfo_rl;
	public TextView left_price_record_rl;
	public TextView left_order_record_rl;
	public TextView left_service_phone_rl;
	public TextView left_about_us_rl;
	public TextView left_exit_tv;
	/**
	 * Built on the first showDialogForCall and reused afterwards; popViewForCall is kept so later
	 * calls can update its message and OK listener.
	 */
	private Dialog dialogForCall;
	private View popViewForCall;
	private View popViewForExit;
	private Button dialog_title_but;
	private Button dialog_message_but;
	private Button dialog_cancle_but;
	private Dialog dialogForExit;
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_menu, null);
		initLeftMenuView();
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reported on each resume and matched by MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(getActivity());
		// Checked again on every resume, so the header follows a login or logout done in another
		// activity.
		if (ProjectApplication.save.isLogin(getActivity())) {
			left_username_tv.setText(ProjectApplication.save.userName);
			left_exit_tv.setText("注   销");
			left_exit_tv.setTextColor(getActivity().getResources().getColor(R.color.red));
			ImageDisplay.display(head_img, ProjectApplication.save.photoUrl,
					ProjectApplication.CACHE_DIR,R.drawable.head_img_bg);
		}else {
			head_img.setBackgroundResource(R.drawable.head_img_bg);
			left_exit_tv.setText("登   录");
			left_exit_tv.setTextColor(getActivity().getResources().getColor(R.color.black));
		}
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}
	private void initLeftMenuView() {
		head_img = (RoundImageView) view.findViewById(R.id.namelogo);
		left_username_tv = (TextView) view.findViewById(R.id.name);
		left_userinfo_rl = (TextView) view.findViewById(R.id.information);
		left_order_record_rl = (TextView) view
				.findViewById(R.id.left_order_record_tv);
		left_price_record_rl = (TextView) view
				.findViewById(R.id.left_price_record_tv);
		left_service_phone_rl = (TextView) view
				.findViewById(R.id.left_phone_tv);
		left_about_us_rl = (TextView) view.findViewById(R.id.left_abouts_tv);
		left_exit_tv = (TextView) view.findViewById(R.id.exit);
		// left_username_tv has no case in onClick, so its clicks do nothing.
		left_username_tv.setOnClickListener(this);
		left_userinfo_rl.setOnClickListener(this);
		left_order_record_rl.setOnClickListener(this);
		left_price_record_rl.setOnClickListener(this);
		left_service_phone_rl.setOnClickListener(this);
		left_about_us_rl.setOnClickListener(this);
		left_exit_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This id is the confirm button of the exit dialog, not a menu entry. It logs out and
		// clears photoUrl, the name and the avatar, then opens LoginActivity and closes the
		// dialog. dialogForExit is non-null here, because this button exists only once
		// showDialogForExit has built the dialog.
		case R.id.dialog_get_pic_btn_select:
			ProjectApplication.save.logout(getActivity());
			ProjectApplication.save.photoUrl = "";
			left_username_tv.setText("");
			head_img.setImageResource(R.drawable.head_img_bg);
			Util.openActivityR2L(getActivity(), LoginActivity.class);
			Toast.makeText(getActivity(), "退出登录", Toast.LENGTH_SHORT).show();
			dialogForExit.dismiss();
			break;
		case R.id.dialog_get_pic_btn_cancel:
			dialogForExit.dismiss();
			break;
		// The information and order-record entries both open MainActivityNew when logged in and
		// LoginActivity otherwise.
		case R.id.information:
			if (ProjectApplication.save.isLogin(getActivity())) {
				Util.openActivityR2L(getActivity(), MainActivityNew.class);
			} else {
				Util.openActivityR2L(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.left_order_record_tv:
			if (ProjectApplication.save.isLogin(getActivity())) {
				Util.openActivityR2L(getActivity(), MainActivityNew.class);
			} else {
				Util.openActivityR2L(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.left_price_record_tv:
			Util.openActivityR2L(getActivity(), PriceListActivity.class);
			break;
		case R.id.left_abouts_tv:
			Util.openActivityR2L(getActivity(), AboutOurActivity.class);
			break;
		// Only a logged-in user gets ProjectApplication.serviceTelphone. Otherwise the fixed text
		// in the else branch is passed as both the shown message and the number to dial.
		case R.id.left_phone_tv:
			if (ProjectApplication.save.isLogin(getActivity())) {
				showDialogForCall(getActivity(), "客服电话", ProjectApplication.serviceTelphone, ProjectApplication.serviceTelphone);
			}else {
				showDialogForCall(getActivity(), "客服电话", "0000-00000000", "0000-00000000");
			}
			break; 
		// The exit entry doubles as login: onResume sets its label to match the branch taken here.
		case R.id.exit:
			if (ProjectApplication.save.isLogin(getActivity())) {
				showDialogForExit("退出", "确认退出", "取消");
				}else {
					Util.openActivityR2L(getActivity(), LoginActivity.class);
				}
			break;		
		}
	}

	/**
	 * Only the first call builds the dialog, so the sure and cancle texts of that call are kept
	 * for every later show.
	 */
	private void showDialogForExit(String title,String sure,String cancle) {
		if (dialogForExit == null) {
			// Reuses dialog_get_pic_layout: the first button is hidden, the second serves as
			// confirm and the third as cancel, and both reach onClick through their ids.
			popViewForExit = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_get_pic_layout, null);
			dialog_title_but = (Button) popViewForExit.findViewById(R.id.dialog_get_pic_btn_start_camera);
			dialog_message_but = (Button) popViewForExit.findViewById(R.id.dialog_get_pic_btn_select);
			dialog_message_but.setOnClickListener(this);
			dialog_cancle_but = (Button) popViewForExit.findViewById(R.id.dialog_get_pic_btn_cancel);
			dialog_cancle_but.setOnClickListener(this);

			dialog_title_but.setVisibility(View.GONE);
			dialog_message_but.setText(sure);
			dialog_cancle_but.setText(cancle);
			dialogForExit = new Dialog(getActivity(), R.style.CustomDialog);
			dialogForExit.setCanceledOnTouchOutside(true);
			dialogForExit.setContentView(popViewForExit);
			// Asks for a full-width, content-high dialog anchored to the bottom of the screen,
			// with a bottom slide animation.
			Window window = dialogForExit.getWindow();
			window.setWindowAnimations(R.style.AnimationBottonInBottomOut);
			WindowManager.LayoutParams wml = window.getAttributes();
			wml.width = WindowManager.LayoutParams.FILL_PARENT;
			wml.height = WindowManager.LayoutParams.WRAP_CONTENT;
			wml.gravity = Gravity.BOTTOM;
		}
		dialogForExit.show();
	}
	/**
	 * Builds the dialog once and caches it. The title and OK text are set only at build time. The
	 * message and OK listener are reset on each call, so the phonenumber of the latest call is the
	 * one dialed.
	 */
	private void showDialogForCall(final Context context ,String pTitle, String pMsg , final String phonenumber) {
		if (dialogForCall == null) {
			popViewForCall = LayoutInflater.from(getActivity()).inflate(R.layout.r_okcanceldialogview, null);
			((TextView)popViewForCall.findViewById(R.id.dialog_title)).setText(pTitle);
			((Button)popViewForCall.findViewById(R.id.ok)).setText("呼叫客服");
			((Button)popViewForCall.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialogForCall.dismiss();
				}
			});
			dialogForCall = new Dialog(getActivity(), R.style.CustomDialog);
			dialogForCall.setCanceledOnTouchOutside(true);
			dialogForCall.setContentView(popViewForCall);
			Window window = dialogForCall.getWindow();
			window.setWindowAnimations(R.style.AnimationBottonInBottomOut);
			WindowManager.LayoutParams wml = window.getAttributes();
			wml.width = WindowManager.LayoutParams.FILL_PARENT;
			wml.height = WindowManager.LayoutParams.WRAP_CONTENT;
			wml.gravity = Gravity.BOTTOM;
		}
		((TextView) popViewForCall.findViewById(R.id.dialog_message)).setText(pMsg);
		((Button)popViewForCall.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is dismissed before dialing. A number that Util.isNullOfString
				// rejects just closes the dialog. ACTION_CALL places the call directly, which on
				// Android needs the CALL_PHONE permission.
				dialogForCall.dismiss();
				if (!Util.isNullOfString(phonenumber)) {
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phonenumber));
					context.startActivity(callIntent);
				}
			}
		});
		dialogForCall.show();
	}
	/**
	 * Unlike showDialogForCall, this builds a new dialog on every call and keeps no field.
	 */
	protected void showCallDialog(final Context context ,String pTitle, String pMsg, final String phonenumber) {
		final Dialog lDialog = new Dialog(context, R.style.CustomDialog);
		Window window = lDialog.getWindow();
		window.setWindowAnimations(R.style.AnimationBottonInBottomOut);
		WindowManager.LayoutParams wml = window.getAttributes();
		wml.width = WindowManager.LayoutParams.FILL_PARENT;
		wml.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wml.gravity = Gravity.BOTTOM;
		// requestWindowFeature has to come before setContentView, since Android refuses feature
		// requests once content is set.
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_okcanceldialogview);
		((TextView)lDialog.findViewById(R.id.dialog_title)).setText(pTitle);
		((TextView) lDialog.findViewById(R.id.dialog_message)).setText(pMsg);
		((Button)lDialog.findViewById(R.id.ok)).setText("呼叫客服");
		((Button)lDialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				lDialog.dismiss();
			}
		});
		((Button)lDialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				lDialog.dismiss();
				// The check is on ProjectApplication.serviceTelphone, while the number dialed is
				// phonenumber.
				if (!Util.isNullOfString(ProjectApplication.serviceTelphone)) {
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phonenumber));
					context.startActivity(callIntent);
				}
			}
		});
		lDialog.show();
	}
}
