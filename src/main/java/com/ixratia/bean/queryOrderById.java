/*
 * Plain bean holding one string id behind a getter and setter.
 */
package com.ixratia.bean;

public class queryOrderById {
	private String Id;

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}
}
