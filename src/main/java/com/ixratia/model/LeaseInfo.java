/*
 * Subclass whose constructor marks every choice as unset: city.cityId becomes -1, while the new
 * Brand and Car already default to -1 themselves.
 */
package com.ixratia.model;

import java.util.Date;

/**
 * 长租申请：城市、品牌和车型（或自定义的品牌车型）、数量、租期、取车日期和联系人。
 * 提交成功后带上申请单号，作为 LongLeaseInfo 交给结果页
 */
public class LeaseInfo extends LongLeaseInfo {
	private static final long serialVersionUID = 1L;

	public CityInfo city = new CityInfo();
	public Brand brand = new Brand();
	public Car car = new Car();
	public boolean customCar;
	public String customBrand;
	public String customModel;
	public int amount;
	public int rentMonths;
	public Date fetchDate;
	public ContactInfo contact;

	public LeaseInfo() {
		// 未选城市
		city.cityId = -1;
	}
}
