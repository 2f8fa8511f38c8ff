/*
 * Serializable filter state with nested item types for car type, price range and brand; all lists
 * start empty and both price strings start empty, so none is null at first.
 */
package com.ixratia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车辆列表的筛选条件：各筛选页选中的车型、价格区间、品牌
 */
public class FilterCondition implements Serializable {
	private static final long serialVersionUID = 1L;

	public static class CarTypeItem implements Serializable {
		private static final long serialVersionUID = 1L;

		public String code;
		public String name;
	}

	public static class PriceItem implements Serializable {
		private static final long serialVersionUID = 1L;

		public String name;
		/**
		 * The range value kept as a string beside its display name.
		 */
		public String value;
	}

	public static class BrandItem implements Serializable {
		private static final long serialVersionUID = 1L;

		public String code;
		public String name;
		// 首字母，品牌列表按它分组
		public String letter;
	}

	/**
	 * Starts empty, meaning no car type is chosen.
	 */
	public ArrayList<CarTypeItem> carTypes = new ArrayList<CarTypeItem>();
	// 价格页选中的区间，完成时作为 carPrice 提交
	public String price = "";
	public String carPrice = "";
	// 品牌页选中的品牌，完成时作为 carBrands 提交
	public ArrayList<BrandItem> brands = new ArrayList<BrandItem>();
	/**
	 * A separate list from brands; assigning one to the other would share a single list object, so
	 * edits on a page would change both.
	 */
	public ArrayList<BrandItem> carBrands = new ArrayList<BrandItem>();
}
