/*
 * Summary of one car offer: id, name, from and to city names, xstart, xend and price, all kept as
 * strings and serializable.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class DownwideCar implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	/**
	 * Only city names are kept here, while DownwideCarDetails also holds ids and stores.
	 */
	private String fromCityName;
	private String toCityName;
	/**
	 * xstart and xend are plain strings; nothing here checks their order or format.
	 */
	private String xstart;
	private String xend;
	/**
	 * The price is text, so any arithmetic on it needs parsing by the caller.
	 */
	private String price;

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

	public String getFromCityName() {
		return fromCityName;
	}

	public void setFromCityName(String fromCityName) {
		this.fromCityName = fromCityName;
	}

	public String getToCityName() {
		return toCityName;
	}

	public void setToCityName(String toCityName) {
		this.toCityName = toCityName;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
