/*
 * Serializable place with name, address and double coordinates that default to zero.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 地点搜索的结果
 */
public class LocationItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String address;
	public double latitude;
	public double longitude;
}
