/*
 * Shows an introduction screen with two tabs switched by buttons: a scrolling text panel, and a
 * swipeable sequence of process pictures with a matching step image below. The ImageSwitcher gets
 * its child views from makeView. onTouch compares the x positions of a touch's down and up events
 * and moves pictureIndex cyclically through the picture arrays. Each step updates the switcher and
 * the step image at the same index. Tapping service_title4 opens a bottom-anchored call dialog
 * that is built on first use and reused afterwards. Both the back key and the left title button
 * close the screen.
 */
package com.lanrolor.exi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.calbebex.exi.utils.Util;
import com.lanrolor.yijia.R;

/*
 *	介绍
 * **/
public class ServiceShowActivity extends BaseActivity implements ViewSwitcher.ViewFactory,View.OnTouchListener{
	/**
	 * X positions recorded at ACTION_DOWN and ACTION_UP; their difference decides the swipe
	 * direction.
	 */
	private float touchDownX; 
	private float touchUpX;
	private ImageSwitcher imageSwicher;//图片浏览
	/**
	 * Index shared by both picture arrays, kept in 0..5 by the wrap-around in onTouch.
	 */
	private int pictureIndex;//切换的索引	
	private TextView service_tv1,service_tv2,service_tv3,service_tv4,service_tv5,service_title4;
	private Button service_introduction_tv,service_flow_tv;//服务介绍，服务流程
	private ScrollView service_show_sv;//服务介绍布局
	private ImageView iv;//流程提示图
	/**
	 * Parallel to ivPictures: the same index picks the large picture here and its step image
	 * there, so both arrays need the same length.
	 */
	private int [] arrayPictures = {R.drawable.intr_order,R.drawable.intr_take,R.drawable.intr_wash,
			R.drawable.intr_give,R.drawable.intr_evelua,R.drawable.intr_share};
	private int [] ivPictures = {R.drawable.intr_floworder,R.drawable.intr_flowtake,R.drawable.intr_flowwash,
			R.drawable.intr_flowgive,R.drawable.intr_flowevelua,R.drawable.intr_flowshare};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_show_avtivity);
		initView();
	}
	
	protected void initView() {
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		service_tv1 = (TextView) findViewById(R.id.service_tv1);
		service_tv2 = (TextView) findViewById(R.id.service_tv2);
		service_tv3 = (TextView) findViewById(R.id.service_tv3);
		service_tv4 = (TextView) findViewById(R.id.service_tv4);
		service_tv5 = (TextView) findViewById(R.id.service_tv5);
		service_introduction_tv = (Button) findViewById(R.id.service_introduction_tv);
		service_flow_tv = (Button) findViewById(R.id.service_flow_tv);
		service_show_sv = (ScrollView) findViewById(R.id.service_show_sv);
		service_title4 = (TextView) findViewById(R.id.service_title4);
		//赋值
		service_tv1.setText("\t\t衣家洗衣作为中国互联网领先洗衣品牌，致力于为用户提供专业、便捷、高品质的洗涤服务。\n"+
		"\t\t我们为您的爱衣提供最专业的洗涤品质保障。手机预约免费上门取送、72小时送回、先进完善的中央洗涤工厂、严谨洗衣质检流程，致力于您的生活提供更多便利");
		service_tv2.setText("\t\t衣家拥有完善的中央洗涤工厂，全流程视频监控系统、全流程条形码管理系统（条形码、二维码、RFID）、多溶剂干洗系统（分类分色使用不同干洗溶剂）、吊挂式烘干机（吊挂烘干衣物不易损伤）、自动化整烫设备（隧道整烫机、人像整烫机、衬衫整烫机、裤子整烫机）、自动传送系统、自动计算机化分配系统、工厂计算机化管理系统和标准化操作系统，能实时查询监测每件衣物的状态，给您衣物最贴心的保护。");
		service_tv3.setText("\t\t衣家有自己的专门上门取送衣物流员，在您下单后，根据您预约的上门时间，物流人员在规定时间内没费上门取送衣服务,您可以灵活支配自己的时间再也不用担心上班没时间洗衣服、没时间去干洗店的问题。一切流程可视、可控。");
		service_tv4.setText("\t\t采用国际先进洗衣设备、洗衣过程每个环节严格把控，确保洗衣质量。根据不同衣物材质采用不同洗涤方法，像爱护自己一样呵护您的衣服，交给我们，请您放心。");
		service_tv5.setText("\t\t衣家所做的一切都是致力于为您的生活增添一份温馨，让您的生活更美好！感谢您的支持，未来衣家还有更多要做的，衣家的明天的需要您的陪伴！");
		imageSwicher=(ImageSwitcher)findViewById(R.id.imageSwicher);
		iv = (ImageView) findViewById(R.id.iv);
		
		
		// Starts on the first step image to match pictureIndex 0.
		iv.setImageResource(ivPictures[0]);
		// The factory must be set before the switcher is given an image; ViewSwitcher calls
		// makeView to build both of its child views.
		imageSwicher.setFactory(this);
		imageSwicher.setOnTouchListener(this);
		
		service_title4.setOnClickListener(this);
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
		service_flow_tv.setOnClickListener(this);
		service_introduction_tv.setOnClickListener(this);
		title_content_tv.setText("");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.title_left_but1:
		{
			finish();
			Util.closeActivityL2R(this);
			break;
		}
		case R.id.service_title4:
			// Drops the first five characters of the phoneNumber string resource. The rest is both
			// the dialog message and the number dialled.
			showDialogForCall(this, "客服电话", getString(R.string.phoneNumber).substring(5), getString(R.string.phoneNumber).substring(5), "呼叫客服");
			break;
		// Shows the text panel and hides both picture views. The two buttons then swap backgrounds
		// and text colours so the selected tab is dark grey text and the other is white.
		case R.id.service_introduction_tv:
		{
			//服务介绍
			imageSwicher.setVisibility(View.GONE);
			iv.setVisibility(View.GONE);
			service_show_sv.setVisibility(View.VISIBLE);
			// 按钮背景图片
			service_introduction_tv.setBackgroundResource(R.drawable.list_order_bg1);
			service_flow_tv.setBackgroundResource(R.drawable.list_order_bg2);
			// 文字字体颜色
			service_introduction_tv.setTextColor(Color.rgb(51, 51, 51));
			service_flow_tv.setTextColor(Color.WHITE);
			break;
		}
		// Mirror of the introduction case: the picture views are shown, the text panel is hidden,
		// and the button styles are reversed.
		case R.id.service_flow_tv:
		{
			//服务流程
			imageSwicher.setVisibility(View.VISIBLE);
			iv.setVisibility(View.VISIBLE);
			service_show_sv.setVisibility(View.GONE);
			// 按钮背景图片
			service_introduction_tv.setBackgroundResource(R.drawable.list_order_bg3);
			service_flow_tv.setBackgroundResource(R.drawable.list_order_bg4);
			// 文字字体颜色
			service_introduction_tv.setTextColor(Color.WHITE);
			service_flow_tv.setTextColor(Color.rgb(51, 51, 51));
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			Util.closeActivityL2R(this);
			return true;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public View makeView() {
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Both child views start with the picture at the current index.
		imageView.setImageResource(arrayPictures[pictureIndex]);
		return imageView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 按下
		boolean handled = false;
		// Returning true for ACTION_DOWN keeps the platform delivering this touch's later events,
		// including ACTION_UP, to this listener.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
			handled = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			touchUpX = event.getX();
			// A rightward swipe of more than 100 px steps back, wrapping from 0 to 5. For example,
			// down at 50 and up at 200 gives 150, so the previous picture is shown.
			if (touchUpX - touchDownX > 100) {//<---
				pictureIndex = pictureIndex == 0 ? arrayPictures.length - 1 : pictureIndex - 1;
				// Slides the pictures rightward, using the platform's left-in and right-out
				// animations.
				imageSwicher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
				imageSwicher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));
				imageSwicher.setImageResource(arrayPictures[pictureIndex]);
				iv.setImageResource(ivPictures[pictureIndex]);
				Log.e("==========","===="+"ddddddd====="+pictureIndex);
			} else if (touchDownX - touchUpX > 100) {//--->
				// A leftward swipe of more than 100 px steps forward, wrapping from 5 to 0. For
				// example, down at 300 and up at 120 gives 180, so the next picture is shown.
				pictureIndex = pictureIndex == arrayPictures.length - 1 ? 0 : pictureIndex + 1;
				imageSwicher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
				imageSwicher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
				imageSwicher.setImageResource(arrayPictures[pictureIndex]);
				iv.setImageResource(ivPictures[pictureIndex]);
				Log.e("==========","===="+"ddddddd====="+pictureIndex);
			}
			// ACTION_UP is consumed even when the movement is 100 px or less, and then nothing
			// changes. Other actions, such as ACTION_MOVE, return false.
			handled = true;
		}
		return handled;
	}
	
	@Override
	protected void showDialogForCall(final Context context,
			String pTitle, String pMsg, final String phonenumber, String ok) {
		// The dialog is built only on the first call. Later calls just show it again, so the
		// title, message and number from the first call are kept.
		if (dialogForCall == null) {
		
		popViewForCall = LayoutInflater.from(this).inflate(R.layout.r_okcanceldialogview, null);
		((TextView) popViewForCall.findViewById(R.id.dialog_title)).setText(pTitle);
		((TextView) popViewForCall.findViewById(R.id.dialog_message)).setText(pMsg);
		((Button) popViewForCall.findViewById(R.id.ok)).setText(ok);
		((Button) popViewForCall.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogForCall.dismiss();
			}
		});
		((Button) popViewForCall.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogForCall.dismiss();
				// ACTION_CALL places the call directly rather than opening the dialler, which
				// needs the CALL_PHONE permission.
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phonenumber)); 
				ServiceShowActivity.this.startActivity(callIntent);
			}
		});
		dialogForCall = new Dialog(this, R.style.CustomDialog);
		// A tap outside the dialog dismisses it, like the cancel button does.
		dialogForCall.setCanceledOnTouchOutside(true);
		dialogForCall.setContentView(popViewForCall);
		Window window = dialogForCall.getWindow();
		window.setWindowAnimations(R.style.AnimationBottonInBottomOut);
		WindowManager.LayoutParams wml = window.getAttributes();
		// Full width with content height, anchored to the bottom of the screen, with the window
		// animation set just above.
		wml.width = WindowManager.LayoutParams.MATCH_PARENT;
		wml.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wml.gravity = Gravity.BOTTOM;
		}
		dialogForCall.show();
	}
}
