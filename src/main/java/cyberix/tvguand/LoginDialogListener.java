package cyberix.tvguand;

import android.content.DialogInterface;

final class LoginDialogListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginDialogListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	/**
	 * Every button opens the wireless settings; which button was pressed is ignored.
	 */
	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.openWirelessSettings();
	}
}
