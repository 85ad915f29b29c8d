/*
 * Moves from the welcome screen to the login screen: it starts LoginActivity, logs before and
 * after the call, then finishes the welcome activity so that Back does not return to it.
 */
package cyberix.tvguand;

import android.content.Intent;

import net.cyberix.pk.util.Logger;

final class WelcomeToLoginRunnable implements Runnable {
	final WelcomeActivity activity;

	WelcomeToLoginRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Logger.log("\u5F00\u59CB\u542F\u52A8\u9065\u63A7\u754C\u97621");
		activity.startActivity(new Intent(activity, LoginActivity.class));
		Logger.log("\u5F00\u59CB\u542F\u52A8\u9065\u63A7\u754C\u97622");
		activity.finish();
	}
}
