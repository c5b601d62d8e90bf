/*
 * Static "about" screen: it inflates a fixed layout and sets up the shared title bar with a white
 * title and the back arrow drawable.
 */
package com.lanrolor.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolor.yijia.R;

public class CompanyActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.about_company );
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);

		title_left_img.setBackgroundResource( R.drawable.back_05 );
		// Click handling is attached to the back arrow and the right title button, and both are
		// routed to onClick below.
		title_left_img.setOnClickListener( this );
		title_right_img.setOnClickListener( this );
		title_content_tv.setText( "关于公司" );
		title_content_tv.setTextColor( Color.WHITE );
	}

	/**
	 * Only the title_left_but1 id is handled. It finishes the screen without the left-to-right
	 * close transition used by the other screens.
	 */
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
