package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/** The stand-in server's memory: accounts with their coins, bank, box password and jade. */
public final class State {
	public static final class Account {
		public final int uid;
		public final String name;
		/** The password as the client sends it: PasswordEncoder.encode applied twice. */
		public String password;
		public String nickname;
		public long coins = 100000;
		public long bank;
		/** Safe-box password; null until the box is opened. */
		public String boxPassword;
		public int jade = 500;

		Account(int uid, String name, String password, String nickname) {
			this.uid = uid;
			this.name = name;
			this.password = password;
			this.nickname = nickname;
		}
	}

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private int nextUid = 10001;

	public synchronized Account find(String name) {
		return accounts.get(name);
	}

	public synchronized Account findByUid(int uid) {
		for (Account a : accounts.values())
			if (a.uid == uid)
				return a;
		return null;
	}

	public synchronized boolean nicknameTaken(String nickname) {
		for (Account a : accounts.values())
			if (a.nickname.equals(nickname))
				return true;
		return false;
	}

	/** Creates an account; null when the name is taken. */
	public synchronized Account create(String name, String password, String nickname) {
		if (accounts.containsKey(name))
			return null;
		Account a = new Account(nextUid++, name, password, nickname);
		accounts.put(name, a);
		return a;
	}
}
