/*
 * Builds a dialog with no title bar whose content is a vertical layout assembled in code. The
 * builder only records a title, message, custom view and up to three button texts with listeners;
 * create then adds a row for each of title, message and view that is set, followed by a
 * right-aligned button row. Each button dismisses the dialog before calling its listener with the
 * matching DialogInterface button constant.
 */
package com.ixratia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 应用样式的提示对话框：标题、内容（文字或自定义控件）和按钮，用 AlertDialogBuilder 创建
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// requestWindowFeature has to run before any content is set, which is why it sits in the
		// constructor ahead of the setContentView call in create.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class AlertDialogBuilder {
		private Context context;
		private String title;
		private String message;
		private View view;
		private String positiveText, negativeText, cancelText;
		private DialogInterface.OnClickListener positiveListener, negativeListener, cancelListener;

		public AlertDialogBuilder(Context context) {
			this.context = context;
		}

		public AlertDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public AlertDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public AlertDialogBuilder setView(View view) {
			this.view = view;
			return this;
		}

		public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * 只有一个按钮的对话框
		 */
		public AlertDialogBuilder setCancelButton(String text, DialogInterface.OnClickListener listener) {
			cancelText = text;
			cancelListener = listener;
			return this;
		}

		/**
		 * 只有一个确认按钮的对话框
		 */
		public AlertDialogBuilder setButton(String text, DialogInterface.OnClickListener listener) {
			// Fills the same slot as setPositiveButton, so calling both keeps only the last text
			// and listener.
			return setPositiveButton(text, listener);
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			// These padding values, like those of the message, are raw pixels, not dp.
			layout.setPadding(32, 24, 32, 16);
			if (title != null) {
				TextView titleView = new TextView(context);
				titleView.setText(title);
				titleView.setTextSize(18);
				layout.addView(titleView);
			}
			if (message != null) {
				TextView messageView = new TextView(context);
				messageView.setText(message);
				messageView.setPadding(0, 16, 0, 16);
				layout.addView(messageView);
			}
			if (view != null) {
				layout.addView(view);
			}
			LinearLayout buttons = new LinearLayout(context);
			buttons.setGravity(Gravity.RIGHT);
			// Buttons are added left to right as negative, neutral, positive; a button whose text
			// was never set is skipped, so a builder with no button texts gives an empty row.
			addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			addButton(dialog, buttons, cancelText, cancelListener, DialogInterface.BUTTON_NEUTRAL);
			addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			layout.addView(buttons);
			dialog.setContentView(layout);
			return dialog;
		}

		private void addButton(final CustomDialog dialog, LinearLayout buttons, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				return;
			}
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissal happens even when no listener is set; when one is, it receives
					// this dialog and the button constant passed to addButton.
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
			buttons.addView(button);
		}
	}
}
