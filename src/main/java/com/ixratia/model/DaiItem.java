/*
 * Base class of the picker items; subclasses add their own fields beside displayName.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 选择列表（滚轮）中的一项
 */
public class DaiItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String displayName;
}
