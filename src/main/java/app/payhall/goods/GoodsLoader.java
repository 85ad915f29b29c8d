package app.payhall.goods;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import app.payhall.pay.GoodsAdapter;

import com.evrevan.PayHallActivity;
import com.evrevan.ShopItem;
import com.evrevan.ShopXmlHandler;

import net.cyberix.pk.util.Logger;

/** Fetches the shop's goods XML, parses it with ShopXmlHandler and shows the goods in the pay hall's grid. */
public class GoodsLoader {

	private final PayHallActivity activity;

	public GoodsLoader(PayHallActivity activity) {
		this.activity = activity;
	}

	/** Loads the goods from urls[0] on a worker thread; the grid is refreshed on the UI thread. */
	public void loadGoods(final String[] urls) {
		new Thread() {
			public void run() {
				final List<ShopItem> list = new ArrayList<ShopItem>();
				try {
					InputStream in = new URL(urls[0]).openStream();
					// ShopXmlHandler matches on local names.
					SAXParserFactory factory = SAXParserFactory.newInstance();
					factory.setNamespaceAware(true);
					factory.newSAXParser().parse(in, new ShopXmlHandler(list));
					in.close();
				} catch (Exception e) {
					Logger.log("GoodsLoader err " + e.toString());
					return;
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (GoodsAdapter.goods != null) {
							return;
						}
						GoodsAdapter.goods = list;
						GoodsAdapter.itemSource.addAll(list);
						if (PayHallActivity.currentActivity != null) {
							PayHallActivity.currentActivity.adapter
									.notifyDataSetChanged();
						}
					}
				});
			}
		}.start();
	}
}
