/*
 * Shows the fixed about_tiaoy layout under a white title with a back icon. The only handled click
 * is title_left_but1, which finishes the activity.
 */
package com.calbebex.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolor.exi.activity.BaseActivity;
import com.lanrolor.yijia.R;

public class ServeClauseActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_tiaoy);
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_content_tv.setTextColor(Color.WHITE);
		title_left_image.setOnClickListener(this);
		// The right title image is routed to onClick, but no case matches its id, so only
		// super.onClick handles it.
		title_right_img.setOnClickListener(this);
		title_content_tv.setText("服务条款");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_but1:
			finish();
			break;
			
		}
	}

}
