/*
 * Blocking HTTP client that sends every request to one configured server, whatever host the
 * caller's URL names. requestUrl and requestResource both open a connection through open, which
 * rewrites the URL with toServerUrl and applies 30-second timeouts. Both then read the whole body
 * through read, which rejects any status other than 200. I/O errors become a NetworkException
 * carrying the URL, and the connection is disconnected whether the call succeeds or fails. The
 * server address is a static value that is loaded lazily and shared by all instances.
 */
package com.ixratia.protocol;

import android.content.Context;

import com.ixratia.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http请求。代码中写的地址只保留路径和参数，所有请求都发往一个服务器地址：
 * netconfig.properties 中的 SERVER_URL。
 */
public class BaseRequest {

	static final String TAG = "BaseRequest";

	private static final int TIMEOUT = 30000;

	/**
	 * Both accessors are synchronized on the class, so a lazy load and a set cannot interleave.
	 */
	private static String sServerUrl;

	public BaseRequest(Context context) {
	}

	/**
	 * 设置服务器地址（scheme://host:port），为null时重新读取 netconfig.properties
	 */
	public static synchronized void setServerUrl(String serverUrl) {
		sServerUrl = serverUrl;
	}

	public static synchronized String getServerUrl() {
		if (sServerUrl == null) {
			sServerUrl = Utils.getConfigProperties().getProperty("SERVER_URL", "http://127.0.0.1:8090");
		}
		return sServerUrl;
	}

	/**
	 * 把地址的scheme、主机和端口换成服务器地址，保留路径和参数
	 */
	public static String toServerUrl(String url) {
		String server = getServerUrl();
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		int start = url.indexOf("://");
		int path = start < 0 ? -1 : url.indexOf('/', start + 3);
		if (start < 0) {
			return server + (url.startsWith("/") ? url : "/" + url);
		}
		return path < 0 ? server + "/" : server + url.substring(path);
	}

	public String requestUrl(String url, String method, String content) throws NetworkException {
		HttpURLConnection conn = null;
		try {
			conn = open(url, method);
			// Only a non-null body switches the connection to output and sends it as UTF-8 XML;
			// with null, a plain request is made with the given method.
			if (content != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(content.getBytes("UTF-8"));
				out.close();
			}
			return new String(read(conn), "UTF-8");
		} catch (IOException e) {
			throw new NetworkException(url, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public byte[] requestResource(String url) throws NetworkException {
		HttpURLConnection conn = null;
		try {
			conn = open(url, "GET");
			return read(conn);
		} catch (IOException e) {
			throw new NetworkException(url, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Every connection goes through toServerUrl here, so both public request methods obey the same
	 * server setting and timeouts.
	 */
	private HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(toServerUrl(url)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(method);
		return conn;
	}

	/**
	 * The status is checked before the stream is opened, so error bodies are never read, and a
	 * non-200 code surfaces as a NetworkException with a message such as "HTTP 500".
	 */
	private byte[] read(HttpURLConnection conn) throws IOException, NetworkException {
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new NetworkException("HTTP " + code);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}
}
