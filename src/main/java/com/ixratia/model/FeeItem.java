/*
 * Serializable fee row; price and amount are strings, and level is an int that defaults to zero.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 费用明细的一行：level 1 为费用项，level 2 为其下的说明
 */
public class FeeItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String price;
	public String amount;
	public int level;
}
