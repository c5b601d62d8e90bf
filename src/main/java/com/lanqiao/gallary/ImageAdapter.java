/*
 * Each row is one ImageView, reused when the list recycles it and filled asynchronously by the
 * given universal-image-loader instance.
 */
package com.lanqiao.gallary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 轮播图适配器：条目无限循环（位置对图片数取余），每项一张活动图片，宽为屏幕的3/4，高与轮播控件相同
 */
public class ImageAdapter extends BaseAdapter {

	private Context context;
	private List<FilmInfo> filmList;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public ImageAdapter(Context context, List<FilmInfo> filmList, DisplayImageOptions options, ImageLoader imageLoader) {
		this.context = context;
		this.filmList = filmList;
		this.options = options;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		// The film list must be non-empty, because getItem and getView divide by its size.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Example: with 5 films, position 12 gives 12 % 5 = 2, the third film.
		return filmList.get(position % filmList.size());
	}

	@Override
	public long getItemId(int position) {
		// The id is the raw position, not the film index, so two positions showing the same film
		// have different ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView keeps its size and scale type; only its image is loaded again.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The width is three quarters of the screen: a 1080 px screen gives 810 px.
			imageView.setLayoutParams(new Gallery.LayoutParams(
					context.getResources().getDisplayMetrics().widthPixels * 3 / 4,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		imageLoader.displayImage(filmList.get(position % filmList.size()).getImageUrl(), imageView, options);
		return imageView;
	}
}
