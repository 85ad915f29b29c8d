package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the operator's account services over HTTP: name and nickname checks, random nickname, guest
 * accounts, QR login (the phone side confirms a code through the URL the QR code holds), the
 * version info with its update package, and the registration library's check code and
 * registration. Accounts live in State.
 */
public final class AccountService {
	/** The registration library's key (com.register_try.crypto.CryptoUtil.key), for guest fields. */
	static final String CRYPTO_KEY = "tvguand-reg-key1";
	private static final SecureRandom random = new SecureRandom();
	private static volatile String versionReply = "1.0 1.0 当前已是最新版本";
	/** QR codes a phone confirmed: "num|mac" -> account name. */
	private static final Map<String, String> confirmed = new HashMap<String, String>();
	/** Check codes issued per registering name. */
	private static final Map<String, String> checkCodes = new HashMap<String, String>();

	/** Sets the version service's reply, "latest min text" (text without spaces). */
	public static void setVersionReply(String reply) {
		versionReply = reply;
	}

	interface Handler {
		String reply(Map<String, String> p) throws Exception;
	}

	static void register(HttpServer http, final State state) {
		serve(http, "/reg/mobile_checkuser.php", p -> {
			String name = p.get("uname");
			boolean taken = "2".equals(p.get("type")) ? state.nicknameTaken(name) : state.find(name) != null;
			return taken ? "0" : "1";
		});
		serve(http, "/reg/mobile_modify_recv_android.php", p -> {
			if (!enc("22222NICK_SECRET_PLACEHOLDER").equals(p.get("mstr")))
				return "0|签名错误";
			String nickname;
			do
				nickname = "玩家" + (1000 + random.nextInt(9000));
			while (state.nicknameTaken(nickname));
			return "3|" + nickname;
		});
		serve(http, "/reg/senduser_new.php", p -> {
			if (!enc(p.get("game") + p.get("spid") + p.get("actid") + p.get("num") + "TRY_REG_SECRET_PLACEHOLDER").equals(p.get("mstr")))
				return "0|签名错误";
			String password = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
			State.Account guest;
			do
				guest = state.create("guest" + (100000 + random.nextInt(900000)), enc(enc(password)), "游客" + (1000 + random.nextInt(9000)));
			while (guest == null);
			return "1|" + encrypt(guest.name) + "|" + encrypt(password);
		});
		serve(http, "/tv_qrcode/login.php", p -> {
			State.Account a = state.find(p.get("name"));
			if (a == null || !a.password.equals(enc(enc(p.get("pwd")))))
				return "0|用户名或密码错误";
			synchronized (confirmed) {
				confirmed.put(p.get("num") + "|" + p.get("mac"), a.name);
			}
			return "1|登录成功,请在电视上继续";
		});
		serve(http, "/tv_qrcode/callback.php", p -> {
			String name;
			synchronized (confirmed) {
				name = confirmed.remove(p.get("num") + "|" + p.get("mac"));
			}
			State.Account a = name == null ? null : state.find(name);
			return a == null ? "" : a.name + "|" + a.password;
		});
		serve(http, "/tv_update/version.php", p -> versionReply);
		http.createContext("/tv_update/tvguand.apk", ex -> Http.reply(ex,
				"stand-in update package".getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive"));
		serve(http, "/reg/checkcode.php", p -> {
			String code = String.valueOf(1000 + random.nextInt(9000));
			synchronized (checkCodes) {
				checkCodes.put(p.get("name"), code);
			}
			return code;
		});
		serve(http, "/reg/register.php", p -> {
			String name = p.get("name"), nickname = p.get("nickname"), pwd = p.get("pwd");
			synchronized (checkCodes) {
				if (p.get("code") == null || !p.get("code").equals(checkCodes.get(name)))
					return "0|验证码错误";
				checkCodes.remove(name);
			}
			if (name == null || name.length() < 6 || pwd == null || pwd.length() < 6 || nickname == null)
				return "0|用户名或密码不合要求";
			if (state.nicknameTaken(nickname))
				return "0|昵称已被使用";
			return state.create(name, enc(enc(pwd)), nickname) == null ? "0|用户名已被使用" : "1";
		});
	}

	private static void serve(HttpServer http, String path, final Handler handler) {
		http.createContext(path, (HttpExchange ex) -> {
			try {
				Http.reply(ex, handler.reply(Http.params(ex, "UTF-8")), "UTF-8");
			} catch (Exception e) {
				ex.sendResponseHeaders(500, -1);
				ex.close();
			}
		});
	}

	/** The client's PasswordEncoder.encode: MD5 as 32 lowercase hex digits. */
	static String enc(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}

	/** The inverse of CryptoUtil.decrypt: AES/ECB/PKCS5Padding, Base64 text. */
	static String encrypt(String s) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CRYPTO_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(s.getBytes(StandardCharsets.UTF_8)));
	}
}
