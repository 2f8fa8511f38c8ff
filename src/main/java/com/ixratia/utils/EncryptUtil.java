/*
 * Encrypts a string with AES using a key derived from the ENCRYPT_KEY config property and returns
 * single-line Base64; any failure is thrown to the caller.
 */
package com.ixratia.utils;

import android.util.Base64;

import com.ixratia.util.Utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 传给网页的参数加密：AES，密钥由 netconfig.properties 的 ENCRYPT_KEY 得出，结果为 Base64
 */
public class EncryptUtil {

	public static String encrypt(String text) throws Exception {
		String key = Utils.getConfigProperties().getProperty("ENCRYPT_KEY", "");
		// MD5 always gives 16 bytes, so a configured key of any length becomes an AES-128 key.
		byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
		// NO_WRAP keeps the output free of line breaks.
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
