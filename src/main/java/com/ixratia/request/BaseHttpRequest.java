/*
 * Base for the XML operation requests: a subclass names an op, adds parameters, may override
 * onResponse, and calls send or start. start runs once per instance; it builds the body and posts
 * it on a new thread, then hands the parsed node, message and error kind to FinishRunnable on the
 * main Handler. FinishRunnable stores the outcome, hides the loading indicator and may show a
 * network dialog. deliver then passes the outcome to whichever listener is attached, so a listener
 * set before or after completion receives it.
 */
package com.ixratia.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixratia.R;
import com.ixratia.activity.index.ActivityIndex;
import com.ixratia.application.ZuCheApp;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.protocol.BaseRequest;
import com.ixratia.protocol.NetworkException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 新版接口请求的基类。请求体为 &lt;request op="操作名"&gt;&lt;参数名&gt;值&lt;/参数名&gt;...&lt;/request&gt;，
 * POST 到 BaseRequest 的服务器地址；返回 &lt;response&gt;&lt;code&gt;200&lt;/code&gt;&lt;message/&gt;...&lt;/response&gt;。
 * 已登录时带上 uid 和 token。在后台线程请求，结果在主线程交给 HttpListener；回调可以在请求开始之后再设置。
 */
public abstract class BaseHttpRequest {

	private static final String URL = "/request";

	protected Context context;
	private String op;
	/**
	 * LinkedHashMap writes parameters in the order they were first set; setting a name again
	 * replaces its value but keeps its original position.
	 */
	private Map<String, Object> params = new LinkedHashMap<String, Object>();
	private boolean showLoading = true;

	private HttpListener listener;
	private boolean started = false;
	/**
	 * finished, response and failure are written only in FinishRunnable, which runs on the main
	 * Handler.
	 */
	private boolean finished = false;
	private XmlNode response;
	private String failure;
	private Handler handler = new Handler(Looper.getMainLooper());

	protected BaseHttpRequest(Context context, String op) {
		this.context = context;
		this.op = op;
	}

	/**
	 * 一个请求类做两种请求时（如提交短租订单、顺风车订单），在发送前换用另一个操作名
	 */
	protected void setOp(String op) {
		this.op = op;
	}

	/**
	 * 参数值可以是文字、数字、布尔值、model（按公有字段写出）或它们的列表
	 */
	protected void setParam(String name, Object value) {
		params.put(name, value);
	}

	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	public void send(HttpListener listener) {
		setListener(listener);
		start();
	}

	/**
	 * 请求已经结束时立即交付结果
	 */
	public void setListener(HttpListener listener) {
		this.listener = listener;
		// If the result has already arrived with no listener, it was held, and attaching a
		// listener now delivers it at once on the caller's thread.
		if (finished) {
			deliver();
		}
	}

	/**
	 * 每个请求只发送一次，再次调用不做任何事
	 */
	protected void start() {
		if (started) {
			return;
		}
		started = true;
		loading(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				XmlNode node = null;
				String message;
				boolean networkError = false;
				try {
					// Posts to the fixed path, which BaseRequest rewrites onto the configured
					// server.
					String reply = new BaseRequest(context).requestUrl(URL, "POST", buildBody());
					node = XmlNode.parse(reply);
					message = node.getChildText("message");
					// Only code 200 counts as success; for example, code 500 keeps the server's
					// message as the failure text but drops the node.
					if ("200".equals(node.getChildText("code"))) {
						onResponse(node);
					} else {
						node = null;
					}
				} catch (NetworkException e) {
					// Transport failures replace the message with the generic network text and set
					// the flag that allows the dialog.
					networkError = true;
					message = context.getString(R.string.error_network_tip);
				} catch (Exception e) {
					// Any other exception, from parsing or from onResponse, becomes a plain
					// failure with the same generic text and no dialog.
					node = null;
					message = context.getString(R.string.error_network_tip);
				}
				handler.post(new FinishRunnable(node, message, networkError));
			}
		}).start();
	}

	/**
	 * 在后台线程读出成功返回的内容
	 */
	protected void onResponse(XmlNode response) throws Exception {
	}

	private class FinishRunnable implements Runnable {
		private XmlNode node;
		private String message;
		private boolean networkError;

		FinishRunnable(XmlNode node, String message, boolean networkError) {
			this.node = node;
			this.message = message;
			this.networkError = networkError;
		}

		@Override
		public void run() {
			loading(false);
			response = node;
			failure = message;
			// These are set before deliver, so a listener attached later still finds the stored
			// outcome.
			finished = true;
			// The dialog is shown only for transport errors, and not while GlobalState says one is
			// already showing.
			if (networkError && context instanceof BaseFragmentActivity && !GlobalState.networkDialogShowing) {
				((BaseFragmentActivity) context).showNetworkErrorDialog();
			} else if (networkError && context instanceof ActivityIndex && !GlobalState.networkDialogShowing) {
				// 首页不是 BaseFragmentActivity，有自己的网络异常对话框
				((ActivityIndex) context).showNetworkErrorDialog();
			}
			deliver();
		}
	}

	private void deliver() {
		HttpListener l = listener;
		if (l == null) {
			return;
		}
		// The listener is cleared before it is called, so it is told once; a listener set
		// afterwards receives the same stored result again.
		listener = null;
		l.beforeHandleResult();
		if (response != null) {
			l.onHandleSuccess(response);
		} else {
			l.onHandleFailure(failure);
		}
	}

	private void loading(boolean show) {
		if (showLoading && context instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) context).showLoading(show);
		}
	}

	private String buildBody() throws IllegalAccessException {
		StringBuilder body = new StringBuilder();
		body.append("<request op=\"").append(op).append("\">");
		// 已登录时带上用户id和令牌
		ZuCheApp app = ZuCheApp.getInstance();
		// uid and token are written before the parameters, so a parameter with the same name
		// appears as an additional element rather than replacing them.
		if (app != null && app.isLogin()) {
			write(body, "uid", app.getUid());
			write(body, "token", app.getToken());
		}
		for (Map.Entry<String, Object> param : params.entrySet()) {
			write(body, param.getKey(), param.getValue());
		}
		body.append("</request>");
		return body.toString();
	}

	private static void write(StringBuilder body, String name, Object value) throws IllegalAccessException {
		// Null values, including null fields inside a model, produce no element at all.
		if (value == null) {
			return;
		}
		// A list repeats the element once per item; for example, ids [3, 5] under the name "id"
		// give <id>3</id><id>5</id>.
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				write(body, name, item);
			}
			return;
		}
		body.append('<').append(name).append('>');
		if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Enum) {
			// Escapes &, < and > in simple values, so "A&B" is written as A&amp;B.
			body.append(value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		} else {
			// Other objects become nested elements, one per public non-static field, written
			// recursively; getFields does not promise any particular field order.
			for (Field field : value.getClass().getFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					write(body, field.getName(), field.get(value));
				}
			}
		}
		body.append("</").append(name).append('>');
	}
}
