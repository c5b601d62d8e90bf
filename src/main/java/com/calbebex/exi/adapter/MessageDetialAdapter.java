/*
 * Binds messages to list rows that show the title, creation date, content and an icon loaded from
 * the message's URL. Each bind also passes the position and the row's layout to the
 * MessageDetialDeleteListener from the constructor. Any handling attached to the row therefore
 * comes from that listener, not from the adapter.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.bean.MessageDetial;
import com.calbebex.exi.listener.MessageDetialDeleteListener;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.image.ImageDisplay;
import com.lanrolor.yijia.R;

import java.util.List;

public class MessageDetialAdapter extends BaseAdapter {

	private List<MessageDetial.MessageVO> messageVOList;
	Context context;
	/**
	 * Called on every getView, so it must be non-null.
	 */
	MessageDetialDeleteListener listClickListener;

	public MessageDetialAdapter(Context context,
			MessageDetialDeleteListener listClickListener,
			List<MessageDetial.MessageVO> messageVOList) {
		super();
		this.context = context;

		this.listClickListener = listClickListener;

		this.messageVOList = messageVOList;
	}

	@Override
	public int getCount() {
		return messageVOList != null ? messageVOList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the message; callers that need the MessageVO index their own
		// list.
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
					R.layout.message_detial_item_layout, null);

			holder.title_tv = (TextView) contentView
					.findViewById(R.id.mes_detial_title);
			holder.time_tv = (TextView) contentView
					.findViewById(R.id.message_item_time_tv);
			holder.message_item_img = (ImageView) contentView
					.findViewById(R.id.message_item_img);
			holder.message_item_content_tv = (TextView) contentView
					.findViewById(R.id.message_item_content_tv);
			holder.message_detial_rl = (RelativeLayout) contentView
					.findViewById(R.id.message_detial_rl);
			// Tagging the row lets the else branch reuse its views without another lookup.
			contentView.setTag(holder);

		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		holder.title_tv.setText(messageVOList.get(position).title);
		holder.time_tv.setText(messageVOList.get(position).createDate);
		holder.message_item_content_tv
				.setText(messageVOList.get(position).content);
		// Called on every bind, recycled rows included, so the row's ImageView is given the
		// current message's URL each time. The call also passes the app's image cache directory
		// and the message_sign_img drawable.
		ImageDisplay.display(holder.message_item_img, messageVOList.get(position).iconUrl, ProjectApplication.DIR_CACHE_IMG, R.drawable.message_sign_img);
		// Runs after the texts and icon are set, with the position the row now shows, so the
		// listener receives a row that is already filled.
		listClickListener.messageItemClick(position, holder.message_detial_rl);

		return contentView;
	}

	class ViewHolder {
		TextView title_tv;
		TextView time_tv;
		ImageView message_item_img;
		TextView message_item_content_tv;
		RelativeLayout message_detial_rl;
	}

}
