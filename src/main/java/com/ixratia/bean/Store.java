/*
 * Describes one store, including its coordinates and a distance value, and orders stores by that
 * distance so a sorted list runs from the smallest distance upward. The copy constructor copies
 * every field from another Store into a separate instance. Latitude and longitude are boxed
 * Doubles that may be null, while distance is a primitive that starts at 0.0 until set.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class Store implements Serializable, Comparable<Store> {
	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	private String address;
	private String depType;
	private String description;
	private String fromTime;
	private String toTime;
	private String tel;
	/**
	 * Boxed, so these can hold null, which a primitive double could not.
	 */
	private Double latitude;
	private Double longitude;
	private String serviceStatus;
	private String trafficRoute;
	private String score;
	private String picture;
	/**
	 * Primitive and never null; it stays 0.0 until setDistance runs, so unset stores sort before
	 * every store with a positive distance.
	 */
	private double distance;

	public Store() {
	}

	/**
	 * Copies field by field through the getters; a null argument throws NullPointerException at
	 * the first call. The String and Double values are immutable, so sharing them leaves the copy
	 * unaffected by later setter calls on the source.
	 */
	public Store(Store store) {
		this.code = store.getCode();
		this.name = store.getName();
		this.address = store.getAddress();
		this.depType = store.getDepType();
		this.description = store.getDescription();
		this.fromTime = store.getFromTime();
		this.toTime = store.getToTime();
		this.tel = store.getTel();
		this.latitude = store.getLatitude();
		this.longitude = store.getLongitude();
		this.serviceStatus = store.getServiceStatus();
		this.trafficRoute = store.getTrafficRoute();
		this.score = store.getScore();
		this.picture = store.getPicture();
		this.distance = store.getDistance();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDepType() {
		return depType;
	}

	public void setDepType(String depType) {
		this.depType = depType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFromTime() {
		return fromTime;
	}

	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	public String getToTime() {
		return toTime;
	}

	public void setToTime(String toTime) {
		this.toTime = toTime;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getServiceStatus() {
		return serviceStatus;
	}

	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	public String getTrafficRoute() {
		return trafficRoute;
	}

	public void setTrafficRoute(String trafficRoute) {
		this.trafficRoute = trafficRoute;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * Orders by distance alone using Double.compare. For distances 3.2 and 1.5 the result is
	 * positive, so Collections.sort puts the 1.5 store first. Double.compare places NaN after
	 * every number and -0.0 before 0.0. Stores with equal distance compare as 0 even when their
	 * codes differ.
	 */
	@Override
	public int compareTo(Store another) {
		return Double.compare(distance, another.distance);
	}
}
