/*
 * Wheel-picker entry whose constructor sets the inherited displayName and its integer value.
 */
package com.ixratia.model;

/**
 * 滚轮中的一项：显示的文字和它代表的数值
 */
public class SpinnerItem extends DaiItem {
	private static final long serialVersionUID = 1L;

	public int value;

	public SpinnerItem(String text, int value) {
		this.displayName = text;
		this.value = value;
	}
}
