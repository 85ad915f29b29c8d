package net.cyberix.pk.util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the update service which client versions are current.
 */
public class VersionChecker {
	/**
	 * Returns "<latest> <min> <text>" as the service sends it, or null when it does not answer.
	 */
	public static String fetchVersionInfo() {
		Map params = new HashMap();
		params.put("game", GameConfig.gameId);
		InputStream stream = ByteUtil.post(GameConfig.funcUrl + "/tv_update/version.php", params, "UTF-8");
		if (stream == null)
			return null;
		String info = ByteUtil.readString(stream).trim();
		return info.length() == 0 ? null : info;
	}
}
