/*
 * Picker item with an integer id beside its displayName.
 */
package com.ixratia.model;

/**
 * 长租可选的车型，未选时 id 为 -1
 */
public class Car extends DaiItem {
	private static final long serialVersionUID = 1L;

	public int id = -1;
}
