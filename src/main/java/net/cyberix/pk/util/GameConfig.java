package net.cyberix.pk.util;

/**
 * Settings shared by the whole client: screen scale factors, the frame counter, and the hosts,
 * ports and URL bases of the operator's servers. The system properties guandan.host,
 * guandan.httpPort and guandan.gamePort, read once at class init, point every host at one machine.
 */
public final class GameConfig {
	/** Screen size over the 1920x1080 design size, set by the login screen. */
	public static float xZoom = 1f;
	public static float yZoom = 1f;
	/** Scale factors of the dialogs and shop screens. */
	public static float scaleX = 1f;
	public static float scaleY = 1f;
	/** Text scale of toasts and the loading dialog. */
	public static float scale = 1f;
	public static int screenWidth = 1920;
	public static int screenHeight = 1080;
	/** Folder of the client's files on external storage, ending with a separator. */
	public static String sdPath;
	public static String gameId = "57";
	/** Whether the login screen asks the server for a newer version. */
	public static boolean checkUpdate = true;
	/** Index of the next frame sent; each sender takes it modulo the frame index range. */
	public static int sequence = 0;
	/** Pixels a selected card is drawn above the hand. */
	public static int cardRaiseOffset = 30;
	/** Height of a card in the hand, in design pixels. */
	public static int cardHeight = 296;
	/** Stock chat phrases; a chat frame names one by its 1-based index. */
	public static String[] chatPhrases = {
			"快点吧，等得花儿都谢了！",
			"大家好，很高兴见到各位！",
			"合作愉快！",
			"你的牌打得太好了！",
			"不要走，决战到天亮！",
			"不好意思，我要离开一会儿。",
			"再见了，我会想念大家的！",
			"搭档，配合一下！" };

	/** TCP game server. */
	public static String serverHost = "m.server.example";
	public static int serverPort = 8001;
	/** HTTP bases: account checks, operator functions, QR login page, shop. */
	public static String regUrl = "http://m.gamesite.example";
	public static String funcUrl = "http://func.gamesite.example:81";
	public static String qrLoginUrl = "http://login.example:81";
	public static String shopUrl = "http://func.cardgame.example:81";

	static {
		String host = System.getProperty("guandan.host");
		if (host != null && host.length() > 0) {
			pointAt(host, Integer.getInteger("guandan.httpPort", 80).intValue(),
					Integer.getInteger("guandan.gamePort", serverPort).intValue());
		}
	}

	/** Points the game server and every HTTP base at one machine. */
	public static void pointAt(String host, int httpPort, int gamePort) {
		serverHost = host;
		serverPort = gamePort;
		String base = "http://" + host + ":" + httpPort;
		regUrl = base;
		funcUrl = base;
		qrLoginUrl = base;
		shopUrl = base;
	}
}
