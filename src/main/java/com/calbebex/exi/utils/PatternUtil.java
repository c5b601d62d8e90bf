package com.calbebex.exi.utils;

import java.util.regex.Pattern;

/**
 * 表单格式校验
 */
public class PatternUtil {

	/**
	 * 手机号：以1开头的11位数字
	 */
	public static boolean patternPhoneNumber(String phone) {
		return phone != null && Pattern.matches("^1\\d{10}$", phone);
	}
}
