/*
 * Serializable profile snapshot; every string starts empty and every count at zero, so a screen
 * can show it before data arrives without null checks.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 我的首页：会员资料、积分、租车币、优惠券、会员卡、订单数、快捷通与信用卡状态
 */
public class MySelfHomeEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name = "";
	public String phone = "";
	public String email = "";
	// 证件号码、证件类型名称；carNumber 为显示用的证件号码
	public String idCard = "";
	public String cardType = "";
	public String carNumber = "";
	/**
	 * Integer balance, zero until set.
	 */
	public int integral;
	// 租车币余额（两个名称同一数值）
	public int chinaCoin;
	public int coinCount;
	public int couponCount;
	public int cardCount;
	// 1、2 普卡，3 金卡，5 白金卡
	public int cardLevel;
	public int orderCount;
	public int freeDriveOrderCount;
	public int unratedSrmsCount;
	public int unratedConvenienceCount;
	// 快捷通：status 0 未申请，1 审核中，2 已开通，3 审核通过未开通；kjtStatus 1 为开通中
	public int kjtStatus;
	public String kjtState = "";
	public int status;
	/**
	 * False by default, so editing stays off unless the response allows it.
	 */
	public boolean canEdit;
	public String prePhotoUrl = "";
	public String backPhotoUrl = "";
	public String driverPhotoUrl = "";
	// 信用卡
	public boolean isRelatedCredit;
	public String identifyNo = "";
	public String creditCardState = "";
}
