/*
 * Picker item whose serverCity list starts empty, so it can be iterated before it is filled.
 */
package com.ixratia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 代驾服务列表中的一项
 */
public class DriveCarItem extends DaiItem {
	private static final long serialVersionUID = 1L;

	// 开通的各项代驾服务
	public ArrayList<ServerCity> serverCity = new ArrayList<ServerCity>();

	/**
	 * 一种代驾服务（serviceType "7" 为接机）及开通它的城市（cityCode，逗号分隔）
	 */
	public static class ServerCity implements Serializable {
		private static final long serialVersionUID = 1L;

		public String serviceType;
		public String serviceName;
		/**
		 * One string for all cities; split on commas to get the individual codes.
		 */
		public String cityCode;
	}
}
