package com.ixratia.bean;

public class GetCityDistrict {
	
	/**
	 * @备注：设置 获取区县
	 */
	private String CityCode;
	/**
	 * @设置 城市代码
	 */
	public void setCityCode(String CityCode) {
		// The field is CityCode with a capital C; the parameter has the same name.
		this.CityCode = CityCode;
	}
	/**
	 * @return 获取城市代码
	 */
	public String getCityCode() {
		return CityCode;
	}

}
