package com.calbebex.exi.jsonbean;

/**
 * Described 错误类Json返回
 */
public class ErrorResponse {
	/**
	 * 错误编码
	 */
	public String code;
	/**
	 * 错误信息
	 */
	public String message;
}
