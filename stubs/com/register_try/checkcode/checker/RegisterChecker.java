// Stand-in for the registration library's RegisterChecker (com.register_try, vendor code): confirms the new account on the stand-in server.
package com.register_try.checkcode.checker;

import android.content.Context;

import com.register_try.checkcode.core.RegisterManager;

public class RegisterChecker implements Runnable {
	private static RegisterChecker instance;
	private final Context context;

	private RegisterChecker(Context context) {
		this.context = context;
	}

	public static synchronized RegisterChecker getInstance(Context context) {
		if (instance == null)
			instance = new RegisterChecker(context.getApplicationContext());
		return instance;
	}

	/** Checks in the background that the registered account exists, then clears the kept form. */
	public void start() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		RegisterManager manager = RegisterManager.getInstance(context);
		if (manager.listener != null && manager.accountExists())
			manager.listener.clearRegisterInfo();
	}
}
