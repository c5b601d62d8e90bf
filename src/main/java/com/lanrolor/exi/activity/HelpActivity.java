/*
 * Shows the guide images in a ViewPager, creating and removing one ImageView per page on demand.
 * The enter button is shown only while the last page is selected. Tapping it records that the
 * guide was seen, opens the main screen, and finishes this screen so back does not return here.
 */
package com.lanrolor.exi.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.lanrolor.yijia.R;

/**
 * 引导页：首次启动及设置中的"引导页"进入，最后一页的按钮进入首页
 */
public class HelpActivity extends BaseActivity {

	private ViewPager loading_viewpager;
	private Button help_but;
	private int[] helpImgs = { R.drawable.help_img1, R.drawable.help_img2, R.drawable.help_img3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		// initView runs after setContentView because it looks up views in that layout.
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		loading_viewpager = (ViewPager) findViewById(R.id.loading_viewpager);
		help_but = (Button) findViewById(R.id.help_but);
		help_but.setOnClickListener(this);
		loading_viewpager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return helpImgs.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			// Each page's ImageView is both its view and its key object. That is why
			// isViewFromObject compares identities and destroyItem removes the object itself.
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(HelpActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(helpImgs[position]);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// onPageSelected is not called for the initial page, so the button's starting visibility
		// comes from the layout.
		loading_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 只在最后一页显示进入按钮
				help_but.setVisibility(position == helpImgs.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.help_but:
			ProjectApplication.save.saveFirstOpen(this);
			Util.openActivityR2L(this, MainActivityNew.class);
			finish();
			break;
		}
	}
}
