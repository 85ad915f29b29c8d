/*
 * Dialog button handler that only dismisses the dialog that was clicked. Its onClick never reads
 * the stored activity reference.
 */
package cyberix.tvguand;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final PhoneMajiongActivity activity;

	CancelDialogListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
