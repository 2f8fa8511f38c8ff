package com.ixratia.model;

import java.io.Serializable;

/**
 * 代驾服务列表中的一项
 */
public class DriveCarItem extends DaiItem {
	private static final long serialVersionUID = 1L;

	/**
	 * 某个城市开通的一种代驾服务（serviceType "7" 为接机）
	 */
	public static class ServerCity implements Serializable {
		private static final long serialVersionUID = 1L;

		public String serviceType;
		public String serviceName;
		public String cityCode;
	}
}
