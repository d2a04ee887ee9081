package com.bridetra.platform.single.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The key listener of the pay center's non-cancelable progress dialogs: Back ends the dialog.
 */
public class PaymentCancelListener implements DialogInterface.OnKeyListener {
	private final DKPayCenterActivity activity;

	public PaymentCancelListener(DKPayCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Other keys return false, so the dialog handles them as it normally would.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		dialog.dismiss();
		activity.hideProgress();
		// Returning true consumes Back, so the dialog's own handling of Back does not also run.
		return true;
	}
}
