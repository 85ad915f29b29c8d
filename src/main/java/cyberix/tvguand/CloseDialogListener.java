/*
 * Closes whichever dialog delivered the button click, no matter which button it was. The activity
 * field is kept but onClick never uses it.
 */
package cyberix.tvguand;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
	final PhoneMajiongActivity activity;

	CloseDialogListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
