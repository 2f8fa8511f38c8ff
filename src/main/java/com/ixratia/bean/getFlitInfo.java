/*
 * Holds a flight number and a date as two plain Strings for a flight lookup; neither is validated
 * or parsed.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class getFlitInfo implements Serializable{

	private String flightNO;//航班号 

	private String date;//航班日期
	
	public String getFlightNO() {
		return flightNO;
	}

	public void setFlightNO(String flightNO) {
		this.flightNO = flightNO;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	
	
}
