/*
 * Turns a string into URL-safe, unwrapped Base64 of its UTF-8 bytes so it can sit in a URL without
 * escaping.
 */
package com.ixratia.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 网址中的中文参数按 UTF-8 编为 Base64 后再放入网址
 */
public class UrlParamEncoder {

	public String encode(String param) throws UnsupportedEncodingException {
		return Base64.encodeToString(param.getBytes("UTF-8"), Base64.NO_WRAP | Base64.URL_SAFE);
	}
}
