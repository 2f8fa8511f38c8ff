package com.ixratia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 门店评价
 */
public class Evaluate implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<StoreImage> photos;
}
