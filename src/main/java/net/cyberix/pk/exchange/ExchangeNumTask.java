/*
 * Runs on a worker thread: it posts the order form fields kept in the activity to the exchange
 * service, then parses the reply. On success it stores the new balance, count and stock in the
 * activity and posts the stock change to the goods grid on the UI thread. Every outcome ends in
 * one message to the activity's uiHandler.
 */
package net.cyberix.pk.exchange;

import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import java.util.HashMap;
import java.util.Map;

import cyberix.tvguand.R;
import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/**
 * Sends the exchange of activity.goodsId with the order form fields. Reply "2,jade,exchanges,stock,text"
 * keeps the new balance, count and stock and sends what 8 arg1 2; "9" sends what 9 (too little
 * jade); "1,text" sends what 8 arg1 1 with the text.
 */
final class ExchangeNumTask extends Thread {

	final ExchangeActivity activity;

	ExchangeNumTask(ExchangeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Message message = Message.obtain();
		message.what = 8;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uname", activity.userName);
			params.put("goodsid", activity.goodsId);
			params.put("phone", activity.phone);
			params.put("address", activity.address);
			params.put("idnumber", activity.idNumber);
			params.put("name", activity.recipientName);
			String reply = ByteUtil.readString(ByteUtil.post(GameConfig.funcUrl + "/exchange/exchange.php", params, "UTF-8")).trim();
			// The limit of 5 keeps commas inside the text, so "2,90,3,4,a,b" gives "a,b" as
			// parts[4].
			String[] parts = reply.split(",", 5);
			if ("2".equals(parts[0])) {
				activity.jadeCount = parts[1];
				activity.jadeValue = Integer.parseInt(parts[1]);
				activity.exchangeNumText = parts[2];
				activity.exchangeNumValue = Integer.parseInt(parts[2]);
				activity.stock = Integer.parseInt(parts[3]);
				message.arg1 = 2;
				message.obj = parts[4];
				// The runnable gets these values as they are now, whatever the activity holds when
				// it later runs.
				final String goodsId = activity.goodsId;
				final int stock = activity.stock;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						((ExchangeAdapter) ((GridView) activity.findViewById(R.id.exchangeList)).getAdapter()).setStock(goodsId, stock);
					}
				});
			} else if ("9".equals(parts[0])) {
				// This message sets no arg1 and no text.
				message.what = 9;
			} else {
				message.arg1 = 1;
				// With no comma, indexOf gives -1, so the whole reply becomes the text.
				message.obj = reply.substring(reply.indexOf(',') + 1);
			}
		} catch (Exception e) {
			Logger.log("ExchangeNumTask err " + e.toString());
			// A short reply or a bad number also ends here, after any activity fields already set
			// before it.
			message.arg1 = 1;
			message.obj = "兑换失败,请检查网络";
		}
		Handler handler = activity.uiHandler;
		if (handler != null) {
			handler.sendMessage(message);
		}
	}

}
