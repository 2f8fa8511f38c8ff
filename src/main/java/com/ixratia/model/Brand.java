/*
 * Picker item carrying an integer brandId beside its displayName.
 */
package com.ixratia.model;

/**
 * 长租可选的品牌，未选时 brandId 为 -1
 */
public class Brand extends DaiItem {
	private static final long serialVersionUID = 1L;

	public int brandId = -1;
}
