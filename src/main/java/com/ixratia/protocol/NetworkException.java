/*
 * Checked exception that BaseRequest raises for I/O errors, with the URL as its message, and for
 * non-200 codes.
 */
package com.ixratia.protocol;

/**
 * 网络请求失败
 */
public class NetworkException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetworkException(String message) {
		super(message);
	}

	public NetworkException(String message, Throwable cause) {
		super(message, cause);
	}
}
