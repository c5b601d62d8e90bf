package com.galrario.struct.image;

/**
 * 图片加载器（ProjectApplication.imageLoader）；图片的显示与缓存由 ImageDisplay 交给 universal-image-loader
 */
public class ImageLoader {
}
