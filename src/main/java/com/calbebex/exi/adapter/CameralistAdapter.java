/*
 * Shows CameraDetailBean entries as rows of camera_list_item_layout, each with a name and a
 * picture. getView reuses a recycled row through the ViewHolder in its tag and fills the name with
 * a fallback. It then loads the picture through ImageDisplay.displayBitmap into the image cache
 * directory, with per_scene as the placeholder.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.bean.CameraDetailBean;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.image.ImageDisplay;
import com.lanrolor.yijia.R;

import java.util.List;

public class CameralistAdapter extends BaseAdapter {

	private Context context;

	private List<CameraDetailBean> cameraList;

	public CameralistAdapter(Context context, List<CameraDetailBean> cameraList) {

		this.context = context;
		this.cameraList = cameraList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return cameraList == null ? 0 : cameraList.size();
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
	public View getView(int position, View viewcontent, ViewGroup parent) {
		ViewHolder viewholder;
		if (viewcontent == null) {
			viewholder = new ViewHolder();

			viewcontent = LayoutInflater.from(context).inflate(
					R.layout.camera_list_item_layout, null);

			viewholder.presonal__washView = (TextView) viewcontent
					.findViewById(R.id.presonal__washView);

			viewholder.cloth_iv = (ImageView) viewcontent.findViewById(R.id.personal_setting_IVwashView);

			viewcontent.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) viewcontent.getTag();
		}

		// A name that is null, empty or the string "null" is shown as no name instead.
		viewholder.presonal__washView
				.setText(!TextUtils.isEmpty(cameraList.get(position).name)
						&& !"null".equals(cameraList.get(position).name) ? cameraList
						.get(position).name : "no name");

		// The same test on pictureUrl substitutes a single space, so displayBitmap is always
		// passed a non-empty string.
		String s=!TextUtils.isEmpty(cameraList.get(position).pictureUrl)
				&& !"null".equals(cameraList.get(position).pictureUrl) ? cameraList
				.get(position).pictureUrl : " ";
		ImageDisplay.displayBitmap(viewholder.cloth_iv, s, ProjectApplication.DIR_CACHE_IMG,
				R.drawable.per_scene);
		return viewcontent;
	}

	class ViewHolder {
		TextView presonal__washView;
		ImageView cloth_iv;
	}

}
