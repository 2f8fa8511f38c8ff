/*
 * Serializable city record with a copy constructor and a natural order by English name.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class City implements Serializable, Comparable<City> {
	private static final long serialVersionUID = 1L;
	private String xid;
	private String name;
	private String enname;
	private String xlevel;
	private String shortName;

	public City() {
	}

	/**
	 * Copies all five fields. Strings are immutable, so the shared values cannot let one object
	 * change the other. A null argument throws NullPointerException.
	 */
	public City(City city) {
		this.xid = city.xid;
		this.name = city.name;
		this.enname = city.enname;
		this.xlevel = city.xlevel;
		this.shortName = city.shortName;
	}

	public String getXid() {
		return xid;
	}

	public void setXid(String xid) {
		this.xid = xid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public String getXlevel() {
		return xlevel;
	}

	public void setXlevel(String xlevel) {
		this.xlevel = xlevel;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	@Override
	public int compareTo(City another) {
		// Case-sensitive: "Zhuhai" sorts before "beijing" because uppercase letters come first. A
		// null enname on either side throws NullPointerException.
		return getEnname().compareTo(another.getEnname());
	}
}
