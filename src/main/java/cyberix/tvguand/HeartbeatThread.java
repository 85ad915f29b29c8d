/*
 * Background loop that first enables coin fetching on the activity, then sends a cmd 854 packet
 * with the player's uid every three seconds. It keeps going while canGetCoin stays true and less
 * than timeoutMs has passed since rechargeStartTime.
 */
package cyberix.tvguand;

import net.cyberix.pk.card.Packet;
import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.GameConfig;

final class HeartbeatThread extends Thread {
	final PhoneMajiongActivity activity;

	HeartbeatThread(PhoneMajiongActivity phonemajiongactivity) {
		activity = phonemajiongactivity;
	}

	public final void run() {
		PhoneMajiongActivity.enableGetCoin(activity);
		try {
			sleep(3000L);
		} catch (InterruptedException interruptedexception) {
		}
		while (activity.canGetCoin
				&& System.currentTimeMillis() - activity.rechargeStartTime < activity.timeoutMs) {
			int i = activity.player.uid;
			Packet packet = new Packet();
			packet.cmd = 854;
			packet.padding = -1;
			packet.index = (short) (GameConfig.sequence++ % 65536);
			packet.valueA = i;
			byte abyte0[] = ByteUtil.toBytes(packet);
			activity.sendMessage(abyte0);
			try {
				sleep(3000L);
			} catch (InterruptedException interruptedexception1) {
			}
		}
		// If canGetCoin is still true here, the loop ended because the time limit ran out, so
		// handler message 1000 is posted.
		if (activity.canGetCoin)
			PhoneMajiongActivity.handler.sendEmptyMessage(1000);
	}
}
