/*
 * Dialog click handler that, for any button pressed, asks the given LoginActivity to open wireless
 * settings.
 */
package cyberix.tvguand;

import android.content.DialogInterface;

final class LoginDialogListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginDialogListener(LoginActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.openWirelessSettings();
	}
}
