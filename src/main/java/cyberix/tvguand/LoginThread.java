/*
 * Opens the game connection and logs in on its own thread. It builds a GameConnection to
 * GameConfig.serverHost with the activity as listener and reports a failed connect to the static
 * handler as message 0x7a with arg2 1. Otherwise it starts receiving, waits one second, sends cmd
 * 833 and arms the activity's loading view with event 30 for 15 seconds.
 */
package cyberix.tvguand;

import android.os.Message;

import net.cyberix.pk.card.Packet;
import net.cyberix.pk.network.GameConnection;
import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

final class LoginThread extends Thread {
	final PhoneMajiongActivity activity;

	LoginThread(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.packet = new Packet();
		activity.gameConnection = new GameConnection(GameConfig.serverHost);
		activity.gameConnection.setListener(activity);
		if (!activity.gameConnection.connect()) {
			Message message = new Message();
			message.obj = "\u8FDE\u63A5\u670D\u52A1\u5668\u5931\u8D25,\u8BF7\u68C0\u67E5\u7F51\u7EDC\u91CD\u65B0\u8FDE\u63A5!";
			message.what = 0x7a;
			message.arg2 = 1;
			PhoneMajiongActivity.handler.sendMessage(message);
		} else {
			if (activity.gameConnection != null)
				activity.gameConnection.startReceiving();
			try {
				sleep(1000L);
				String username = activity.username;
				// The stored password is sent without its first character, so an empty password
				// makes substring(1) throw.
				String password = activity.password.substring(1);
				String imei = activity.imei;
				Logger.log("SendLoginMsg");
				Packet packet = new Packet();
				packet.cmd = 833;//Message Login
				packet.padding = -1;
				packet.index = (short) (GameConfig.sequence++ % 65535);
				// Login fields sit at fixed offsets in packet.data: username at 0, password at 16,
				// imei at 48 (only when not null), a 1 byte at 112 and the int 57 at 130.
				packet.data = ByteUtil.copyBytes(
						username.getBytes(), 0, packet.data, 0, username.length());
				packet.data = ByteUtil.copyBytes(
						password.getBytes(), 0, packet.data, 16, password.length());
				Logger.log("imei = " + imei);
				if (imei != null)
					packet.data = ByteUtil.copyBytes(
							imei.getBytes(), 0,
							packet.data, 48, imei.length());
				packet.data[112] = 1;
				packet.data = ByteUtil.putInt(packet.data,
						130, 57);
				activity.sendMessage(ByteUtil.toBytes(packet));
				activity.loadingView.eventType = 30;
				activity.loadingView.seconds = 15;
				activity.loadingView.start();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activity.loginTime = System.currentTimeMillis();
		}
	}
}
