/*
 * Shows the dialog at once, using the platform's OK and Cancel labels. The listener must not be
 * null, because the OK handler calls it without a check.
 */
package com.misaren.lingji.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A confirm dialog: yes calls onClickYes, cancel only closes it.
 */
public class DialogUtil {

	public interface OnDialogListener {
		void onClickYes();
	}

	public static void showDialog(Context context, String title, String message, final OnDialogListener listener) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClickYes();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
