/*
 * Handles a tap on a room list entry when the connection is live and not closed and the room list
 * is loaded. It shows a progress message, sends cmd 857 with the tapped room's id and starts the
 * loading view with event 10 for 15 seconds. Otherwise it logs a message or shows a progress text.
 */
package cyberix.tvguand;

import android.view.View;
import android.widget.AdapterView;

import net.cyberix.pk.card.RoomInfo;
import net.cyberix.pk.handler.MessageBuilder;
import net.cyberix.pk.util.Logger;

final class RoomItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final PhoneMajiongActivity activity;

	RoomItemClickListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (activity.gameConnection != null && activity.gameConnection.isConnected()
				&& !activity.gameConnection.closed)
			if (activity.roomList != null) {
				PhoneMajiongActivity.showProgress(activity,
						"\u6B63\u5728\u8FDB\u5165\u6E38\u620F\u4E2D,\u8BF7\u7A0D\u7B49...");
				// position indexes roomList.rooms directly, so the adapter's items must be in the
				// same order as that list.
				activity.sendMessage(MessageBuilder.build((short) 857,
						((RoomInfo) activity.roomList.rooms.get(position)).roomId));
				activity.loadingView.eventType = 10;
				activity.loadingView.seconds = 15;
				activity.loadingView.start();
			} else {
				Logger.log("\u623F\u95F4\u4FE1\u606F\u4E3A\u7A7A!");
			}
		else
			PhoneMajiongActivity.showProgress(activity,
					"\u4E0E\u670D\u52A1\u5668\u65AD\u5F00\u8FDE\u63A5,\u8BF7\u91CD\u65B0\u767B\u9646!");
	}
}
