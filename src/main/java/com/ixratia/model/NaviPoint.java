/*
 * Serializable named point whose double coordinates default to zero until set.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 导航的起点或终点
 */
public class NaviPoint implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public double latitude;
	public double longitude;
}
