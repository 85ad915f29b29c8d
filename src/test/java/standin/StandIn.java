package standin;

import net.cyberix.pk.util.GameConfig;

/** Starts the stand-in server once per test JVM and points the client's GameConfig at it. */
public final class StandIn {
	private static StandInServer server;

	public static synchronized StandInServer server() {
		try {
			if (server == null)
				server = StandInServer.start(0, 0);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		GameConfig.pointAt("127.0.0.1", server.httpPort(), server.gamePort());
		return server;
	}
}
