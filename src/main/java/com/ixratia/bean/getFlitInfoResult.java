/*
 * Holds one flight-information result as fifteen String fields, each null until its setter runs
 * and stored without parsing, so times, coordinates and the terminal stay text. The comment block
 * above lists one sample record. Every field has a getter and setter pair. One field,
 * FlightInfo_Stop, starts with a capital letter while its accessors use the usual flightInfo_
 * form.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class getFlitInfoResult implements Serializable {

	/**
	 * FlightInfo_ArrCityAbbreviation : PVG
		FlightInfo_ArrAirportflag : PG
		flightNO : MU9815
		date : 2016-10-16
		flightInfo_Number : MU9815
		flightInfo_Type : 空客A330
		flightInfo_Arrcode : PVG
		flightInfo_Deptime : 09:55
		flightInfo_Arrtime : 13:40
		flightInfo_Stop : 否
		flightInfo_ArrTerminal : 2
		flightInfo_ArrLat : 31.147915
		flightInfo_ArrLng : 121.812144
		flightInfo_ArrName : 上海浦东机场
		flightInfo_ArrCity : 上海
	 * */
	
	
	private String flightInfo_ArrCityAbbreviation;//到达机场简称（PVG） 
		
	private String flightInfo_ArrAirportflag;//到达机场q 
	
	/**
	 * flightNO and flightInfo_Number are separate fields; nothing here copies one into the other
	 * or checks that they match.
	 */
	private String flightNO;//航班号 
	
	private String date;//航班日期 
	
	private String flightInfo_Number;//航班号 
	
	private String flightInfo_Type;//飞机类型 
	
	private String flightInfo_Arrcode;//到达机场代码 
	
	/**
	 * Departure and arrival times are text, so no comparison or duration is computed from them
	 * here.
	 */
	private String flightInfo_Deptime;//起飞时间 
	
	private String flightInfo_Arrtime;//到达时间 
	
	/**
	 * The capital F makes this field name differ from its accessors; the bean property derived
	 * from getFlightInfo_Stop is flightInfo_Stop.
	 */
	private String FlightInfo_Stop;//经停 
	
	/**
	 * Kept as text, so a terminal label that is not a number is stored too.
	 */
	private String flightInfo_ArrTerminal;//到达机场航站楼 
	
	/**
	 * Latitude and longitude are strings, so the sample's decimal values are kept exactly as
	 * written, with no rounding or range check.
	 */
	private String flightInfo_ArrLat;//到达机场纬度
	
	private String flightInfo_ArrLng;//到达机场经度 
	
	private String flightInfo_ArrName;//到达机场 （上海浦东机场）
	
	private String flightInfo_ArrCity;//到达城市（上海）

	public String getFlightInfo_ArrCityAbbreviation() {
		return flightInfo_ArrCityAbbreviation;
	}

	public void setFlightInfo_ArrCityAbbreviation(
			String flightInfo_ArrCityAbbreviation) {
		this.flightInfo_ArrCityAbbreviation = flightInfo_ArrCityAbbreviation;
	}

	public String getFlightInfo_ArrAirportflag() {
		return flightInfo_ArrAirportflag;
	}

	public void setFlightInfo_ArrAirportflag(String flightInfo_ArrAirportflag) {
		this.flightInfo_ArrAirportflag = flightInfo_ArrAirportflag;
	}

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

	public String getFlightInfo_Number() {
		return flightInfo_Number;
	}

	public void setFlightInfo_Number(String flightInfo_Number) {
		this.flightInfo_Number = flightInfo_Number;
	}

	public String getFlightInfo_Type() {
		return flightInfo_Type;
	}

	public void setFlightInfo_Type(String flightInfo_Type) {
		this.flightInfo_Type = flightInfo_Type;
	}

	public String getFlightInfo_Arrcode() {
		return flightInfo_Arrcode;
	}

	public void setFlightInfo_Arrcode(String flightInfo_Arrcode) {
		this.flightInfo_Arrcode = flightInfo_Arrcode;
	}

	public String getFlightInfo_Deptime() {
		return flightInfo_Deptime;
	}

	public void setFlightInfo_Deptime(String flightInfo_Deptime) {
		this.flightInfo_Deptime = flightInfo_Deptime;
	}

	public String getFlightInfo_Arrtime() {
		return flightInfo_Arrtime;
	}

	public void setFlightInfo_Arrtime(String flightInfo_Arrtime) {
		this.flightInfo_Arrtime = flightInfo_Arrtime;
	}

	public String getFlightInfo_Stop() {
		return FlightInfo_Stop;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the
	 * unqualified assignment writes the field; if the parameter were renamed to match the field,
	 * this. would be needed to avoid assigning the parameter to itself.
	 */
	public void setFlightInfo_Stop(String flightInfo_Stop) {
		FlightInfo_Stop = flightInfo_Stop;
	}

	public String getFlightInfo_ArrTerminal() {
		return flightInfo_ArrTerminal;
	}

	public void setFlightInfo_ArrTerminal(String flightInfo_ArrTerminal) {
		this.flightInfo_ArrTerminal = flightInfo_ArrTerminal;
	}

	public String getFlightInfo_ArrLat() {
		return flightInfo_ArrLat;
	}

	public void setFlightInfo_ArrLat(String flightInfo_ArrLat) {
		this.flightInfo_ArrLat = flightInfo_ArrLat;
	}

	public String getFlightInfo_ArrLng() {
		return flightInfo_ArrLng;
	}

	public void setFlightInfo_ArrLng(String flightInfo_ArrLng) {
		this.flightInfo_ArrLng = flightInfo_ArrLng;
	}

	public String getFlightInfo_ArrName() {
		return flightInfo_ArrName;
	}

	public void setFlightInfo_ArrName(String flightInfo_ArrName) {
		this.flightInfo_ArrName = flightInfo_ArrName;
	}

	public String getFlightInfo_ArrCity() {
		return flightInfo_ArrCity;
	}

	public void setFlightInfo_ArrCity(String flightInfo_ArrCity) {
		this.flightInfo_ArrCity = flightInfo_ArrCity;
	}
	
	
}
