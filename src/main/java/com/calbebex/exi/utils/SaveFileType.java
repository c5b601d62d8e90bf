package com.calbebex.exi.utils;

/**
 * Each constant selects one cache file in JsonFileUtls.getFilePath.
 */
public enum SaveFileType {
	/**
	 * @Description 活动 
	 */
	ACTIVITY,
	/**
	 * @Description 订单
	 */
	ORDER,
	/**
	 * @Description 价表
	 */
	PRICE,
	/**
	 * @Description 地址
	 */
	ADDRESS,
	/**
	 * @Description 加载页图片
	 */
	LOADINGIMG
}
