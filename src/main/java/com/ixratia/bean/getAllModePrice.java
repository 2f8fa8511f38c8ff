/*
 * Holds the parameters of an all-model price query. String fields stay null until set, while int
 * fields default to 0, and the comment block above shows one sample body with these keys.
 * Accessors only store and return values; none checks ranges or relates the from and to fields.
 */
package com.ixratia.bean;

/**
 * {"memberId":"","availableOnly":true,
 * "brandId":111,"currentPage":1,
 * "fromCityId":"310100",
 * "fromDate":"2016-10-12 15:45",
 * "fromStoreId":"SHA",
 * "maxPrice":1000,"pageSize":12,
 * "toDate":"2016-10-12 15:45",
 * "vehicleLevel":0}
 * */

public class getAllModePrice {

	private String memberId;//用户编号

	/**
	 * A String, so TRUE, FALSE or any other text is stored as given, with no case handling.
	 */
	private String availableOnly;//是否显示限制用车不可租的车型  TRUE: 显示 FALSE: 不显示
	
	/**
	 * An int, so an unset brand id reads as 0.
	 */
	private int brandId;//品牌 ID
	
	/**
	 * Defaults to 0 when never set; the sample uses page 1 with a page size of 12, and no bound is
	 * checked on either.
	 */
	private int currentPage;//当前页数
	
	private String fromCityId;//服务城市代码
	
	private String fromDate;//代驾开始时间
	
	private String fromStoreId;//服务门店代码
	
	/**
	 * Whole units only, as an int; 0 is both the default and a storable value, so the two cannot
	 * be told apart.
	 */
	private int maxPrice;//最大价格(元)
	
	private int pageSize;//分页尺寸
	
	private String toCityId;//还车城市代码
	
	/**
	 * Kept as raw text with no date parsing, so fromDate and toDate are never compared for order
	 * here.
	 */
	private String toDate;//代驾结束时间
	
	private String toStoreId;//还车门店代码
	
	private int vehicleLevel;//车型级别 0 ：全部车型

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public String getFromCityId() {
		return fromCityId;
	}

	public void setFromCityId(String fromCityId) {
		this.fromCityId = fromCityId;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getFromStoreId() {
		return fromStoreId;
	}

	public void setFromStoreId(String fromStoreId) {
		this.fromStoreId = fromStoreId;
	}

	public int getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(int maxPrice) {
		this.maxPrice = maxPrice;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public int getVehicleLevel() {
		return vehicleLevel;
	}

	public void setVehicleLevel(int vehicleLevel) {
		this.vehicleLevel = vehicleLevel;
	}

	public String getAvailableOnly() {
		return availableOnly;
	}

	public void setAvailableOnly(String availableOnly) {
		this.availableOnly = availableOnly;
	}

	public String getToCityId() {
		return toCityId;
	}

	public void setToCityId(String toCityId) {
		this.toCityId = toCityId;
	}

	public String getToStoreId() {
		return toStoreId;
	}

	public void setToStoreId(String toStoreId) {
		this.toStoreId = toStoreId;
	}
	
	
}
