/*
 * Hosts the main screen as a FragmentTabHost with four bottom tabs: home, storage cabinet, orders
 * and personal centre. Each tab has an indicator view built by getView and a fragment class that
 * the host creates when the tab is first shown. The back key must be pressed twice within two
 * seconds to exit: the first press sets a static flag and a Timer clears it again.
 */
package com.lanrolor.exi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbebex.exi.activity.fragment.AccessCabinetFragment;
import com.calbebex.exi.activity.fragment.ContentFragment;
import com.calbebex.exi.activity.fragment.MenuFragment;
import com.calbebex.exi.activity.fragment.OrderListFragmentNew;
import com.calbebex.exi.activity.fragment.UserInfoFragment;
import com.lanrolor.yijia.R;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivityNew extends FragmentActivity implements View.OnClickListener {

	private FragmentTabHost mTabHost;
	private Fragment mContent;

	/**
	 * Indexed by the ID constants below, so each tab's tag is TabTag[id]; the order shown on
	 * screen follows the addTab calls instead.
	 */
	private String[] TabTag = {"wash","sheet","order","personal"};
	
	private final int WASH_ID = 0;
	private final int CABINET_ID= 2;
	private final int ORDER_ID= 1;
	private final int PERSONAL_ID= 3;
	/**
	 * Static, so it is shared across instances; it is set by the first back press and cleared on
	 * the Timer thread 2000 ms later.
	 */
	private static Boolean isQuit = false;
	Timer timer = new Timer();
	
	ContentFragment contentFragment;
	MenuFragment menuFragment;
	View mian_title_left_view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_content_main);
		initView();

	}
	
	public void initView(){											//创建tabhost选项卡，添加4个item
		
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before any addTab call; R.id.realtabcontent is the container that holds
		// the selected fragment.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);//setup
		mTabHost.getTabWidget().setDividerDrawable(R.color.white);
		// Tabs appear in the order they are added: home, cabinet, orders, personal. Passing null
		// arguments means each fragment is created without a Bundle.
		mTabHost.addTab(mTabHost.newTabSpec(TabTag[WASH_ID]).setIndicator(getView(WASH_ID)), ContentFragment.class, null);//首页	
		mTabHost.addTab(mTabHost.newTabSpec(TabTag[CABINET_ID]).setIndicator(getView(CABINET_ID)), AccessCabinetFragment.class, null);//储物柜	
		mTabHost.addTab(mTabHost.newTabSpec(TabTag[ORDER_ID]).setIndicator(getView(ORDER_ID)), OrderListFragmentNew.class, null);//订单
		mTabHost.addTab(mTabHost.newTabSpec(TabTag[PERSONAL_ID]).setIndicator(getView(PERSONAL_ID)), UserInfoFragment.class, null);//个人中心
	}
	
	/*
	 * 创建底部item的view
	 */	
	private View getView(int i){
		// Inflates a fresh indicator for each call with a null parent, since every tab needs its
		// own view instance.
		View view = getLayoutInflater().inflate(R.layout.index_tab_indicator, null);
		ImageView buttomIv = (ImageView)view.findViewById(R.id.buttomIv);
		TextView buttomTv = (TextView)view.findViewById(R.id.buttomTv);
		
		switch(i){
			case WASH_ID:			//首页
				buttomIv.setBackgroundResource(R.drawable.tabitem_wash_bg_new);
				buttomTv.setText("首页");
				break;
				
			case ORDER_ID:			//订单
				buttomIv.setBackgroundResource(R.drawable.tabitem_order_bg_new);
				buttomTv.setText("订单");
				break;

			case CABINET_ID:			//储物柜
				buttomIv.setBackgroundResource(R.drawable.tabitem_sheet_bg);
				buttomTv.setText("储物柜");
				break;
				
			case PERSONAL_ID:		//个人中心
				buttomIv.setBackgroundResource(R.drawable.tabitem_personal_bg_new);
				buttomTv.setText("个人中心");
				break;
		}
		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		}
	}
	@Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	        switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	             // A second press while the flag is still set calls finish() and then
	             // System.exit(0), which ends the whole process.
	             if (!isQuit) {  
                     isQuit = true;  
                     Toast.makeText(MainActivityNew.this, "再按一次退出", Toast.LENGTH_LONG).show();  
                     TimerTask task = new TimerTask() {  
                         @Override  
                         public void run() {  
                             isQuit = false;  
                         }  
                     };  
                     timer.schedule(task, 2000);  
                 } else {  
                	 finish();
                	 System.exit(0);
                 } 
	             // Consuming the back key here stops the superclass from finishing the activity on
	             // the first press.
	             return true;
	        default:
	            break;
	        }
	        return super.onKeyDown(keyCode, event);
	  }
}
