/*
 * A plain holder for one int array; the constructor sets no fields, so size starts as null.
 */
package com.ixratia.activity.myself;

/**
 * 点评照片的显示选项：size 为宽、高
 */
class ImageDisplayOptions {
	int[] size;

	ImageDisplayOptions(ActivityOrderComment activity) {
	}
}
