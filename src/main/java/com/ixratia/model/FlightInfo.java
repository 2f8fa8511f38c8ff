/*
 * Serializable flight segment where every field, including date and times, is a string with no
 * parsing here.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 航班的一段：航班号、起降时间、到达机场和城市
 */
public class FlightInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String flightNo;
	public String flightDate;
	public String departTime;
	public String arriveTime;
	public String airportCode;
	public String airportName;
	public String terminal;
	public String cityCode;
	public String cityName;
}
