/*
 * Pairs an int index, which is 0 until set, with a name String.
 */
package com.ixratia.bean;

public class WheelInfo {
	private int index;
	private String name;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
