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
	LOADINGIMG,
	/**
	 * @Description 城市列表
	 */
	CITYLIST,
	/**
	 * @Description 优惠券
	 */
	COUPONLIST,
	/**
	 * @Description 消息
	 */
	MESSAGE,
	/**
	 * @Description 价表分类
	 */
	PRICELISTFIRST,
	/**
	 * @Description 价表明细
	 */
	PRICELISTSECOND
}
