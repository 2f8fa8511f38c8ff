/*
 * Serializable store record with coordinates, hours, rating, reviews and images. Several fields
 * come in overlapping pairs: id and storeId, name and storeName, city and cityInfo, businessHours
 * and workTime. Nothing here ties one member of a pair to the other.
 */
package com.ixratia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 门店（新版）
 */
public class StoreInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public int storeId;
	public int deptId;
	public String name;
	public String storeName;
	public int storeType;
	public AddressInfo address;
	public CityInfo city;
	public CityInfo cityInfo;
	public double latitude;
	public double longitude;
	public String businessHours;
	public String workTime;
	public boolean open24Hours;
	public boolean nearby;
	public float rating;
	public int evalCount;
	public Evaluate evaluate;
	public ArrayList<StoreImage> imageList;
	// 列表分组
	public int groupKey;
	public String groupName;
}
