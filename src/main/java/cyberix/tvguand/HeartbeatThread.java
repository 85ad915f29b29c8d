package cyberix.tvguand;

import net.cyberix.pk.card.Packet;
import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.GameConfig;

final class HeartbeatThread extends Thread {
	final PhoneMajiongActivity activity;

	HeartbeatThread(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		PhoneMajiongActivity.enableGetCoin(activity);
		try {
			// Interrupts are swallowed, so only the loop condition ends this thread.
			sleep(3000L);
		} catch (InterruptedException e) {
		}
		// The loop ends when canGetCoin turns false or timeoutMs has passed. Message 1000 is
		// posted only in the timeout case.
		while (activity.canGetCoin
				&& System.currentTimeMillis() - activity.rechargeStartTime < activity.timeoutMs) {
			int uid = activity.player.uid;
			Packet packet = new Packet();
			packet.cmd = 854;
			packet.padding = -1;
			// The cast wraps the high half to negatives, e.g. 40000 becomes -25536.
			packet.index = (short) (GameConfig.sequence++ % 65536);
			packet.valueA = uid;
			activity.sendMessage(ByteUtil.toBytes(packet));
			try {
				sleep(3000L);
			} catch (InterruptedException e) {
			}
		}
		if (activity.canGetCoin)
			PhoneMajiongActivity.handler.sendEmptyMessage(1000);
	}
}
