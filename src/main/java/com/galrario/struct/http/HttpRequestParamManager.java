/*
 * Collects query parameters in insertion order and encodes them as one UTF-8, URL-encoded string;
 * null values are skipped when encoding.
 */
package com.galrario.struct.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，按加入顺序编码为 name=value&...（UTF-8），值为 null 的参数不发送
 */
public class HttpRequestParamManager {

	private Map<String, String> params = new LinkedHashMap<String, String>();

	public void add(String name, String value) {
		params.put(name, value);
	}

	/**
	 * Example: add("a","x y"), add("b",null), add("c","1") encodes to a=x+y&c=1. Adding an
	 * existing name replaces its value but keeps its first position.
	 */
	String encode() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (param.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
