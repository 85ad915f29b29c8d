/*
 * Follows the same rule as the other dismiss listener: a click closes activity.dialog unless this
 * listener was built with type 6.
 */
package cyberix.tvguand;

import android.view.View;

final class SecondButtonDismissListener implements
		android.view.View.OnClickListener {
	final PhoneMajiongActivity activity;
	private final byte buttonType;

	SecondButtonDismissListener(PhoneMajiongActivity activity,
			byte type) {
		this.activity = activity;
		buttonType = type;
	}

	public final void onClick(View view) {
		if (6 != buttonType) {
			activity.dialog.dismiss();
		}
	}
}
