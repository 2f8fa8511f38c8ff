/*
 * Extends the base application to hold the logged-in user, the location and the launch settings.
 * Every user getter reads a child of the stored XmlNode through userText, which yields an empty
 * string while logged out. The boolean getters match only the exact lowercase text "true".
 */
package com.ixratia.application;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.ixratia.model.StoreInfo;
import com.ixratia.model.UpdateInfo;
import com.ixratia.request.XmlNode;
import com.ixratia.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 新版界面使用的 Application：在旧版的基础上保存登录用户、定位、启动配置等。
 */
public class ZuCheApp extends com.ixratia.ZuCheApp {

	/**
	 * Static, so the launch configuration is shared by every caller. isPilotEnabled matches only
	 * when the stored value is the String "true", not a Boolean.
	 */
	private static Map<String, Object> configMap = new HashMap<String, Object>();

	public UpdateInfo updateInfo;
	public AMapLocation currentLocation;
	// 定位所在的门店
	public StoreInfo locationStore;
	// 可选的取车、还车天数范围
	public int maxTakeDays = 90;
	public int maxReturnDays = 90;
	public int dateRangeDays = 90;

	// 登录返回的用户，未登录为 null
	private XmlNode user;

	public static ZuCheApp getInstance() {
		// Casts the base instance, and throws ClassCastException if the running application is not
		// this subclass.
		return (ZuCheApp) com.ixratia.ZuCheApp.getInstance();
	}

	/**
	 * 启动时服务器下发的配置
	 */
	public static Map<String, Object> getConfigMap() {
		return configMap;
	}

	/**
	 * 启动时服务器分配的客户端id
	 */
	public String getClientId() {
		return PreferenceUtil.getString("key_uuid", "");
	}

	/**
	 * 登录、修改资料后保存用户，退出登录时为 null
	 */
	public void setUser(XmlNode user) {
		this.user = user;
	}

	public boolean isLogin() {
		return user != null;
	}

	private String userText(String name) {
		// When logged out this gives "", so hasUserInfo and the flag getters return false and
		// getAccountType returns 0, without failing.
		return user == null ? "" : user.getChildText(name);
	}

	public String getUid() {
		return userText("uid");
	}

	public String getToken() {
		return userText("token");
	}

	public String getUserName() {
		return userText("name");
	}

	public String getUserPhone() {
		return userText("mobile");
	}

	public String getCompanyName() {
		return userText("companyName");
	}

	/**
	 * 姓名和证件号都已填写
	 */
	public boolean hasUserInfo() {
		return !TextUtils.isEmpty(getUserName()) && !TextUtils.isEmpty(userText("cardNo"));
	}

	public boolean isMember() {
		return "true".equals(userText("member"));
	}

	public boolean isVerified() {
		return "true".equals(userText("verified"));
	}

	public boolean hasAccountFlag() {
		return "true".equals(userText("accountFlag"));
	}

	public boolean isSpecialConsumer() {
		return "true".equals(userText("specialConsumer"));
	}

	/**
	 * 0 未知，1 企业，2 个人，3 企业员工
	 */
	public int getAccountType() {
		String type = userText("accountType");
		// Empty or null text gives 0, and non-numeric text throws NumberFormatException. Example:
		// "3" gives 3, which isCompanyUser counts as a company account.
		return TextUtils.isEmpty(type) ? 0 : Integer.parseInt(type);
	}

	public boolean isCompanyUser() {
		int type = getAccountType();
		return type == 1 || type == 3;
	}

	public boolean isPilotEnabled() {
		return "true".equals(configMap.get("pilotEnabled"));
	}

	/**
	 * 退出应用时停止定位
	 */
	public void onExit() {
		unRegisterLocation();
	}
}
