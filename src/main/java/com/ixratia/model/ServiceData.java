/*
 * Serializable payload for the service selection screen: a list of add-on services, initialised
 * empty so it can be iterated without a null check, plus two display flags.
 */
package com.ixratia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择服务页的数据：专享服务（presetFlag 为 1 的必选），是否显示发票提示和用车类型
 */
public class ServiceData implements Serializable {
	private static final long serialVersionUID = 1L;

	public static class ServiceItem implements Serializable {
		private static final long serialVersionUID = 1L;

		public int serviceId;
		public String serviceName = "";
		public String description;
		/**
		 * Prices and the discount are text and start empty rather than null.
		 */
		public String unitPrice = "";
		public String totalPrice = "";
		// 折扣，空或不大于 0 为无折扣
		public String discount = "";
		public int presetFlag;
	}

	public ArrayList<ServiceItem> serviceItems = new ArrayList<ServiceItem>();
	public boolean showFpts;
	public boolean showRentType;
}
