/*
 * Serializable holder for one notice text, notifyDes, read and written through a single getter and
 * setter pair.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class ImportantNote implements Serializable{
	/**
	 * 重点提示
	 */
	private String notifyDes;
	public String getNotifyDes() {
		return notifyDes;
	}

	public void setNotifyDes(String notifyDes) {
		this.notifyDes = notifyDes;
	}

	
}
