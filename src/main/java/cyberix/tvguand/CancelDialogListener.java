package cyberix.tvguand;

import android.content.DialogInterface;

/**
 * Same behaviour as CloseDialogListener: any button just dismisses the dialog.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
	final PhoneMajiongActivity activity;

	CancelDialogListener(PhoneMajiongActivity phonemajiongactivity) {
		activity = phonemajiongactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
