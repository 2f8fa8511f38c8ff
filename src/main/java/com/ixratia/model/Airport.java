/*
 * Adds name and airportName beside the inherited picker displayName.
 */
package com.ixratia.model;

/**
 * 机场
 */
public class Airport extends DaiItem {
	private static final long serialVersionUID = 1L;

	public String name;
	public String airportName;
}
