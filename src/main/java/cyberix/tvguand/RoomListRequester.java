/*
 * Asks the server for the room list again and again: each run sends a cmd 856 packet with valueA
 * 0x39 and reposts itself two seconds later. It stops once the activity's roomInfoReady flag is
 * set.
 */
package cyberix.tvguand;

import net.cyberix.pk.card.Packet;
import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

final class RoomListRequester implements Runnable {
	final PhoneMajiongActivity activity;

	RoomListRequester(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (!activity.roomInfoReady) {
			Logger.log("\u53D1\u9001\u8BF7\u6C42\u623F\u95F4\u5217\u8868!");
			Packet packet = new Packet();
			packet.cmd = 856;
			packet.padding = -1;
			packet.valueA = 0x39;
			packet.index = (short) (GameConfig.sequence++ % 65535);
			activity.sendMessage(ByteUtil.toBytes(packet));
			// keep asking until the room list has arrived
			if (PhoneMajiongActivity.handler != null)
				PhoneMajiongActivity.handler.postDelayed(this, 2000L);
		}
	}
}
