/*
 * Serializable type with no fields, passed only for its type.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 订单评价（评价提交后打开评价列表时传入）
 */
public class OrderComment implements Serializable {
	private static final long serialVersionUID = 1L;
}
