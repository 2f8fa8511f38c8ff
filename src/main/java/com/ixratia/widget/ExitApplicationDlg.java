package com.ixratia.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixratia.R;

/**
 * "Exit the app?" dialog of the tab screens. A tab's activity shows it in the tab shell's window.
 */
public class ExitApplicationDlg {

	public static void show(final Activity activity) {
		Activity host = activity.getParent() != null ? activity.getParent() : activity;
		new AlertDialog.Builder(host)
				.setTitle(R.string.exit_application_title)
				.setMessage(R.string.exit_application_msg)
				.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.setNegativeButton(R.string.cancel_btn, null)
				.show();
	}
}
