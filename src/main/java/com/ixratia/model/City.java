/*
 * Serializable holder of one city name string.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 代驾服务的城市
 */
public class City implements Serializable {
	private static final long serialVersionUID = 1L;

	public String cityName;
}
