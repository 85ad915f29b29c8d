/*
 * Starts the activity's wait animation before every draw pass and returns true so that drawing
 * goes ahead.
 */
package cyberix.tvguand;

import android.view.ViewTreeObserver;

final class StartOnPreDrawListener implements
		android.view.ViewTreeObserver.OnPreDrawListener {
	final PhoneMajiongActivity activity;

	StartOnPreDrawListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final boolean onPreDraw() {
		activity.waitAnimation.start();
		return true;
	}
}
