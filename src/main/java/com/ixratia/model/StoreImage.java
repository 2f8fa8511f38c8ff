/*
 * Serializable wrapper for a single image URL, held in StoreInfo.imageList.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 门店图片
 */
public class StoreImage implements Serializable {
	private static final long serialVersionUID = 1L;

	public String url;
}
