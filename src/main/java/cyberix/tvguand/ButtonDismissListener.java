/*
 * Click listener that dismisses the activity's current dialog for every button type except 6,
 * where the click leaves the dialog open.
 */
package cyberix.tvguand;

import android.view.View;

final class ButtonDismissListener implements android.view.View.OnClickListener {
	final PhoneMajiongActivity activity;
	private final byte buttonType;

	ButtonDismissListener(PhoneMajiongActivity activity, byte type) {
		this.activity = activity;
		buttonType = type;
	}

	public final void onClick(View view) {
		if (6 != buttonType)
			activity.dialog.dismiss();
	}
}
