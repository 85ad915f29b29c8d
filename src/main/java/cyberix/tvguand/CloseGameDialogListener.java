/*
 * Dialog button handler for a close-game notice: it logs the packet's valueA, releases and clears
 * the activity's game view if there is one, then posts message 2 to the shared static handler.
 */
package cyberix.tvguand;

import android.content.DialogInterface;

import net.cyberix.pk.card.Packet;
import net.cyberix.pk.util.Logger;

final class CloseGameDialogListener implements DialogInterface.OnClickListener {
	final PhoneMajiongActivity activity;
	private final Packet message;

	CloseGameDialogListener(PhoneMajiongActivity activity,
			Packet packet) {
		this.activity = activity;
		message = packet;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Logger.log("CloseGame! msg.valueA = " + message.valueA);
		if (activity.gameView != null) {
			activity.gameView.release();
			activity.gameView = null;
		}
		PhoneMajiongActivity.handler.sendEmptyMessage(2);
	}
}
