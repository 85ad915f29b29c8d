/*
 * Each test seeds a fresh account on the test server with cash, bank coins and an optional box
 * password, then launches the hall logged in as that account. It waits for the login to finish and
 * clicks the safe box button. From there it fills the dialog's edit fields and clicks its confirm
 * buttons. Outcomes are read from the latest toast, the panels that are visible, the player's
 * figures in the hall and the server-side account fields. Toasts raised by the client's own input
 * checks are read at once; those that follow a server reply are awaited by polling with the main
 * looper idled.
 */
package com.cyvizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import cyberix.tvguand.PhoneMajiongActivity;
import cyberix.tvguand.R;

import net.cyberix.pk.util.PasswordEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.State;

/** The safe box, opened from the hall's safe box button, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SafeBoxDialogTest {
	/**
	 * Set by open(): the server-side record whose coins, bank and box password the tests check
	 * after the dialog's requests.
	 */
	private State.Account account;
	private PhoneMajiongActivity hall;
	private Dialog box;

	/**
	 * Password fields on the server account hold MD5 of the MD5 hex string, so both the seeded
	 * passwords and the expected values are built this way.
	 */
	private static String hash(String pwd) {
		return PasswordEncoder.encode(PasswordEncoder.encode(pwd));
	}

	/**
	 * Polls up to 100 times, sleeping 100 ms and then draining the main looper so UI work posted
	 * from network threads runs; after about 10 s the final assert fails with "timed out".
	 */
	private static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Logs a new account into the hall and opens the safe box from its button. */
	private void open(String name, String boxPassword, long coins, long bank) {
		account = StandIn.server().state.create(name, hash("pass01"), name);
		account.coins = coins;
		account.bank = bank;
		// null leaves the box unopened, which the hall reports as safeBoxOpened false; the wait
		// below depends on this.
		account.boxPassword = boxPassword == null ? null : hash(boxPassword);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneMajiongActivity.class);
		intent.putExtra("username", name);
		// The hall receives the already hashed password, behind a "0" prefix, rather than the
		// plain one.
		intent.putExtra("userpwd", "0" + account.password);
		hall = Robolectric.buildActivity(PhoneMajiongActivity.class, intent).setup().get();
		// Waits until login state 1, the button's view, and safeBoxOpened matching the seeded
		// password are all in place, so the dialog opens on the right panel.
		waitFor(() -> hall.player != null && hall.player.loginState == 1 && hall.findViewById(R.id.safeboxButton) != null
				&& hall.safeBoxOpened == (boxPassword != null));
		hall.findViewById(R.id.safeboxButton).performClick();
		box = ShadowDialog.getLatestDialog();
		assertTrue(box instanceof SafeBoxDialog && box.isShowing());
	}

	private void type(int id, String text) {
		((EditText) box.findViewById(id)).setText(text);
	}

	/** Clicks a confirm button past the dialog's 1.5 s guard between confirms. */
	private void confirm(int id) {
		// 1600 ms clears the dialog's 1.5 s minimum gap between confirms, so every confirm in a
		// test adds this delay.
		try {
			Thread.sleep(1600);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		box.findViewById(id).performClick();
	}

	private static String toast() {
		// Toasts here use a custom view whose text0 TextView holds the message.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text0)).getText().toString();
	}

	private void waitForToast(String text) {
		// Used where the toast follows a server reply rather than appearing straight from the
		// click.
		waitFor(() -> ShadowToast.getLatestToast() != null && text.equals(toast()));
	}

	private boolean shown(int id) {
		return box.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void openingSendsThePasswordTypedTwiceAndShowsTheManagedPanel() {
		open("sbopen", null, 100000, 0);
		assertTrue(shown(R.id.safebox_main_open));
		box.findViewById(R.id.safebox_open).performClick();
		type(R.id.safebox_openbox_edt1, "box123");
		type(R.id.safebox_openbox_edt2, "box123");
		confirm(R.id.safebox_openbox_confirm);
		waitForToast("密码设置成功,保险柜已开通!");
		assertEquals(hash("box123"), account.boxPassword);
		assertTrue(shown(R.id.safebox_main) && shown(R.id.safebox_main_set));
	}

	@Test
	public void depositMovesCoinsIntoTheBoxAndTheFiguresFollow() {
		// With 50000 cash, 10000 must stay in hand, so the limit is 40000: 40001 is refused
		// locally, and 40000 leaves 10000 cash and 5000 + 40000 = 45000 banked.
		open("sbdeposit", "box123", 50000, 5000);
		box.findViewById(R.id.safebox_safemoney2).performClick();
		type(R.id.safebox_safemoney_edt1, "4000o"); // not a number: told, not a crash
		confirm(R.id.safebox_safemoney_confirm);
		assertEquals("请输入正确的存款金额!", toast());
		type(R.id.safebox_safemoney_edt1, "40001");
		confirm(R.id.safebox_safemoney_confirm);
		assertEquals("存款金额已超出允许的额度(现金须留至少1万)!", toast());
		type(R.id.safebox_safemoney_edt1, "40000");
		confirm(R.id.safebox_safemoney_confirm);
		// The player's figures change only after the server answers, hence the waits; the box
		// title and then the hall's coin label follow.
		waitFor(() -> hall.player.bankCoins == 45000 && hall.player.coins == 10000);
		waitFor(() -> "45000".equals(((TextView) box.findViewById(R.id.safebox_title_money)).getText().toString()));
		waitFor(() -> "10000".equals(((TextView) hall.findViewById(R.id.txt_usercoins)).getText().toString())); // the hall's label follows
		assertEquals("存款成功!", toast());
		assertEquals(10000, account.coins);
	}

	@Test
	public void withdrawTakesTheAmountWithTheRightPasswordOnly() {
		// With 20000 cash and 5000 banked, a wrong password is refused by the server and leaves
		// the bank at 5000; the right one gives 5000 - 2000 = 3000 banked and 22000 cash.
		open("sbwithdraw", "box123", 20000, 5000);
		box.findViewById(R.id.safebox_getmoney2).performClick();
		type(R.id.safebox_getmoney_edt1, "2,000"); // not a number: told, not a crash
		type(R.id.safebox_getmoney_edt2, "box123");
		confirm(R.id.safebox_getmoney_confirm);
		assertEquals("请输入正确的取款金额!", toast());
		type(R.id.safebox_getmoney_edt1, "2000");
		type(R.id.safebox_getmoney_edt2, "wrong1");
		confirm(R.id.safebox_getmoney_confirm);
		waitForToast("密码错误,取款失败!");
		assertEquals(5000, account.bank);
		// Clicks the withdraw tab again before the second attempt.
		box.findViewById(R.id.safebox_getmoney2).performClick();
		type(R.id.safebox_getmoney_edt1, "2000");
		type(R.id.safebox_getmoney_edt2, "box123");
		confirm(R.id.safebox_getmoney_confirm);
		waitFor(() -> hall.player.bankCoins == 3000 && hall.player.coins == 22000);
		assertEquals("取款成功!", toast());
	}

	@Test
	public void changingThePasswordSendsOldAndNew() {
		// Mismatched new entries are refused before anything is sent; once they match, the
		// server's box password becomes hash("newbox9").
		open("sbchange", "box123", 20000, 0);
		box.findViewById(R.id.safebox_set).performClick();
		type(R.id.safebox_setpwd_edt1, "box123");
		type(R.id.safebox_setpwd_edt2, "newbox9");
		type(R.id.safebox_setpwd_edt3, "newbox8");
		confirm(R.id.safebox_setpwd_confirm);
		assertEquals("两次输入密码不相等,请重新输入!", toast());
		type(R.id.safebox_setpwd_edt2, "newbox9");
		type(R.id.safebox_setpwd_edt3, "newbox9");
		confirm(R.id.safebox_setpwd_confirm);
		waitForToast("密码修改成功!");
		assertEquals(hash("newbox9"), account.boxPassword);
	}

	@Test
	public void beforeOpeningDepositAndWithdrawAskToOpenAndTheOpenFormChecksItsInput() {
		open("sbclosed", null, 100000, 0);
		box.findViewById(R.id.safebox_safemoney1).performClick();
		assertEquals("您还没有开通保险柜,请先开通!", toast());
		// Reset so the next assert sees the withdraw tab's own toast; its text matches the deposit
		// tab's, so without the reset a stale toast would pass.
		ShadowToast.reset();
		box.findViewById(R.id.safebox_getmoney1).performClick();
		assertEquals("您还没有开通保险柜,请先开通!", toast());
		box.findViewById(R.id.safebox_open).performClick();
		// Each case is refused locally: under six characters, two different entries, and the
		// all-same "aaaaaa" judged too simple; none reaches the server, so boxPassword stays null.
		String[][] cases = { { "abc12", "abc12", "密码不能少于6个字符!" }, { "abc123", "abc124", "两次输入密码不相同,请重新输入!" },
				{ "aaaaaa", "aaaaaa", "密码过于简单,请重新输入!" } };
		for (String[] c : cases) {
			type(R.id.safebox_openbox_edt1, c[0]);
			type(R.id.safebox_openbox_edt2, c[1]);
			confirm(R.id.safebox_openbox_confirm);
			assertEquals(c[2], toast());
		}
		assertNull(account.boxPassword);
	}
}
