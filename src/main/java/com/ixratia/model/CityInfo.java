/*
 * Serializable city record carrying id and cityId, name and cityName, coordinates, service flags,
 * located-city fields and list section keys; numbers default to zero and flags to false.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 城市（新版）
 */
public class CityInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public int cityId;
	public String name;
	public String cityName;
	public String code;
	public String regionName;
	// 代驾城市：城市代码（查航班）、机场查询代码
	public String cityCode;
	public String airportCode;
	public double latitude;
	public double longitude;
	public boolean supportDelivery;
	public boolean supportDoorService;
	// 定位所在城市
	public int locatedId;
	public String locatedName;
	// 城市列表分组
	public String sectionKey;
	public String sectionName;
}
