// Stand-in for the registration library's RegisterManager (com.register_try, vendor code): keeps the form for the check-code step and sends it to the stand-in server.
package com.register_try.checkcode.core;

import android.content.Context;

import com.register_try.checkcode.checker.RegisterCheckListener;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.GameConfig;

public class RegisterManager {
	private static RegisterManager instance;
	public RegisterCheckListener listener;
	private final Map params = new HashMap();

	public static synchronized RegisterManager getInstance(Context context) {
		if (instance == null)
			instance = new RegisterManager();
		return instance;
	}

	/** Keeps the registration until the check code is entered. */
	public void register(String name, String nickname, String password, String gameId, String spid, String actid) {
		params.clear();
		params.put("name", name);
		params.put("nickname", nickname);
		params.put("pwd", password);
		params.put("game", gameId);
		params.put("spid", spid);
		params.put("actid", actid);
	}

	/** The check code the server issues for this registration; null when it does not answer. */
	public String requestCode() {
		return post("/reg/checkcode.php", params);
	}

	/**
	 * Sends the registration with the typed code. Returns null when the account was created (the
	 * listener is told), else the server's reason.
	 */
	public String submit(String code) {
		Map form = new HashMap(params);
		form.put("code", code);
		String reply = post("/reg/register.php", form);
		if (reply == null)
			return "网络错误,请重试";
		if (!reply.startsWith("1"))
			return reply.substring(reply.indexOf('|') + 1);
		listener.onRegisterAccountCreated((String) params.get("name"), (String) params.get("pwd"));
		return null;
	}

	/** True when the server knows the registered name. */
	public boolean accountExists() {
		Map form = new HashMap();
		form.put("uname", params.get("name"));
		form.put("type", "1");
		String reply = post("/reg/mobile_checkuser.php", form);
		return reply != null && reply.startsWith("0");
	}

	private static String post(String path, Map form) {
		InputStream stream = ByteUtil.post(GameConfig.regUrl + path, form, "UTF-8");
		return stream == null ? null : ByteUtil.readString(stream);
	}
}
