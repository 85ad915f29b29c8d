/*
 * Requests a WeChat pay order for one goods-grid item and opens the QR pay screen for it.
 * startOrder reads the item at index from GoodsAdapter.itemSource on the calling thread. A worker
 * thread then posts the user name and item id to the order page under GameConfig.shopUrl and
 * splits the reply. Only a successful reply starts WeiXinQRCPayActivity, and that is done on the
 * UI thread.
 */
package app.payhall.pay;

import android.content.Intent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import com.evrevan.PayHallActivity;
import com.evrevan.ShopItem;
import com.evrevan.WeiXinQRCPayActivity;

import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/**
 * Asks the billing service for a WeChat pay order for one grid item and opens the QR pay screen
 * for it. The service answers "1|orderId|qrCodeUrl", or "0|reason" when it makes no order.
 */
public class PayOrderRequester {

	private final PayHallActivity activity;
	private final String userName;
	private final int index;

	public PayOrderRequester(PayHallActivity activity, String userName, int index) {
		this.activity = activity;
		this.userName = userName;
		this.index = index;
	}

	public void startOrder() {
		// The item is fetched before the thread starts, so an index outside itemSource, including
		// any index while the goods are not loaded yet, throws here on the caller's thread and no
		// request is sent.
		final ShopItem item = GoodsAdapter.itemSource.get(index);
		new Thread() {
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uname", userName);
				params.put("itemid", item.itemId);
				InputStream stream = ByteUtil.post(GameConfig.shopUrl
						+ "/tv_51pay/weixin_order.php", params, "gb2312");
				// A null stream becomes an empty reply, which splits to a single empty part and so
				// takes the early return below.
				String reply = stream == null ? "" : ByteUtil.readString(stream);
				Logger.log("PayOrderRequester reply = " + reply);
				// split takes a regex, so the bar sits in a character class; "1|42|q" gives three
				// parts, and parts beyond the third are ignored.
				String[] parts = reply.split("[|]");
				// On any failure reply, such as "0|reason" with two parts, the method returns
				// after logging, and no screen opens.
				if (parts.length < 3 || !parts[0].equals("1")) {
					return;
				}
				final Intent intent = new Intent(activity, WeiXinQRCPayActivity.class);
				intent.putExtra("uname", userName);
				intent.putExtra("orid", parts[1]);
				intent.putExtra("qrcurl", parts[2]);
				intent.putExtra("itemname", item.itemName);
				intent.putExtra("money", String.valueOf(item.price));
				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.startActivityForResult(intent, 1000);
					}
				});
			}
		}.start();
	}
}
