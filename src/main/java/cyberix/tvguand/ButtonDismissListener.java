package cyberix.tvguand;

import android.view.View;

final class ButtonDismissListener implements android.view.View.OnClickListener {
	final PhoneMajiongActivity activity;
	private final byte buttonType;

	ButtonDismissListener(PhoneMajiongActivity phonemajiongactivity, byte byte0) {
		activity = phonemajiongactivity;
		buttonType = byte0;
	}

	public final void onClick(View view) {
		// Type 6 leaves the activity's dialog open; every other type dismisses it.
		if (6 != buttonType)
			activity.dialog.dismiss();
	}
}
