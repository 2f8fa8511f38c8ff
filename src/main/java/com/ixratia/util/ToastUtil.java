/*
 * Shows a modal information alert with a fixed title and one OK button, built from either a string
 * or a string resource id, and hands the caller's listener to the alert to run on dismissal. No
 * Toast is involved despite the method names.
 */
package com.ixratia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixratia.R;

public class ToastUtil {
	
	public static void shortToast(Context context, String content, DialogInterface.OnDismissListener onDismissListener){
		showDialog(context, content, onDismissListener);
	}
	
	public static void shortToast(Context context, int content, DialogInterface.OnDismissListener onDismissListener){
		showDialog(context, content, onDismissListener);
	}
	
	private static void showDialog(Context context, final String content,  final DialogInterface.OnDismissListener onDismissListener){
		// The context must be an Activity or the cast throws ClassCastException; nothing is shown
		// while the activity is finishing, so the dismiss listener does not run then either.
		if (((Activity) context).isFinishing()) {
			return;
		} 
		Dialog alertDialog = new AlertDialog.Builder(context)
				.setMessage(content)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.alert_title)
				.setPositiveButton(R.string.ok_btn, null)
				.create();
		alertDialog.setOnDismissListener(onDismissListener);
		alertDialog.show();
	}
	
	private static void showDialog(Context context, final int content,  final DialogInterface.OnDismissListener onDismissListener){
		if (((Activity) context).isFinishing()) {
			return;
		} 
		Dialog alertDialog = new AlertDialog.Builder(context)
				.setMessage(content)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.alert_title)
				.setPositiveButton(R.string.ok_btn, null)
				.create();
		alertDialog.setOnDismissListener(onDismissListener);
		alertDialog.show();
	}
	
}
