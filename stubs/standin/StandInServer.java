package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Stand-in for the operator's servers, for runs and tests on this machine: the game server (TCP,
 * 272-byte frames) and the HTTP services the client calls (accounts, QR login, version, shop, pay,
 * exchange). Plain Java, with ZXing's core for the pay QR code; it keeps all of its state in memory.
 * Run: java -cp target/classes:ZXING_CORE_JAR standin.StandInServer [httpPort [gamePort]]
 */
public final class StandInServer {
	public final State state = new State();
	private final HttpServer http;
	private final GameServer game;

	private StandInServer(int httpPort, int gamePort) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		AccountService.register(http, state);
		ShopService.register(http, state);
		ExchangeService.register(http, state);
		http.setExecutor(Executors.newCachedThreadPool());
		game = new GameServer(state, gamePort);
	}

	/** Starts both servers; port 0 takes a free port. */
	public static StandInServer start(int httpPort, int gamePort) throws IOException {
		StandInServer server = new StandInServer(httpPort, gamePort);
		server.http.start();
		server.game.start();
		return server;
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	public int gamePort() {
		return game.port();
	}

	public void stop() {
		http.stop(0);
		game.stop();
	}

	public static void main(String[] args) throws IOException {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		int gamePort = args.length > 1 ? Integer.parseInt(args[1]) : 8001;
		StandInServer server = start(httpPort, gamePort);
		System.out.println("stand-in server: http " + server.httpPort() + ", game " + server.gamePort());
	}
}
