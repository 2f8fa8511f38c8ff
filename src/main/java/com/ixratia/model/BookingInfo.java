/*
 * Serializable booking with mirrored take and return halves; every string starts empty rather than
 * null, while the coordinates and dayType start at zero.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 短租预订条件：取车、还车的城市、门店或上门地址、时间和门店营业时间。
 * 门店编号为 "-1" 表示该侧上门送车/取车；dayType 为特惠套餐（5 工作日，3 周租，4 月租），普通短租为 0。
 */
public class BookingInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String takeCityId = "";
	public String takeCityName = "";
	public String takeDeptId = "";
	public String takeDeptName = "";
	public String takeAddress = "";
	/**
	 * Coordinates default to 0.0, which looks like a real position, so an unset point is
	 * recognised by its empty address or dept id instead.
	 */
	public double takeLatitude;
	public double takeLongitude;
	// yyyy-MM-dd HH:mm
	public String takeTime = "";
	// 门店营业时间 HH:mm
	public String takeOpenTime = "";
	public String takeCloseTime = "";

	public String returnCityId = "";
	public String returnCityName = "";
	public String returnDeptId = "";
	public String returnDeptName = "";
	public String returnAddress = "";
	public double returnLatitude;
	/**
	 * Same default of 0.0 as the take side until a return point is set.
	 */
	public double returnLongitude;
	public String returnTime = "";
	public String returnOpenTime = "";
	public String returnCloseTime = "";

	public int dayType;
}
