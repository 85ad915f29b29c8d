// Stand-in for the registration library's RegisterCheckListener (com.register_try, vendor code).
package com.register_try.checkcode.checker;

public interface RegisterCheckListener {
	/** The registration is confirmed on the server: the app drops its kept copy of the form. */
	void clearRegisterInfo();

	/** The server created the account. */
	void onRegisterAccountCreated(String name, String password);
}
