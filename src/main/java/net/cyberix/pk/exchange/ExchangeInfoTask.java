package net.cyberix.pk.exchange;

import android.os.Message;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cyberix.tvguand.R;
import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/**
 * Fetches the player's jade, exchange count and the goods list with their images, then on the UI
 * thread fills the goods grid and sends what 10 (arg1 2 done, arg1 1 with the error text).
 * Reply: "2,jade,exchanges" and a line "id,name,cost,stock,level,count,imageUrl" per goods, or
 * "1,error text".
 */
final class ExchangeInfoTask extends Thread {

	final ExchangeActivity activity;

	ExchangeInfoTask(ExchangeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		final List<ExchangeAdapter.Goods> goodsList = new ArrayList<ExchangeAdapter.Goods>();
		final Message message = Message.obtain();
		message.what = 10;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uname", activity.userName);
			String reply = ByteUtil.readString(ByteUtil.post(GameConfig.funcUrl + "/exchange/info.php", params, "UTF-8")).trim();
			String[] lines = reply.split("\n");
			String[] head = lines[0].trim().split(",");
			if ("2".equals(head[0])) {
				for (int i = 1; i < lines.length; i++) {
					String[] fields = lines[i].trim().split(",");
					ExchangeAdapter.Goods goods = new ExchangeAdapter.Goods();
					goods.id = fields[0];
					goods.name = fields[1];
					goods.cost = Integer.parseInt(fields[2]);
					goods.stock = Integer.parseInt(fields[3]);
					goods.level = Integer.parseInt(fields[4]);
					goods.count = Integer.parseInt(fields[5]);
					goods.imageUrl = fields[6];
					ExchangeImageCache.getInstance(activity).fetch(goods.imageUrl);
					goodsList.add(goods);
				}
				activity.jadeCount = head[1];
				activity.exchangeNumText = head[2];
				message.arg1 = 2;
			} else {
				message.arg1 = 1;
				message.obj = reply.substring(reply.indexOf(',') + 1);
			}
		} catch (Exception e) {
			Logger.log("ExchangeInfoTask err " + e.toString());
			message.arg1 = 1;
			message.obj = "获取翡翠信息失败,请检查网络";
		}
		// Posted to the UI thread, so it runs after onCreate has made the grid and the handler.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (activity.uiHandler == null) {
					return;
				}
				((ExchangeAdapter) ((GridView) activity.findViewById(R.id.exchangeList)).getAdapter()).setGoods(goodsList);
				activity.uiHandler.sendMessage(message);
			}
		});
	}

}
