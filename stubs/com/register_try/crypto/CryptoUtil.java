// Stand-in for the registration library's CryptoUtil (com.register_try, vendor code): AES text cipher, mirrored by stubs/standin/AccountService.
package com.register_try.crypto;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	/** The library's key for the guest account fields (AES-128: 16 characters). */
	public static String key = "tvguand-reg-key1";

	/** Decrypts Base64 text made with AES/ECB/PKCS5Padding under key. */
	public static String decrypt(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(data)), "UTF-8");
	}
}
