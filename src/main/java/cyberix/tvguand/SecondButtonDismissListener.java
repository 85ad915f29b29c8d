package cyberix.tvguand;

import android.view.View;

final class SecondButtonDismissListener implements
		android.view.View.OnClickListener {
	final PhoneMajiongActivity activity;
	private final byte buttonType;

	SecondButtonDismissListener(PhoneMajiongActivity phonemajiongactivity,
			byte byte0) {
		activity = phonemajiongactivity;
		buttonType = byte0;
	}

	public final void onClick(View view) {
		// Same rule as ButtonDismissListener: every button type except 6 dismisses the activity's
		// shared dialog.
		if (6 != buttonType) {
			activity.dialog.dismiss();
		}
	}
}
