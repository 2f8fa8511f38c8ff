/*
 * Serializable door-service answer that AvailabilityQuery fills in; tips starts as an empty list
 * rather than null.
 */
package com.ixratia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 上门送车/取车的服务说明：所选城市是否提供，需提前的工作小时数，以及下拉提示中逐条显示的说明
 */
public class WarnInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public boolean takeSupport;
	public boolean returnSupport;
	public int timeOffset;
	public ArrayList<String> tips = new ArrayList<String>();
}
