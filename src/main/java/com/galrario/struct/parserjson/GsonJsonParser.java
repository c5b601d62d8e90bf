/*
 * Turns a JSON reply into an object of the given class with one shared Gson instance. Gson syntax
 * errors and a null result, which Gson gives for empty input, both surface as the checked
 * GosnParseException.
 */
package com.galrario.struct.parserjson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 用 Gson 把应答文本解析为指定类的对象（调用处按所需类型接收）
 */
public class GsonJsonParser {

	private static final Gson gson = new Gson();

	@SuppressWarnings("unchecked")
	public static <T> T parseStringToObject(String json, Class<?> clazz)
			throws GosnParseException {
		T object;
		try {
			object = (T) gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			throw new GosnParseException(e);
		}
		if (object == null) {
			throw new GosnParseException(new JsonParseException("empty json"));
		}
		return object;
	}

	/**
	 * 应答无法解析
	 */
	public static class GosnParseException extends Exception {

		public GosnParseException(Throwable cause) {
			super(cause);
		}
	}
}
