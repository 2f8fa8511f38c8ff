/*
 * Callback interface that receives a checked state together with a view id.
 */
package com.ixratia.activity.drive;

/**
 * SzRadioButton 被选中时通知所在的界面：选中状态和按钮的 id
 */
public interface OnCheckChangeListener {

	void onCheckChanged(boolean isChecked, int viewId);
}
