package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the game server's safe box: answers cmd 850 (valueA 1 open, 2 withdraw, 3 deposit,
 * 4 change password) from the account's coins, bank and box password, and gives the cmd 849
 * coin and bank frames.
 */
public final class SafeBoxService {
	/** Coins that must stay in cash; a deposit may move only what is above them. */
	static final long KEEP = 10000;

	private SafeBoxService() {
	}

	/**
	 * The reply to one cmd 850 request: valueA = the operation, valueB 1 done or 2 failed with
	 * the reason as text in data[0..98]. Passwords arrive as 32-char hashes, amounts as longs.
	 */
	public static Frame handle(State state, State.Account account, Frame request) {
		int op = request.valueA;
		String fail;
		synchronized (state) {
			fail = apply(account, op, request);
		}
		Frame reply = new Frame(850);
		reply.index = request.index;
		reply.valueA = op;
		reply.valueB = fail == null ? 1 : 2;
		if (fail != null)
			reply.putText(0, fail, 99);
		return reply;
	}

	private static String apply(State.Account a, int op, Frame request) {
		if (op == 1) {
			if (a.boxPassword != null)
				return "保险柜已开通!";
			a.boxPassword = request.text(0, 32);
			return null;
		}
		if (op < 2 || op > 4)
			return "未知的保险柜操作!";
		if (a.boxPassword == null)
			return "您还没有开通保险柜,请先开通!";
		if (op == 3) {
			long amount = amount(request, 0);
			if (amount < 1 || amount > a.coins - KEEP)
				return "存款金额已超出允许的额度(现金须留至少1万)!";
			a.coins -= amount;
			a.bank += amount;
			return null;
		}
		if (!a.boxPassword.equals(request.text(0, 32)))
			return op == 2 ? "密码错误,取款失败!" : "旧密码错误,修改失败!";
		if (op == 4) {
			a.boxPassword = request.text(32, 32);
			return null;
		}
		long amount = amount(request, 32);
		if (amount < 1 || amount > a.bank)
			return "取款金额超出存款!";
		a.bank -= amount;
		a.coins += amount;
		return null;
	}

	private static long amount(Frame request, int off) {
		return ByteBuffer.wrap(request.data).order(ByteOrder.LITTLE_ENDIAN).getLong(off);
	}

	/**
	 * The two cmd 849 frames that tell the client its figures: valueA 1 with the coins as a long
	 * at data[0] (valueB 3); valueA 5 with the bank as a long at data[0] and data[8] 1 once the box is open.
	 */
	public static Frame[] balance(State state, State.Account account) {
		Frame coins = new Frame(849);
		Frame bank = new Frame(849);
		synchronized (state) {
			coins.valueA = 1;
			coins.valueB = 3; // refreshes the hall's coins label, with no tip
			coins.putLong(0, account.coins);
			bank.valueA = 5;
			bank.putLong(0, account.bank);
			bank.data[8] = (byte) (account.boxPassword != null ? 1 : 0);
		}
		return new Frame[] { coins, bank };
	}
}
