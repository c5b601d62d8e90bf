/*
 * Collects a text review and two star ratings for one order and submits them. The order id comes
 * from the "orderid" intent extra. A single listener class updates starNum1 and starNum2 from the
 * two rating bars. The submit button sends content, orderId, sessionId, shopId and both scores as
 * a GET request tagged "ordercommit". handleJson01 checks that tag; on a match it returns
 * RESULT_OK and finishes. The reply itself is only logged, not inspected.
 */
package com.lanrolor.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

public class CommitActivity extends BaseActivity{

	private EditText edit_content;
	private RatingBar ratinBar1;
	private RatingBar ratinBar2;
	private Button feedback_submit_but;
	private int starNum1;
	private int starNum2;
	private  String order_id;
	private TextView order_list_tv1;
	private TextView order_list_tv2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.commit_activity_layout );
		ProjectApplication.save.loadCityMessage(this);
		initView();
		// String.valueOf on a missing extra produces the text "null", so order_id is never a null
		// reference.
		order_id = String.valueOf(getIntent().getStringExtra("orderid"));
	}

	@Override
	protected void initView() {
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		order_list_tv1 = (TextView) findViewById(R.id.order_list_tv1);
		order_list_tv2 = (TextView) findViewById(R.id.order_list_tv2);
		
		ratinBar1 = (RatingBar) findViewById(R.id.order_logistics_comment_ratingBar1);
		ratinBar2 = (RatingBar) findViewById(R.id.order_logistics_comment_ratingBar2);
		edit_content = (EditText) findViewById(R.id.feedback_et);
		feedback_submit_but = (Button) findViewById(R.id.feedback_submit_but);
		feedback_submit_but.setOnClickListener(this);
		ratinBar1.setOnRatingBarChangeListener(new RatingBarChangeListener());
		ratinBar2.setOnRatingBarChangeListener(new RatingBarChangeListener());
		title_left_img.setBackgroundResource( R.drawable.back_05 );
		title_left_image.setOnClickListener( this );
		title_right_img.setOnClickListener( this );
		title_content_tv.setText( "评价" );
		title_content_tv.setTextColor( Color.WHITE );
		// Seeds the scores from the bars' starting ratings so a user who never touches them still
		// sends a value. The int cast truncates, so a starting rating of 3.5 gives 3.
		starNum1 = (int) ratinBar1.getRating();
		starNum2 = (int) ratinBar2.getRating();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.feedback_submit_but:
			// Only the review text is required. The ratings are not checked, so a score of 0 can
			// be submitted.
			if (TextUtils.isEmpty(edit_content.getText().toString())) {
				ToastUtils.showToastShort(CommitActivity.this, "请输入内容");
			} else {
				requestCommit(order_id);
			}
			break;
		case R.id.title_left_but1:
			finish();
			Util.closeActivityL2R(this);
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

	/**
	 * A single listener class serves both bars and routes by view id. The int cast drops half
	 * stars, so a rating of 4.5 is stored as 4.
	 */
	class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {
        
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			switch (ratingBar.getId()) {
			case R.id.order_logistics_comment_ratingBar1:
				starNum1 = (int) ratingBar.getRating();
				ratingBar.setRating(ratingBar.getRating());
				Log.e("===当前分数1===", "===当前分数1="+rating);
				break;
				
			case R.id.order_logistics_comment_ratingBar2:
				starNum2 = (int) ratingBar.getRating();
				ratingBar.setRating(ratingBar.getRating());
				Log.e("===当前分数2===", "===当前分数2="+rating);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Both scores are sent as decimal strings, for example "4". The shared task name is set so
	 * that handleJson01 can recognise this reply.
	 */
	private void requestCommit(String orderid) {
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("content", edit_content.getText().toString());
		requestParamManager.add("orderId", orderid);
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("shopId", ProjectApplication.save.shopId);
		requestParamManager.add("logisticsScore", String.valueOf(starNum1 ));
		requestParamManager.add("washScore", String.valueOf(starNum2));
		taskListener.setTaskName("ordercommit");
		new HttpRequest("http://api.laundry.example/server/api/order/orderEvaluation.json", requestParamManager,
				taskListener).sendGetRequest(this);
		// The logged URL is assembled by hand and includes only content, orderId and the two
		// scores. sessionId and shopId do not appear in it.
		Log.e("=====提交评论接口========", "=====提交评论接口=======http://api.laundry.example/server/api/order/orderEvaluation.json?content="+ edit_content.getText().toString()
				+"&orderId="+ orderid
				+"&logisticsScore="+ String.valueOf(starNum1 ) +"&washScore="+ String.valueOf(starNum2));
	}
	
	protected void handleJson01(String json) {
		super.handleJson01(json);
		// Only a reply tagged "ordercommit" closes the screen with RESULT_OK. Any other task name
		// leaves it open.
		if (taskListener.getTaskName().equals("ordercommit")) {
			Log.e("==提交评论===", "===提交评论===="+json); 
			setResult(RESULT_OK);
			finish();
		}
	}
}
