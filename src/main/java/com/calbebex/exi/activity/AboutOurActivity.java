/*
 * Shows the about screen, with a white title and three tappable rows, and routes taps through
 * onClick. The service row opens ServeClauseActivity, the feedback row opens FeedbackActivity, and
 * the second left title image closes the screen.
 */
package com.calbebex.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.exi.utils.Util;
import com.lanrolor.exi.activity.BaseActivity;
import com.lanrolor.exi.activity.FeedbackActivity;
import com.lanrolor.yijia.R;

public class AboutOurActivity extends BaseActivity {
	
	private LinearLayout fuwu_ly,update_version_ly,feedback_ly;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		initView();
	}
	
	@Override
	protected void initView() {
		// The title views are looked up again here after the base initView, so each of them must
		// exist in the about_us layout.
		super.initView();
		title_content_tv=(TextView) findViewById(R.id.title_content_tv);
		title_left_img=(ImageView) findViewById(R.id.title_left_but);
		title_left_image=(ImageView) findViewById(R.id.title_left_but1);
		title_right_img=(ImageView) findViewById(R.id.title_right_but);

		// Only the back drawable goes on title_left_but. Taps are handled on the separate
		// title_left_but1 view, which is the one onClick matches to finish.
		title_left_img.setBackgroundResource(R.drawable.back_05);
		
		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
		
	

		title_content_tv.setText("关于我们");
		title_content_tv.setTextColor(Color.WHITE);
		
		fuwu_ly=(LinearLayout) findViewById(R.id.ll_fuwu);
		update_version_ly=(LinearLayout) findViewById(R.id.ll_update);
		feedback_ly=(LinearLayout) findViewById(R.id.ll_yijian);
		
		fuwu_ly.setOnClickListener(this);
		update_version_ly.setOnClickListener(this);
		feedback_ly.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first. The cases below only add handling for this screen's
		// own view ids.
		super.onClick(v);
		switch(v.getId())
		{
		case R.id.ll_fuwu:
			// Util.openActivityR2L is given this activity and the target class. Nothing is passed
			// to the new screen.
			Util.openActivityR2L(this, ServeClauseActivity.class);
			break;
		case R.id.ll_yijian:
			Util.openActivityR2L(this, FeedbackActivity.class);
			break;
		case R.id.title_left_but1:
			finish();
			break;
		}
	}
}
