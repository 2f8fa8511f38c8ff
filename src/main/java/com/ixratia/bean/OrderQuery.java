/*
 * Holds a single ConfNo string for an order lookup, set and read exactly as given.
 */
package com.ixratia.bean;

public class OrderQuery
{
	private String ConfNo;

	public String getConfNo()
	{
		return ConfNo;
	}

	public void setConfNo(String confNo)
	{
		ConfNo = confNo;
	}

}
