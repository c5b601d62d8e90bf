/*
 * Binds member cards to list rows, each showing the card type with its discount, the card number,
 * the shop and area, and the remaining balance. Rows are recycled through a ViewHolder kept in the
 * view's tag, so each bind only sets the four texts for the card at that position.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.bean.MemeberCardBean;
import com.lanrolor.yijia.R;

import java.util.List;

public class MemberListAdapter extends BaseAdapter {

	private List<MemeberCardBean.UserMemberCardVO> userMemberCardVOList;
	Context context;

	public MemberListAdapter(Context context,
			List<MemeberCardBean.UserMemberCardVO> userMemberCardVOList) {
		super();
		this.context = context;
		this.userMemberCardVOList = userMemberCardVOList;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of an exception.
		return userMemberCardVOList != null ? userMemberCardVOList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		final ViewHolder holder;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.membercard_item_activity, null);

			holder.member_card_kind_tv = (TextView) contentView
					.findViewById(R.id.member_card_kind_tv);

			holder.member_card_num_tv = (TextView) contentView
					.findViewById(R.id.member_card_num_tv);

			holder.member_card_location_tv = (TextView) contentView
					.findViewById(R.id.member_card_location_tv);

			holder.member_card_money_tv = (TextView) contentView
					.findViewById(R.id.member_card_money_tv);
			holder.member_card_rl = (RelativeLayout) contentView
					.findViewById(R.id.member_card_rl);

			// Saved so that a recycled row goes straight to the else branch and reuses the views
			// already looked up.
			contentView.setTag(holder);

		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		
		// Type and discount form one label; for example, type "Gold" with discount 9 gives
		// "Gold(9)".
		holder.member_card_kind_tv.setText(userMemberCardVOList.get(position).type+"("+userMemberCardVOList.get(position).discount+")");
		// The card number follows a fixed "No." prefix, so number 1024 shows as "No.1024".
		holder.member_card_num_tv.setText("No."+userMemberCardVOList.get(position).cardNo);
		// Shop and area are joined with a slash, and a null field shows as "null".
		holder.member_card_location_tv.setText(userMemberCardVOList.get(position).shopName+"/"+userMemberCardVOList.get(position).areaName);
		holder.member_card_money_tv.setText(String.valueOf(userMemberCardVOList.get(position).remainMoney));
		

		return contentView;
	} 

	class ViewHolder {
		TextView member_card_kind_tv;
		TextView member_card_num_tv;
		TextView member_card_location_tv;
		TextView member_card_money_tv;
		RelativeLayout member_card_rl;
	}

}
