/*
 * Loads the member's home data into an entry the caller owns. When that entry already carries an
 * ID card number, the name and the number are sent as well. After the reply, every public instance
 * field of the entry is overwritten with the parsed values.
 */
package com.ixratia.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixratia.model.MySelfHomeEntry;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 我的首页资料：会员、积分、租车币、优惠券、会员卡、订单、快捷通和信用卡状态，返回后填入传入的 entry。
 * entry 中已有证件资料时（快捷通资料页）同时提交快捷通申请。
 */
public class QuickLinkSubmitRequest extends BaseHttpRequest {

	private MySelfHomeEntry entry;

	public QuickLinkSubmitRequest(Context context, MySelfHomeEntry entry) {
		super(context, "QuickLinkSubmit");
		this.entry = entry;
		// A null or empty idCard leaves both parameters out.
		if (!TextUtils.isEmpty(entry.idCard)) {
			setParam("name", entry.name);
			setParam("idCard", entry.idCard);
		}
	}

	public QuickLinkSubmitRequest(Context context, MySelfHomeEntry entry, boolean showLoading) {
		this(context, entry);
		setShowLoading(showLoading);
	}

	public void request(HttpListener listener) {
		send(listener);
	}

	public void sendRequest(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) throws Exception {
		MySelfHomeEntry home = response.getChild("home").toObject(MySelfHomeEntry.class);
		// getFields returns only public fields, inherited ones included. Static fields are
		// skipped, so shared values are not touched, and fields the reply does not fill still
		// overwrite the entry with whatever home holds for them.
		for (Field field : MySelfHomeEntry.class.getFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.set(entry, field.get(home));
			}
		}
	}

	public MySelfHomeEntry getEntry() {
		return entry;
	}
}
