// Stand-in for the operator's jade exchange shop service (balance, goods with stock, exchanges, goods images).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Serves, on the funcUrl base, UTF-8 plain text, fields separated by commas:
 * POST /exchange/info.php uname -> "2,jade,exchanges" then one line per goods
 * "id,name,cost,stock,level,count,imageUrl"; or "1,error text".
 * POST /exchange/exchange.php uname, goodsid, phone, address, idnumber, name ->
 * "2,jade,exchanges,stock,text" (done), "1,text" (refused) or "9" (too little jade).
 * GET /exchange/img/ID.png -> the goods image.
 * level is the form the goods needs: 1 phone credit (phone), 2 and 3 goods sent by post
 * (phone, address, ID number, name), 4 game item (nothing).
 */
final class ExchangeService {
	static final class Goods {
		final String id;
		final String name;
		final int cost;
		int stock;
		final int level;
		final int count;
		final Color colour;

		Goods(String id, String name, int cost, int stock, int level, int count, Color colour) {
			this.id = id;
			this.name = name;
			this.cost = cost;
			this.stock = stock;
			this.level = level;
			this.count = count;
			this.colour = colour;
		}
	}

	static void register(HttpServer http, final State state) {
		final List<Goods> goods = new ArrayList<Goods>();
		goods.add(new Goods("101", "10元话费", 100, 20, 1, 1, new Color(0xD04040)));
		goods.add(new Goods("102", "保温杯", 300, 5, 2, 1, new Color(0x4080D0)));
		goods.add(new Goods("103", "平板电脑", 5000, 0, 3, 1, new Color(0x40B060)));
		goods.add(new Goods("104", "记牌器", 50, 99, 4, 3, new Color(0xC0A030)));
		final Map<String, Integer> exchanges = new HashMap<String, Integer>();

		http.createContext("/exchange/info.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> p = Http.params(ex, "UTF-8");
				State.Account a = state.find(p.get("uname"));
				if (a == null) {
					Http.reply(ex, "1,用户不存在", "UTF-8");
					return;
				}
				StringBuilder out = new StringBuilder();
				synchronized (goods) {
					out.append("2,").append(a.jade).append(',').append(count(exchanges, a.name));
					for (Goods g : goods)
						out.append('\n').append(g.id).append(',').append(g.name).append(',').append(g.cost).append(',')
								.append(g.stock).append(',').append(g.level).append(',').append(g.count).append(",http://")
								.append(ex.getRequestHeaders().getFirst("Host")).append("/exchange/img/").append(g.id).append(".png");
				}
				Http.reply(ex, out.toString(), "UTF-8");
			}
		});

		http.createContext("/exchange/exchange.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> p = Http.params(ex, "UTF-8");
				State.Account a = state.find(p.get("uname"));
				Goods g = find(goods, p.get("goodsid"));
				String reply;
				synchronized (goods) {
					if (a == null)
						reply = "1,用户不存在";
					else if (g == null)
						reply = "1,没有这件物品";
					else if (g.stock <= 0)
						reply = "1,该物品已兑换完";
					else if (g.level < 4 && empty(p.get("phone")))
						reply = "1,请填写手机号码";
					else if ((g.level == 2 || g.level == 3) && (empty(p.get("address")) || empty(p.get("idnumber")) || empty(p.get("name"))))
						reply = "1,请填写领奖信息";
					else if (a.jade < g.cost)
						reply = "9";
					else {
						a.jade -= g.cost;
						g.stock--;
						exchanges.put(a.name, count(exchanges, a.name) + 1);
						reply = "2," + a.jade + "," + count(exchanges, a.name) + "," + g.stock + ",兑换成功: " + g.name;
					}
				}
				Http.reply(ex, reply, "UTF-8");
			}
		});

		http.createContext("/exchange/img/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String file = ex.getRequestURI().getPath().substring("/exchange/img/".length());
				Goods g = find(goods, file.replace(".png", ""));
				if (g == null) {
					ex.sendResponseHeaders(404, -1);
					ex.close();
					return;
				}
				BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
				Graphics2D gr = img.createGraphics();
				gr.setColor(Color.WHITE);
				gr.fillRect(0, 0, 100, 100);
				gr.setColor(g.colour);
				gr.fillOval(8, 8, 84, 84);
				gr.dispose();
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(img, "png", png);
				Http.reply(ex, png.toByteArray(), "image/png");
			}
		});
	}

	static Goods find(List<Goods> goods, String id) {
		synchronized (goods) {
			for (Goods g : goods)
				if (g.id.equals(id))
					return g;
		}
		return null;
	}

	static int count(Map<String, Integer> exchanges, String name) {
		Integer n = exchanges.get(name);
		return n == null ? 0 : n;
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
