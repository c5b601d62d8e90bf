/*
 * Wraps the universal-image-loader singleton. Every method first gets it through loader(dir),
 * which configures it only on the first call. It then displays or fetches with options that use
 * one placeholder for loading, empty and failed URLs, and that cache in memory and on disk.
 * Because initialisation happens once, the dir given on later calls has no effect.
 */
package com.galrario.struct.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galrario.struct.ProjectApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 先显示默认图，再显示网址上的图片；图片缓存在给定目录（universal-image-loader，首次使用时按该目录初始化）
 */
public class ImageDisplay {

	public static void display(ImageView view, String url, String dir,
			int defaultRes) {
		loader(dir).displayImage(url, view, options(defaultRes));
	}

	/**
	 * 按给定宽度取图
	 */
	public static void display(ImageView view, String url, String dir,
			int defaultRes, int width) {
		// The loader is given a square, width-by-width target size, so 300 gives 300×300; no
		// listeners are passed.
		loader(dir).displayImage(url, new ImageViewAware(view),
				options(defaultRes), new ImageSize(width, width), null, null);
	}

	public static void displayBitmap(ImageView view, String url, String dir,
			int defaultRes) {
		display(view, url, dir, defaultRes);
	}

	/**
	 * 同步取图（不大于 size 像素），取不到时返回 null
	 */
	public static Bitmap getBitMapByUrl(String url, String dir, int size) {
		// loadImageSync blocks the calling thread until the bitmap is decoded or loading fails.
		return loader(dir).loadImageSync(url, new ImageSize(size, size),
				options(0));
	}

	private static DisplayImageOptions options(int defaultRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	private static com.nostra13.universalimageloader.core.ImageLoader loader(
			String dir) {
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		if (!loader.isInited()) {
			// 目录不可写时改用应用的缓存目录
			loader.init(new ImageLoaderConfiguration.Builder(
					ProjectApplication.mContext).diskCache(
					new UnlimitedDiskCache(new File(dir), StorageUtils
							.getCacheDirectory(ProjectApplication.mContext)))
					.build());
		}
		return loader;
	}
}
