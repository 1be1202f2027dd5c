package com.beldeto.core.listener;

import android.content.DialogInterface;

/**
 * Covers only the confirm button; ConfirmDialogListener handles both confirm and cancel.
 */
@Deprecated
public interface DialogOnPositiveListener {
	
	/**
	 * On positive.
	 *
	 * @param dialog the dialog
	 */
	void onPositive(DialogInterface dialog);

}
