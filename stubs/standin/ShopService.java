package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the operator's billing service (tv_51pay): the shop's goods XML, WeChat pay orders
 * with their QR image, and the pay-status poll. Every order stays unpaid unless a test calls
 * {@link #markPaid(String)}.
 */
public final class ShopService {
	/** itemid, itemname, itemtype, prize (yuan), desc, saletype, functype, picid, coins credited. */
	private static final String[][] GOODS = {
			{ "1001", "6万金币", "1", "6", "6元购买60000金币", "1", "1", "0", "60000" },
			{ "1002", "30万金币", "1", "30", "30元购买300000金币", "1", "1", "1", "300000" },
			{ "1003", "68万金币", "1", "68", "68元购买680000金币", "1", "1", "2", "680000" },
			{ "1004", "128万金币", "1", "128", "128元购买1280000金币", "1", "1", "3", "1280000" } };

	static final class Order {
		final String id, user;
		final long coins;
		boolean paid, credited;
		int polls;

		Order(String id, String user, long coins) {
			this.id = id;
			this.user = user;
			this.coins = coins;
		}
	}

	private static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private static int nextOrder = 20001;
	private static int goodsRequests;

	static void register(HttpServer http, State state) {
		http.createContext("/tv_51pay/gameshop_tv.xml", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
				String[] tags = { "itemid", "itemname", "itemtype", "prize", "desc", "saletype", "functype", "picid" };
				for (String[] g : GOODS) {
					xml.append("<item>");
					for (int i = 0; i < tags.length; i++)
						xml.append('<').append(tags[i]).append('>').append(g[i]).append("</").append(tags[i]).append('>');
					xml.append("</item>");
				}
				synchronized (ShopService.class) {
					goodsRequests++;
				}
				Http.reply(ex, xml.append("</root>").toString().getBytes("UTF-8"), "text/xml; charset=UTF-8");
			}
		});
		// Form uname, itemid -> "1|orderId|qrCodeUrl", or "0|reason".
		http.createContext("/tv_51pay/weixin_order.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> p = Http.params(ex, "gb2312");
				String reply = "0|no such item";
				for (String[] g : GOODS)
					if (g[0].equals(p.get("itemid")) && p.get("uname") != null) {
						String id;
						synchronized (ShopService.class) {
							id = "WX" + nextOrder++;
							orders.put(id, new Order(id, p.get("uname"), Long.parseLong(g[8])));
						}
						reply = "1|" + id + "|http://" + ex.getRequestHeaders().getFirst("Host") + "/tv_51pay/qrcode.png?orid=" + id;
					}
				Http.reply(ex, reply, "gb2312");
			}
		});
		http.createContext("/tv_51pay/qrcode.png", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Http.reply(ex, qrImage("weixin://wxpay/bizpayurl?pr=" + Http.params(ex, "UTF-8").get("orid")), "image/png");
			}
		});
		// Form do=0, sdnum=orderId -> "1" paid, "0" not.
		http.createContext("/tv_51pay/querysuc.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Order o;
				synchronized (ShopService.class) {
					o = orders.get(Http.params(ex, "gb2312").get("sdnum"));
					if (o != null)
						o.polls++;
				}
				Http.reply(ex, o != null && o.paid ? "1" : "0", "gb2312");
			}
		});
	}

	/** The order's pay link as a QR code (ZXing), 216 pixels square. */
	static byte[] qrImage(String payLink) throws IOException {
		BitMatrix bits;
		try {
			bits = new QRCodeWriter().encode(payLink, BarcodeFormat.QR_CODE, 216, 216);
		} catch (WriterException e) {
			throw new IOException(e);
		}
		BufferedImage img = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < bits.getHeight(); y++)
			for (int x = 0; x < bits.getWidth(); x++)
				img.setRGB(x, y, bits.get(x, y) ? 0 : 0xFFFFFF);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** For tests: marks an order paid, so the pay-status poll answers "1". */
	public static synchronized void markPaid(String orderId) {
		orders.get(orderId).paid = true;
	}

	/** For tests: how many times the order's pay status was asked for. */
	public static synchronized int polls(String orderId) {
		return orders.get(orderId).polls;
	}

	/** For tests: how many times the goods XML was served. */
	public static synchronized int goodsRequests() {
		return goodsRequests;
	}

	/** Coins of the account's paid orders not credited yet (the game server's cmd 854 answer); marks them credited. */
	static synchronized long takeCredit(String user) {
		long coins = 0;
		for (Order o : orders.values())
			if (o.paid && !o.credited && o.user.equals(user)) {
				o.credited = true;
				coins += o.coins;
			}
		return coins;
	}
}
