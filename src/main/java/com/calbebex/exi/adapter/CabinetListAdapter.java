/*
 * Renders each OrderDetailBean as a locker-order row whose icons, labels and values depend on the
 * order's cabinetState code, a string from "1" to "6". getView reuses a recycled row through the
 * ViewHolder in its tag and resets the visibility that only the expired-pickup case changes. It
 * then picks a branch by state. State "4" compares the partition's expiry with the current time to
 * choose between a countdown and an expired view with a contact phone. timeLess turns an expiry
 * string into the remaining time, and every bound row is handed to the listener with its position.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.bean.OrderDetailBean;
import com.calbebex.exi.listener.CabinetOrderListItemListener;
import com.lanrolor.yijia.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CabinetListAdapter extends BaseAdapter{
	List<OrderDetailBean> orderList;
	private Context context;
	/**
	 * Receives every bound row's RelativeLayout together with its position from getView; it comes
	 * from the constructor and is called on each bind, so it must not be null.
	 */
	CabinetOrderListItemListener cabinetOrderListItemListener;
	
	public CabinetListAdapter(Context context,List<OrderDetailBean> orderList, CabinetOrderListItemListener cabinetOrderListItemListener){
		this.context = context;
		this.orderList = orderList;
		this.cabinetOrderListItemListener = cabinetOrderListItemListener;
	}
	
	@Override
	public int getCount() {
		return orderList!=null?orderList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the OrderDetailBean; code that needs the order
		// must index orderList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View viewcontent, ViewGroup parent) {
		
		ViewHolder viewholder;
		
		// A new row is inflated only when no recycled view is given, and all its child views are
		// looked up once and kept in the holder.
		if(viewcontent==null){
			
			viewholder = new ViewHolder();
			viewcontent=LayoutInflater.from(context).inflate(R.layout.cabinet_list_item_layout, null);
			viewholder.cabinet_list_item_location_tv1=(TextView) viewcontent.findViewById(R.id.cabinet_list_item_location_tv1);
			viewholder.cabinet_list_item_state_tv1=(TextView) viewcontent.findViewById(R.id.cabinet_list_item_state_tv1);
			viewholder.cabinet_list_item_time_tv1=(TextView) viewcontent.findViewById(R.id.cabinet_list_item_time_tv1);
			
			viewholder.cabinet_list_item_state_img=(ImageView) viewcontent.findViewById(R.id.cabinet_list_item_state_img);
			viewholder.cabinet_list_item_state_iv=(ImageView) viewcontent.findViewById(R.id.cabinet_list_item_state_iv);
			
			viewholder.cabinet_list_item_state_tv=(TextView) viewcontent.findViewById(R.id.cabinet_list_item_state_tv);
			viewholder.cabinet_list_item_time_tv=(TextView) viewcontent.findViewById(R.id.cabinet_list_item_time_tv);
			
			viewholder.cabinet_list_item_rl=(RelativeLayout) viewcontent.findViewById(R.id.cabinet_list_item_rl);
			
			viewholder.cabinet_list_item_call_img=(ImageView) viewcontent.findViewById(R.id.cabinet_list_item_call_img);
			viewholder.cabinet_list_item_phone_tv=(TextView) viewcontent.findViewById(R.id.cabinet_list_item_phone_tv);
			
			
			viewcontent.setTag(viewholder);
		}else{
			viewholder=(ViewHolder) viewcontent.getTag();
		}
		// Stays null when cabinetState is null, and then none of the state branches below runs.
		String order_state=null;
		// orderVO is read for every order without a null check, so each OrderDetailBean must carry
		// one.
		if (orderList.get(position).orderVO.cabinetVO!=null) {
			viewholder.cabinet_list_item_location_tv1.setText(orderList.get(position).orderVO.cabinetVO.address);
		}
		if (orderList.get(position).orderVO.cabinetState!=null) {
			order_state = orderList.get(position).orderVO.cabinetState;
		}
		
		Log.e("===order_stateorder_state===", "===order_state===="+order_state);
		// Only an expired pickup below hides the time and shows the call icon and phone, so a
		// recycled row starts from the layout's visibility.
		viewholder.cabinet_list_item_time_tv1.setVisibility(View.VISIBLE);
		viewholder.cabinet_list_item_call_img.setVisibility(View.GONE);
		viewholder.cabinet_list_item_phone_tv.setVisibility(View.GONE);
		
		if(order_state!=null){
			// Codes are compared as strings, and any value outside "1" to "6" sets no state views.
			// States 1, 3, 5 and 6 put the partition's useTime in the time field, while 2 and 4
			// show a countdown from timeLess.
			if(order_state.equals("1")){//待保留
				viewholder.cabinet_list_item_state_img.setImageResource(R.drawable.lockers_keep);
				viewholder.cabinet_list_item_state_tv.setText("待选衣：");
				viewholder.cabinet_list_item_time_tv.setText("保留时间：");
				viewholder.cabinet_list_item_state_iv.setImageResource(R.drawable.lockers_daikeep);
				if (orderList.get(position).orderVO.cabinetPartitionVO!=null) {
					viewholder.cabinet_list_item_state_tv1.setText(orderList.get(position).orderVO.cabinetPartitionVO.unlockCode);
					viewholder.cabinet_list_item_time_tv1.setText(orderList.get(position).orderVO.cabinetPartitionVO.useTime);
				}
			}else if(order_state.equals("2")){//待存
				viewholder.cabinet_list_item_state_img.setImageResource(R.drawable.lockers_keep);
				viewholder.cabinet_list_item_state_tv.setText("存衣码：");
				viewholder.cabinet_list_item_time_tv.setText("保留时间：");
				viewholder.cabinet_list_item_state_iv.setImageResource(R.drawable.lockers_daikeep);
				if (orderList.get(position).orderVO.cabinetPartitionVO!=null) {
					
					if (orderList.get(position).orderVO.cabinetPartitionVO.expiresTime!=null) {
						String timeLess=timeLess(orderList.get(position).orderVO.cabinetPartitionVO.expiresTime);
						viewholder.cabinet_list_item_time_tv1.setText(timeLess);
					}
					viewholder.cabinet_list_item_state_tv1.setText(orderList.get(position).orderVO.cabinetPartitionVO.unlockCode);
				}
				
			}else if(order_state.equals("3")){//已存
				viewholder.cabinet_list_item_state_img.setImageResource(R.drawable.lockers_keep);
				viewholder.cabinet_list_item_state_tv.setText("存衣码：");
				viewholder.cabinet_list_item_time_tv.setText("保留时间：");
				viewholder.cabinet_list_item_state_iv.setImageResource(R.drawable.lockers_yikeep);
				viewholder.cabinet_list_item_state_tv1.setText("已存");
				if (orderList.get(position).orderVO.cabinetPartitionVO!=null) {
					viewholder.cabinet_list_item_time_tv1.setText(orderList.get(position).orderVO.cabinetPartitionVO.useTime);
				}
			}else if(order_state.equals("4")){//待取
			
				viewholder.cabinet_list_item_state_img.setImageResource(R.drawable.lockers_get);
				viewholder.cabinet_list_item_state_iv.setImageResource(R.drawable.lockers_daiget);
				
				String expiresTime = null;
				if (orderList.get(position).orderVO.cabinetPartitionVO!=null) {
					expiresTime = orderList.get(position).orderVO.cabinetPartitionVO.expiresTime;
				}
				
				// The current time is formatted and parsed back with the same pattern, so both
				// calendars hold whole seconds. An expiry equal to the current second then
				// compares as 0 instead of differing by milliseconds.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String nowtime=df.format(new Date());
				
		        // c1 is meant to hold the expiry and c2 the current time; both start at the moment
		        // they are created.
		        Calendar c1 = Calendar.getInstance();
		        Calendar c2 = Calendar.getInstance();
		        try
		        {
		        	// Without an expiry time c1 stays at now, so the order is not shown as expired.
		        	if (expiresTime!=null) {
		        		c1.setTime(df.parse(expiresTime));
		        	}
		        	c2.setTime(df.parse(nowtime));
		        } 
		        catch (ParseException e)
		        {
		            System.err.println("格式不正确");
		        }
		        // The result is negative when the expiry lies before now. For example, expiry
		        // 10:00:00 and now 10:00:05 select the expired branch. Zero and positive results
		        // both show the same countdown view.
		        int result = c1.compareTo(c2);
		        if (result == 0)
		        {
		        	System.out.println("c1相等c2");
		        	if (orderList.get(position).orderVO.cabinetPartitionVO!=null) {
		        		viewholder.cabinet_list_item_state_tv.setText("提取码：");
		        		viewholder.cabinet_list_item_time_tv.setText("保留时间：");
		        		viewholder.cabinet_list_item_state_tv1.setText(orderList.get(position).orderVO.cabinetPartitionVO.unlockCode);
		        		
		        		String timeLess=timeLess(orderList.get(position).orderVO.cabinetPartitionVO.expiresTime);
		        		viewholder.cabinet_list_item_time_tv1.setText(timeLess);
		        	}
		        }
		        else if (result<0){
		        	System.out.println("c1小于c2");
		        	viewholder.cabinet_list_item_state_tv.setText("提取码：");
		        	viewholder.cabinet_list_item_time_tv.setText("联系工作人员");
		        	viewholder.cabinet_list_item_time_tv1.setVisibility(View.GONE);
		        	viewholder.cabinet_list_item_call_img.setVisibility(View.VISIBLE);
		        	viewholder.cabinet_list_item_phone_tv.setVisibility(View.VISIBLE);
		        	
		        	if (orderList.get(position).logisticsVO!=null) {
		        		viewholder.cabinet_list_item_state_tv1.setText("已过期");
		        		
		        		if (orderList.get(position).logisticsVO.mdn!=null) {
		        			viewholder.cabinet_list_item_phone_tv.setText(orderList.get(position).logisticsVO.mdn);
		        		}
		        	}
		        }
		        else{
		        	System.out.println("c1大于c2");
		        	if (orderList.get(position).orderVO.cabinetPartitionVO!=null) {
		        		viewholder.cabinet_list_item_state_tv.setText("提取码：");
		        		viewholder.cabinet_list_item_time_tv.setText("保留时间：");
		        		viewholder.cabinet_list_item_state_tv1.setText(orderList.get(position).orderVO.cabinetPartitionVO.unlockCode);
		        		
		        		String timeLess=timeLess(orderList.get(position).orderVO.cabinetPartitionVO.expiresTime);
		        		viewholder.cabinet_list_item_time_tv1.setText(timeLess);
		        	}
		        }
				
			}else if(order_state.equals("5")){//已取
				viewholder.cabinet_list_item_state_img.setImageResource(R.drawable.lockers_get);
				viewholder.cabinet_list_item_state_tv.setText("提取码：");
				viewholder.cabinet_list_item_time_tv.setText("保留时间：");
				viewholder.cabinet_list_item_state_iv.setImageResource(R.drawable.lockers_yiget);
				viewholder.cabinet_list_item_state_tv1.setText("已取");
				if (orderList.get(position).orderVO.cabinetPartitionVO!=null) {
					viewholder.cabinet_list_item_time_tv1.setText(orderList.get(position).orderVO.cabinetPartitionVO.useTime);
				}
			}else if(order_state.equals("6")){//过期
				viewholder.cabinet_list_item_state_img.setImageResource(R.drawable.lockers_keep);
				viewholder.cabinet_list_item_state_tv.setText("存衣码：");
				viewholder.cabinet_list_item_time_tv.setText("预约时间：");
				viewholder.cabinet_list_item_state_iv.setImageResource(R.drawable.lockers_overdue);
				viewholder.cabinet_list_item_state_tv1.setText("过期");
				if (orderList.get(position).orderVO.cabinetPartitionVO!=null) {
					viewholder.cabinet_list_item_time_tv1.setText(orderList.get(position).orderVO.cabinetPartitionVO.useTime);
				}
			}
		}
		// Runs on every bind, including recycled rows, and passes the row's RelativeLayout and the
		// current position.
		cabinetOrderListItemListener.orderListItemClick(viewholder.cabinet_list_item_rl,position);
		
		return viewcontent;
	}
	class ViewHolder{
		TextView  cabinet_list_item_location_tv1,
		cabinet_list_item_state_tv1,
		cabinet_list_item_time_tv1,
		cabinet_list_item_state_tv,
		cabinet_list_item_time_tv,
		cabinet_list_item_phone_tv;
		
		ImageView cabinet_list_item_state_img,cabinet_list_item_state_iv,cabinet_list_item_call_img;
		
		RelativeLayout cabinet_list_item_rl;
		
	}
	// Time remaining until expiresTime, formatted as hours:mm:ss
	private String timeLess(String expiresTime) {
		
		// The current time is rendered with the same pattern and parsed back, which truncates it
		// to whole seconds like the parsed expiry.
		SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowtime=d.format(new Date());
		String time = null;
		
		// Returns at once for a missing expiry, before any parsing.
		if (expiresTime==null) {
			return null;
		}
		try {
			// diff is in milliseconds. For 3,723,000 the seconds are 03, the minutes are 02 and
			// the hour is 1, giving 1:02:03. Hours are neither padded nor wrapped at 24, so 26
			// hours start with 26.
			long diff = d.parse(expiresTime).getTime()-d.parse(nowtime).getTime();
			String second=String.format("%02d", diff/1000%60);
			String minute = String.format("%02d", diff/60000%60);
			long hour = diff/3600000;
			
			time = hour+":"+minute+":"+second;
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		// Null when expiresTime is absent or either time string fails to parse.
		return time;
	}
}
