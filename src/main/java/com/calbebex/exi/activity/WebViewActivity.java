/*
 * Opens the address passed in the intent extras "address" and "title" in a WebView, under a white
 * title bar. initView completes the address, configures the WebView and picks a cache mode from
 * checkNetInfo. It also installs a WebViewClient that drives the progress bar and filters links,
 * then deletes older files from the app cache folder. The back key and the title back button both
 * finish with a left-to-right slide. For two specific titles an order button leads to the address
 * list or to login.
 */
package com.calbebex.exi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.task.TaskResult;
import com.galrario.struct.util.NetInfoParams;
import com.lanrolor.exi.activity.AddressListActivity;
import com.lanrolor.exi.activity.BaseActivity;
import com.lanrolor.exi.activity.LoginActivity;
import com.lanrolor.yijia.R;

import java.io.File;

public class WebViewActivity extends BaseActivity {
	private String htmlAddress;
	private String title;
	private WebView webView;
	private ProgressBar progressBar;
	private TextView order_sure_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity_layout);
		Intent intent = getIntent();
		// Both extras are read before initView, which uses them for loading and for the title bar.
		htmlAddress = intent.getExtras().getString("address");
		title = intent.getExtras().getString("title");
		System.out.println("htmlAddress-------->" + htmlAddress);
		initView();
		// The order button appears only when the title matches one of these two page names
		// exactly.
		if ("服务范围".equals(title) || "价格咨询".equals(title)) {
			order_sure_tv.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		super.initView();
		// The title views are looked up again here from this layout before they are used.
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		order_sure_tv = (TextView) findViewById(R.id.order_sure_tv);
		title_content_tv.setText(title);
		title_content_tv.setTextColor(Color.WHITE);
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_right_img.setVisibility(View.GONE);
		title_left_image.setOnClickListener(this);
		order_sure_tv.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		webView = (WebView) findViewById(R.id.webView);
		if(htmlAddress!=null){
			if(htmlAddress.startsWith("http://") || htmlAddress.startsWith("https://")){
				webView.loadUrl(htmlAddress);
			}else{
				webView.loadUrl("http://"+htmlAddress);
			}

			final WebSettings webSettings = webView.getSettings();  

			webSettings.setJavaScriptEnabled(true);

			webSettings.setAllowFileAccess(false);

			webSettings.setUseWideViewPort(true);

			webSettings.setLoadWithOverviewMode(true);  

			webSettings.setSupportZoom(true);

			webSettings.setBuiltInZoomControls(true);

			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

			// When online, pages always come from the network. When checkNetInfo reports no
			// connection, cached copies are preferred.
			if(checkNetInfo()){

				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); 
			}else{

				webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}

			webView.setWebViewClient(new WebViewClient(){
				@Override  
				public void onPageStarted(WebView view, String  url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override  
				public void onPageFinished(WebView view, String url) {

					super.onPageFinished(view, url);  
					progressBar.setVisibility(View.GONE);
				}  

				@Override  
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

					super.onReceivedError(view, errorCode, description, failingUrl);
					// After a load error, later loads in this page prefer the cache.
					webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
					progressBar.setVisibility(View.GONE);
				} 

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					// A tel: link opens the customer-service call dialog instead of dialing. http
					// and https links load in this same view.
					if(url.startsWith("tel:")){
						showDialogForCall(getApplicationContext(),"客服电话",getString(R.string.phoneNumber).substring(5),getString(R.string.phoneNumber).substring(5),"呼叫客服");
					}else if(url.startsWith("http://") || url.startsWith("https://")){
						view.loadUrl(url);  
					}

					// Returning true means the WebView never handles a link itself, so schemes
					// other than tel, http and https are ignored.
					return true;

				}  
			});

			//清除cache目录下修改时间早于当前时间的文件
			clearCacheFolder(getCacheDir(), System.currentTimeMillis());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_but1:
			finish();
			Util.closeActivityL2R(this);
			break;
		case R.id.order_sure_tv:
			// Logged-in users go to the address list; others go to login first.
			if (ProjectApplication.save.isLogin(this)) {
				Util.openActivityR2L(this, AddressListActivity.class);
			} else {
				Util.openActivityR2L(this, LoginActivity.class);
			}
			break;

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
			return super.onKeyDown(keyCode, event);
		}
	}
	private boolean checkNetInfo(){
		boolean result = true; 
		NetInfoParams netInfo = NetInfoParams.getInstance(ProjectApplication.mContext);
		// Failure is reported through taskListener and false is returned only when a listener
		// exists. With a null taskListener this always returns true, so the no-cache mode is
		// chosen.
		if(!netInfo.isConnected() && this.taskListener != null){
			//NetInfo unconnect
			TaskResult taskResult = new TaskResult();
			taskResult.code = TaskResult.NET_UNCONNECT;
			taskResult.msg = "net unconnect";
			this.taskListener.onPostExecute(null, taskResult);
			result = false;
		}else if(!netInfo.isAvailable() && this.taskListener != null){
			TaskResult taskResult = new TaskResult();
			taskResult.code = TaskResult.NET_UNAVAILABLE;
			taskResult.msg = "net unavilable";
			this.taskListener.onPostExecute(null, taskResult);
			result = false;
		}
		return result;
	}

	//递归删除目录下修改时间早于cutoffTime的文件
	private int clearCacheFolder(final File dir,final  long cutoffTime) {
		// Deletes files and folders under dir whose modification time is before cutoffTime,
		// recursing into subfolders, and returns how many were deleted at every depth.
		int deletedFiles = 0;
		if (dir!= null && dir.isDirectory()) {
			try {
				// If listFiles returns null, the resulting exception is caught below and printed,
				// and the count so far is returned.
				for (File child:dir.listFiles()) {
					// A subfolder is emptied first, so the delete below can succeed on it.
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, cutoffTime);
					}
					if (child.lastModified() < cutoffTime) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}
}
