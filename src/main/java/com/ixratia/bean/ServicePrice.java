/*
 * Carries one service price quote as twelve string fields: brand, car type id, distance, fee, fees
 * per hour and per kilometre, minimum fee, minimum response time, minimum time length, name,
 * person number and time length. Every value is text, so callers must parse the numeric ones, and
 * nothing here rejects empty, non-numeric or negative values.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class ServicePrice implements Serializable {
	/**
	 * The serial version is fixed, so renaming or retyping a field changes what earlier serialized
	 * data restores into, even though the UID stays the same.
	 */
	private static final long serialVersionUID = 1L;
	private String brand;
	/**
	 * The snake_case field names carry into accessor names such as getCar_type_id, so JavaBeans
	 * introspection sees property names like car_type_id.
	 */
	private String car_type_id;
	private String distance;
	private String fee;
	private String fee_per_hour;
	private String fee_per_kilometer;
	private String min_fee;
	private String min_response_time;
	private String min_time_length;
	private String name;
	private String person_number;
	private String time_length;
	
	public String getMin_response_time() {
		return min_response_time;
	}
	public void setMin_response_time(String min_response_time) {
		this.min_response_time = min_response_time;
	}
	public String getMin_fee() {
		return min_fee;
	}
	public void setMin_fee(String min_fee) {
		this.min_fee = min_fee;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getCar_type_id() {
		return car_type_id;
	}
	public void setCar_type_id(String car_type_id) {
		this.car_type_id = car_type_id;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getFee_per_hour() {
		return fee_per_hour;
	}
	public void setFee_per_hour(String fee_per_hour) {
		this.fee_per_hour = fee_per_hour;
	}
	public String getFee_per_kilometer() {
		return fee_per_kilometer;
	}
	public void setFee_per_kilometer(String fee_per_kilometer) {
		this.fee_per_kilometer = fee_per_kilometer;
	}
	public String getMin_time_length() {
		return min_time_length;
	}
	public void setMin_time_length(String min_time_length) {
		this.min_time_length = min_time_length;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPerson_number() {
		return person_number;
	}
	public void setPerson_number(String person_number) {
		this.person_number = person_number;
	}
	public String getTime_length() {
		return time_length;
	}
	public void setTime_length(String time_length) {
		this.time_length = time_length;
	}
}
