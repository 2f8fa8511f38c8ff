/*
 * Full detail of one car offer. It extends what DownwideCar lists with a model id, a second price,
 * lease days, a kilometre limit, and ids and names for both cities and stores. All values are
 * strings, and none is derived from another.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class DownwideCarDetails implements Serializable {
	/**
	 * Fixed version id; changing it breaks reading of instances serialized before.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id and name match the summary fields of DownwideCar.
	 */
	private String id;
	private String name;
	private String modeId;
	/**
	 * price and xprice are two separate stored values; setting one never updates the other.
	 */
	private String price;
	private String xprice;
	/**
	 * Only a label; no amount is stored beside it here.
	 */
	private String otherpriceName;
	private String xstart;
	private String xend;
	/**
	 * Lease days and kilometre limit are text. Convert them before comparing as numbers, since as
	 * strings "9" sorts after "10".
	 */
	private String xleaseday;
	private String xlimitkilometre;
	/**
	 * Each side keeps both an id and a name for its city and store. They are set separately, so
	 * nothing keeps an id in step with its name.
	 */
	private String fromCityId;
	private String fromCityName;
	private String fromStoreId;
	private String fromStoreName;
	/**
	 * Work time exists only for the from store; there is no matching field for the to store.
	 */
	private String fromStoreWorkTime;
	private String toCityId;
	private String toCityName;
	private String toStoreId;
	private String toStoreName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModeId() {
		return modeId;
	}

	public void setModeId(String modeId) {
		this.modeId = modeId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getXprice() {
		return xprice;
	}

	public void setXprice(String xprice) {
		this.xprice = xprice;
	}

	public String getOtherpriceName() {
		return otherpriceName;
	}

	public void setOtherpriceName(String otherpriceName) {
		this.otherpriceName = otherpriceName;
	}

	public String getXstart() {
		return xstart;
	}

	public void setXstart(String xstart) {
		this.xstart = xstart;
	}

	public String getXend() {
		return xend;
	}

	public void setXend(String xend) {
		this.xend = xend;
	}

	public String getXleaseday() {
		return xleaseday;
	}

	public void setXleaseday(String xleaseday) {
		this.xleaseday = xleaseday;
	}

	public String getXlimitkilometre() {
		return xlimitkilometre;
	}

	public void setXlimitkilometre(String xlimitkilometre) {
		this.xlimitkilometre = xlimitkilometre;
	}

	public String getFromCityId() {
		return fromCityId;
	}

	public void setFromCityId(String fromCityId) {
		this.fromCityId = fromCityId;
	}

	public String getFromCityName() {
		return fromCityName;
	}

	public void setFromCityName(String fromCityName) {
		this.fromCityName = fromCityName;
	}

	public String getFromStoreId() {
		return fromStoreId;
	}

	public void setFromStoreId(String fromStoreId) {
		this.fromStoreId = fromStoreId;
	}

	public String getFromStoreName() {
		return fromStoreName;
	}

	public void setFromStoreName(String fromStoreName) {
		this.fromStoreName = fromStoreName;
	}

	public String getFromStoreWorkTime() {
		return fromStoreWorkTime;
	}

	public void setFromStoreWorkTime(String fromStoreWorkTime) {
		this.fromStoreWorkTime = fromStoreWorkTime;
	}

	public String getToCityId() {
		return toCityId;
	}

	public void setToCityId(String toCityId) {
		this.toCityId = toCityId;
	}

	public String getToCityName() {
		return toCityName;
	}

	public void setToCityName(String toCityName) {
		this.toCityName = toCityName;
	}

	public String getToStoreId() {
		return toStoreId;
	}

	public void setToStoreId(String toStoreId) {
		this.toStoreId = toStoreId;
	}

	public String getToStoreName() {
		return toStoreName;
	}

	public void setToStoreName(String toStoreName) {
		this.toStoreName = toStoreName;
	}
}
