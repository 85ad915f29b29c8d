package cyberix.tvguand;

import android.view.View;

final class ActionButtonListener implements android.view.View.OnClickListener {
	final PhoneMajiongActivity activity;
	private final byte actionType;

	ActionButtonListener(PhoneMajiongActivity activity, byte type) {
		this.activity = activity;
		actionType = type;
	}

	public final void onClick(View view) {
		// actionType picks the exit path: 1 logs out and exits, 2 and 3 return to the hall, 6 (too
		// few coins) returns to the hall too, and any other value does nothing.
		if (1 == actionType)
			activity.outGame1();
		else if (2 == actionType)
			activity.outGame2();
		else if (3 == actionType || 6 == actionType)
			activity.outGame3();
	}
}
