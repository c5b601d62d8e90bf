/*
 * Base Android activity that supplies shared screen plumbing for subclasses: title-bar view
 * lookup, Umeng share setup, Umeng analytics session hooks, a loading dialog, phone-call
 * confirmation dialogs and a common callback for background tasks. Subclasses override the empty
 * hooks (initView, onClick, handleJson01, handleError, onFinishTask01) and leave the callback
 * order to this class. A finished task reaches taskListener, which first calls onFinishTask01
 * (dismissing the loading dialog). It then either passes a response string that parses as a JSON
 * object to handleJson01, or routes a non-zero result code to handleError and ExceptionHanlder.
 * Share text, link and icon are read from ProjectApplication.save each time initUmengShare runs.
 */
package com.lanrolor.exi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.ExceptionHanlder;
import com.galrario.struct.task.GenericTask;
import com.galrario.struct.task.TaskListener;
import com.galrario.struct.task.TaskResult;
import com.galrario.struct.util.LoadingProgressDialog;
import com.lanrolor.yijia.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the two title buttons wired in initTitleView arrive at the empty onClick below, so a
 * subclass overrides onClick and switches on the view id to react to them.
 */
public class BaseActivity extends Activity implements View.OnClickListener  {

	/**
	 * Holds only the most recent dialog created by showLoadngDialog; dismissLoadingDialog acts on
	 * this reference alone.
	 */
	protected LoadingProgressDialog loadingDialog;

	protected TextView title_content_tv;
	protected ImageView title_left_img;
	protected ImageView title_right_img;
	protected ImageView title_left_image;
	protected ImageView title_right_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Call only after setContentView with a layout that contains these ids, since findViewById
	 * otherwise returns null and the setOnClickListener calls below would throw a
	 * NullPointerException.
	 */
	public void initTitleView() {
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_img);
		title_right_image = (ImageView) findViewById(R.id.title_right_but);

		// Only the title_left_but1 and title_right_but views get this activity as click listener;
		// the other two views found above are left for subclasses to wire.
		title_left_image.setOnClickListener(this);
		title_right_image.setOnClickListener(this);
	}

	protected void initView() {

	}
		
	protected UMSocialService mController;
	/**
	 * 配置友盟分享（新浪、微信、朋友圈、QQ）
	 */
	protected void initUmengShare () {
		// The share text, image, link and platform list set below all go onto this one controller,
		// so the method must run before the share UI is opened.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mController.setShareContent(ProjectApplication.save.umengShareContent);
		mController.setShareMedia(new UMImage(this,ProjectApplication.save.umengShareIcon));
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		// 微信开发平台注册应用的AppID
		String appId = "YOUR_WEIXIN_APP_ID";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this,appId, "YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,appId, "YOUR_WEIXIN_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent(ProjectApplication.save.umengShareContent);
		// 设置title
		weixinContent.setTitle(ProjectApplication.save.umengShareContent);
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(ProjectApplication.save.umengShareUrl);
		// 设置分享图片
		weixinContent.setShareImage(new UMImage(this, ProjectApplication.save.umengShareIcon));
		// Each setShareMedia call adds content for its own platform type, so the WeChat, Moments
		// and QQ objects sit beside the generic UMImage set earlier rather than overwriting it.
		mController.setShareMedia(weixinContent);

// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(ProjectApplication.save.umengShareContent);
		//设置朋友圈title
		circleMedia.setTitle(ProjectApplication.save.umengShareContent);
		circleMedia.setShareImage(new UMImage(this, ProjectApplication.save.umengShareIcon));
		circleMedia.setTargetUrl(ProjectApplication.save.umengShareUrl);
		mController.setShareMedia(circleMedia);

		Log.e("====内容======","====内容====="+ProjectApplication.save.umengShareContent);
		Log.e("====链接======","====链接====="+ProjectApplication.save.umengShareUrl);
		Log.e("====图片======","====图片====="+ProjectApplication.save.umengShareIcon);

		// QQ
// 参数1为当前Activity，参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();

		// 分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(ProjectApplication.save.umengShareContent);
		qqShareContent.setTitle(ProjectApplication.save.umengShareContent);
		qqShareContent.setShareImage(new UMImage(this, ProjectApplication.save.umengShareIcon));
		qqShareContent.setTargetUrl(ProjectApplication.save.umengShareUrl);
		mController.setShareMedia(qqShareContent);

		// Limits the share panel to these four platforms, in this order.
		mController.getConfig().setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
		mController.setShareContent(ProjectApplication.save.umengShareContent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so Umeng analytics can time how long each
		// screen is in the foreground; dropping either call breaks the pairing.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	protected TaskListener taskListener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// A subclass that returns true from onFinishTask01 takes over the whole result, and
			// none of the default handling below runs.
			if(!onFinishTask01(result)){
				if (result==null){
					ExceptionHanlder.showMsg(BaseActivity.this, "返回数为null！");
				}else{
					if(result.code==0){
						//解析JSON数据（先校验是否为合法JSON）
						String json=(String) result.obj;
						try {
							// The parsed object is thrown away; this line only checks that the
							// text is a JSON object. Text with a top-level array or plain text
							// throws JSONException, and the raw text is then shown to the user
							// instead of reaching handleJson01.
							new JSONObject(json);
							handleJson01(json);
						} catch (JSONException e) {
							ExceptionHanlder.showMsg(BaseActivity.this, json+"");
							e.printStackTrace(); 
						}					
						System.out.println(json);
					}else{
						// The loading dialog is dismissed again here even though the default
						// onFinishTask01 already did so, which keeps it closed when a subclass
						// overrides onFinishTask01 without calling super. handleError runs before
						// the generic code-based handling.
						BaseActivity.this.dismissLoadingDialog();
						handleError(result);
						ExceptionHanlder.handleTaskResult(BaseActivity.this, result.code);
					}
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};
	
	protected void handleJson01(String json){
		
	}
	protected void handleError(TaskResult taskResult){
		
	}
	/**
	 * The default closes the loading dialog and returns false, so the default result handling
	 * still runs. Overrides should return true only when they consume the result themselves.
	 */
	protected boolean onFinishTask01(TaskResult taskResult){
		dismissLoadingDialog();
		return false;
	}
	/**
	 * Each call builds and shows a new dialog and replaces the stored reference.
	 */
	protected void showLoadngDialog() {
		loadingDialog = new LoadingProgressDialog(this,
				true);
		loadingDialog.show();
	}

	protected void dismissLoadingDialog() {
		// The null check lets this run safely when no loading dialog was ever shown.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}
	protected Dialog dialogForCall;
	protected View popViewForCall;
	
	protected void showDialogForCall(Context context, String pTitle,
			String pMsg, final String phonenumber, String ok) {
		// The dialog is built only on the first call. Later calls reuse it, so the title, message,
		// button text and phone number from the first call stay in place even when different
		// arguments are passed.
		if (dialogForCall == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			popViewForCall = inflater.inflate(R.layout.r_okcanceldialogview,
					null);
			((TextView) popViewForCall.findViewById(R.id.dialog_title))
					.setText(pTitle);
			((TextView) popViewForCall.findViewById(R.id.dialog_message))
					.setText(pMsg);
			((Button) popViewForCall.findViewById(R.id.ok)).setText(ok);
			((Button) popViewForCall.findViewById(R.id.cancel))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogForCall.dismiss();	
						}
					});
			((Button) popViewForCall.findViewById(R.id.ok))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogForCall.dismiss();
							
							// ACTION_CALL dials straight away with no dialer screen and needs the
							// CALL_PHONE permission. A number such as "10086" becomes the URI
							// "tel:10086".
							Intent callIntent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + phonenumber));
							startActivity(callIntent);
						}
					});
			dialogForCall = new Dialog(this, R.style.CustomDialog);
			// Tapping outside the dialog closes it, the same as the cancel button.
			dialogForCall.setCanceledOnTouchOutside(true);
			dialogForCall.setContentView(popViewForCall);
			Window window = dialogForCall.getWindow();
			window.setWindowAnimations(R.style.AnimationBottonInBottomOut);
			WindowManager.LayoutParams wml = window.getAttributes();
			wml.width = WindowManager.LayoutParams.MATCH_PARENT;
			wml.height = WindowManager.LayoutParams.WRAP_CONTENT;
			wml.gravity = Gravity.BOTTOM;
		}
		dialogForCall.show();
	}
	
	protected void showCallDialog(final Context context, String pTitle,
			String pMsg,final String phonenumber) {
		// Unlike showDialogForCall, this builds a fresh dialog on every call, so each call shows
		// its own title, message and number. It starts the call through the given context rather
		// than this activity.
		final Dialog lDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_okcanceldialogview);
		
		((TextView) lDialog.findViewById(R.id.dialog_title))
				.setText(pTitle);
		((TextView) lDialog.findViewById(R.id.dialog_message))
				.setText(pMsg);
		((Button) lDialog.findViewById(R.id.ok)).setText("呼叫");
		((Button) lDialog.findViewById(R.id.cancel))
				.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		((Button) lDialog.findViewById(R.id.ok))
				.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
				Intent callIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phonenumber));
				context.startActivity(callIntent);
			}
		});
		lDialog.show();
	}

}
