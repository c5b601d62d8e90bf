/*
 * Shows the access cabinet screen: onCreateView inflates access_cabinet_layout into
 * accessCabinetView, then initView binds BaseFragment's shared title-bar fields to it, sets the
 * title text and hides the left title button.
 */
package com.calbebex.exi.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolor.yijia.R;

public class AccessCabinetFragment extends BaseFragment {
	private View accessCabinetView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This must run before initView, because initView finds its views through
		// accessCabinetView.
		accessCabinetView = inflater.inflate(R.layout.access_cabinet_layout, null);
		initView();
		return accessCabinetView;
	}
	@Override
	public void initView(){
		super.initView();
		title_content_tv = (TextView) accessCabinetView.findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) accessCabinetView.findViewById(R.id.title_left_but);
		title_right_img = (ImageView) accessCabinetView.findViewById(R.id.title_right_but);
		title_content_tv.setText("存取柜");
		title_left_img.setVisibility(View.GONE);
	}
}
