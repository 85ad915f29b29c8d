/*
 * Drives the hall activity PhoneMajiongActivity under Robolectric against a GameServer built over
 * the state from StandIn.server(), and logs in a new account for each test. The helpers build on
 * each other: start sends the intent the login screen would send, enterHall waits for the room
 * grid, sitDown clicks the first room and waits for a server table, and startRound presses ready
 * and waits for the deal. The activity talks to the server from other threads, so every wait polls
 * through waitFor, which sleeps in real time and also advances the main looper. Table input goes
 * through synthetic touch events on hall.gameView, and private game fields are read by reflection.
 */
package cyberix.tvguand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.cyberix.pk.card.Settings;
import net.cyberix.pk.ui.TableButton;
import net.cyberix.pk.util.PasswordEncoder;
import net.cyberix.pk.util.SoundPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;
import standin.State;
import standin.StandIn;

/** The hall (PhoneMajiongActivity) started as the login screen starts it, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PhoneMajiongActivityTest {
	/**
	 * Plain password. setUp stores it on the account encoded twice, and start sends the same
	 * double encoding, so only this value logs in.
	 */
	private static final String PASSWORD = "pw1234";
	/**
	 * Static counter appended to each account name and nickname; because it only grows, two tests
	 * in one run never create the same name.
	 */
	private static int accounts;
	private State state;
	private GameServer server;
	private State.Account account;
	private PhoneMajiongActivity hall;
	/**
	 * Every MediaPlayer Robolectric creates during a test, in creation order, filled by the create
	 * listener in setUp; musicAndEffectsFollowTheirSwitches takes the last one as the hall music.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() {
		state = StandIn.server().state;
		server = GameServer.of(state);
		server.setBotDelay(10);
		// Static fields outlive a test, so they are reset here: no current login activity, and
		// both sound switches on, since some tests turn them off.
		LoginActivity.currentActivity = null;
		Settings.musicOn = true;
		Settings.soundOn = true;
		// Gives every media source a 300 ms duration and no preparation delay; Robolectric's media
		// player accepts a data source only when it has such info.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The name joins a nanoTime remainder and the counter. The stored password is
		// double-encoded the same way start encodes it.
		account = state.create("hall" + (System.nanoTime() % 100000) + "_" + ++accounts,
				PasswordEncoder.encode(PasswordEncoder.encode(PASSWORD)), "大厅玩家" + accounts);
	}

	@After
	public void tearDown() {
		// Only a hall that is still running is released; tests that leave the program themselves,
		// such as switchAccountLeavesTheProgram, already have running false.
		if (hall != null && hall.running)
			hall.release();
	}

	/**
	 * Polls a condition for up to 30 s of real time. Each round sleeps 50 ms so the client's
	 * network threads can run, then advances the paused main looper by 50 ms so posted and delayed
	 * UI work runs too. The final assertion fails with "timed out" if the condition is still
	 * false.
	 */
	static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < deadline && !condition.getAsBoolean()) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	private PhoneMajiongActivity start(String password) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneMajiongActivity.class);
		intent.putExtra("username", account.name);
		// The server compares this double encoding, after a leading "0", with the stored one;
		// start("wrong") therefore gets a refusal.
		intent.putExtra("userpwd", "0" + PasswordEncoder.encode(PasswordEncoder.encode(password)));
		intent.putExtra("tryaccount", '0');
		intent.putExtra("rember", true);
		// setup runs create, start and resume. Login then goes on in the background, so callers
		// must wait for its result.
		hall = Robolectric.buildActivity(PhoneMajiongActivity.class, intent).setup().get();
		return hall;
	}

	/** Logs in and waits for the room grid. */
	private void enterHall() {
		start(PASSWORD);
		waitFor(() -> hall.roomSelectShown);
	}

	/** Picks the first room in the grid and waits for the table. */
	private void sitDown() {
		enterHall();
		// Position 0 is the first room, whose entry limit
		// roomListFillsTheGridAndChoosingARoomOpensTheTable checks; a new account must have enough
		// coins for it.
		hall.gridView.performItemClick(hall.gridView.getChildAt(0), 0, 0);
		// Waits for both the client's table view and the server-side table, since either can
		// appear first.
		waitFor(() -> hall.gameView != null && server.table(account.name) != null);
	}

	private void touch(float x, float y) {
		// A press needs a down and an up at the same point; both events carry time 0.
		hall.gameView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		hall.gameView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void press(TableButton button) {
		// Touches the middle of the button, so small layout offsets still land on it.
		touch(button.getX() + button.getWidth() / 2f, button.getY() + button.getHeight() / 2f);
	}

	/** Sits down and presses the table's ready button; waits for the deal. */
	private void startRound() {
		sitDown();
		press(hall.gameView.gameManager.deskInfo.readyButton);
		// The deal is done only when the server says the table is playing and the client shows its
		// own cards.
		waitFor(() -> server.table(account.name).playing() && hall.gameView.gameManager.deskInfo.showOwnCards);
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Class<?> type, String name, Object owner) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The player's hand as the table holds it (to know where a card is drawn). */
	private net.cyberix.pk.card.OwnCardHand hand() {
		// ownCards is declared on GameTable, and gameManager is read as that owner.
		return field(GameTable.class, "ownCards", hall.gameView.gameManager);
	}

	private static String toast() {
		// Toasts use a custom layout whose text sits in text0. getLatestToast is null before any
		// toast, so callers check it first.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text0)).getText().toString();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void loginShowsTheHallWithNicknameAndCoins() {
		start(PASSWORD);
		// The hall layout with the user fields appears only after the server accepts the login.
		waitFor(() -> hall.findViewById(R.id.txt_username) != null);
		assertEquals(account.nickname, text(hall.getWindow().getDecorView(), R.id.txt_username));
		assertEquals(Long.toString(account.coins), text(hall.getWindow().getDecorView(), R.id.txt_usercoins));
		// The uid the hall received must be the server account's uid.
		assertEquals(account.uid, hall.player.uid);
	}

	@Test
	public void refusedLoginShowsTheReasonAndClosesOnOk() {
		start("wrong");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("密码错误!", shadowOf(dialog).getMessage().toString());
		// Idling after the click lets the activity finish from the dialog's handler.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(hall.isFinishing());
	}

	@Test
	public void loginWithoutAnswerKeepsTheWaitScreenThenTimesOutAndCloses() throws Exception {
		// A socket on port 0 takes a free port and accepts connections but never replies. The
		// static serverPort points the client at it before start.
		try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
			net.cyberix.pk.util.GameConfig.serverPort = silent.getLocalPort();
			start(PASSWORD);
			assertNotNull(hall.findViewById(R.id.imgWait));
			// the clock stays put here: a moving clock would run the wait animation for the whole timeout
			for (long end = System.currentTimeMillis() + 30000; ShadowAlertDialog.getLatestAlertDialog() == null
					&& System.currentTimeMillis() < end;) {
				Thread.sleep(200);
				// idle runs due tasks without moving the clock, unlike waitFor, which advances it.
				shadowOf(Looper.getMainLooper()).idle();
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("登陆游戏超时,请检查网络重新登陆", shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(hall.isFinishing());
		}
	}

	@Test
	public void roomListFillsTheGridAndChoosingARoomOpensTheTable() {
		enterHall();
		GridView grid = hall.gridView;
		assertEquals(View.VISIBLE, grid.getVisibility());
		// The server lists four rooms.
		assertEquals(4, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("新手场   1000金", text(cell, R.id.roomName)); // the lower limit that entering asks for
		// The online cell shows a number followed by a fixed suffix and two spaces.
		assertTrue(text(cell, R.id.onlineNum).matches("\\d+人  "));
		hall.findViewById(R.id.quickbegin).performClick();
		waitFor(() -> hall.gameView != null);
		// The table view replaces the hall as the first child of the content frame.
		assertEquals(hall.gameView, ((android.view.ViewGroup) hall.findViewById(android.R.id.content)).getChildAt(0));
		// 60 is the value clientState holds at a table; the hall tests expect 50 after returning.
		assertEquals(60, hall.clientState);
		assertNotNull(server.table(account.name));
	}

	@Test
	public void roomAboveThePlayersCoinsIsRefusedInTheHall() {
		// Coins are lowered before login so the hall already knows the balance when room 3 is
		// chosen.
		account.coins = 5000;
		enterHall();
		hall.gridView.performItemClick(hall.gridView.getChildAt(3), 3, 0);
		waitFor(() -> ShadowToast.getLatestToast() != null && toast().startsWith("您的金币不足"));
		// The refusal happens in the hall: no table view on the client and none on the server.
		assertNull(hall.gameView);
		assertNull(server.table(account.name));
	}

	@Test
	public void tooFewCoinsAtTheTableShowTheLowCoinDialogWhoseOkLeadsToTheHall() {
		sitDown();
		// Coins drop only after sitting down, so the room check passes and the refusal comes at
		// ready time.
		account.coins = 500;
		press(hall.gameView.gameManager.deskInfo.readyButton);
		waitFor(() -> hall.dialog != null && hall.dialog.isShowing());
		assertTrue(text(hall.dialog.getWindow().getDecorView(), R.id.txt_tip).startsWith("您的金币不够房间下限"));
		hall.dialog.getWindow().findViewById(R.id.dialog_ok).performClick();
		// OK on the dialog must bring back the grid with clientState 50, and the server must drop
		// the table.
		waitFor(() -> hall.gameView == null && hall.clientState == 50 && hall.findViewById(R.id.gridview) != null);
		assertNull(server.table(account.name));
	}

	@Test
	public void aWholeRoundAgainstTheComputerSeats() {
		startRound();
		TableState desk = hall.gameView.gameManager.deskInfo;
		long before = account.coins;
		// lead the lowest card when it is our turn to lead, pass when following
		for (int turns = 0; server.table(account.name).playing() && turns < 400; turns++) {
			waitFor(() -> !server.table(account.name).playing() || desk.canPlay);
			if (!server.table(account.name).playing())
				break;
			// Pass when the pass button is shown and not in state 2; otherwise it is our lead.
			if (desk.passBtn.isVisible() && desk.passBtn.getState() != 2) {
				press(desk.passBtn);
			} else {
				// The last card in the hand list, which is the lowest when the hand is sorted high
				// to low, as OwnCardHandTest shows.
				net.cyberix.pk.card.Card low = hand().getCards().getLast();
				// A point 10 by 20 inside the card's top-left corner selects the card before the
				// play button sends it.
				touch(low.getX() + 10, low.getY() + 20);
				press(desk.outCardBtn);
			}
			// Waits until the client gives up the turn, so the same turn is not played twice.
			waitFor(() -> !desk.canPlay || !server.table(account.name).playing());
		}
		assertFalse(server.table(account.name).playing());
		// 27 cards are dealt to each seat, so fewer than 27 left on seat 0 proves this client
		// played at least one card.
		assertTrue(server.table(account.name).cardsLeft(0) < 27);
		waitFor(() -> desk.continueButton.isVisible());
		assertTrue(account.coins != before);
		// an ordinary round's end: no runaway or quit wording, and each seat's coins change once
		com.melsatia.ScoreSheet sheet = field(GameTable.class, "scoreSheet", hall.gameView.gameManager);
		// Both arrays are zero for all four seats after an ordinary finish.
		assertArrayEquals(new int[4], sheet.escapeState);
		assertArrayEquals(new int[4], sheet.exitState);
		// Seat 0's shown coin change must equal the account's actual change.
		assertEquals(account.coins - before, desk.players[0].coins);
		press(desk.continueButton);
		// After continue, a new round starts, and that round begins with the tribute step.
		waitFor(() -> server.table(account.name).playing() && desk.inGame);
		// the losing side's last player gives the first one out its highest card and gets one back
		while (!server.table(account.name).tributeDone()) {
			waitFor(() -> desk.showTributeButtons || server.table(account.name).tributeDone());
			if (desk.showTributeButtons) {
				// When tributing, the first (highest) card is given; when returning, the last
				// (lowest) card is given back.
				boolean tribute = desk.tributing;
				net.cyberix.pk.card.Card card = tribute ? hand().getCards().getFirst() : hand().getCards().getLast();
				touch(card.getX() + 10, card.getY() + 20);
				press(tribute ? desk.tributeBtn : desk.returnBtn);
				waitFor(() -> !desk.showTributeButtons);
			}
		}
		// After the exchanges the hand is back to 27 cards on both client and server.
		waitFor(() -> hand().getCount() == 27);
		assertEquals(27, server.table(account.name).cardsLeft(0));
		// leaving while a round is played costs the most a round can lose
		long coins = account.coins;
		// Back at the table asks for confirmation with a warning that coins will be deducted.
		hall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("您正在游戏中,退出会扣除金币,确定要退出？", text(hall.dialog.getWindow().getDecorView(), R.id.txt_tip));
		hall.dialog.getWindow().findViewById(R.id.dialog_ok).performClick();
		// The test expects exactly 300 coins deducted and the client back in the hall.
		waitFor(() -> hall.gameView == null && hall.clientState == 50 && account.coins == coins - 300);
		assertNotNull(hall.findViewById(R.id.gridview));
		assertNull(server.table(account.name));
	}

	@Test
	public void hallControlsMusicSettingsRulesPromotion() {
		enterHall();
		View rule = hall.findViewById(R.id.hall_rulebg);
		hall.findViewById(R.id.hall_rule).performClick();
		assertEquals(View.VISIBLE, rule.getVisibility());
		// DPAD_DOWN hides the rules panel that the rules button showed.
		hall.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		assertEquals(View.INVISIBLE, rule.getVisibility());
		hall.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(hall.settingPopup.isShowing());
		CheckBox music = (CheckBox) hall.settingView.findViewById(R.id.syssetting_cb_bgmusic);
		// The settings checkbox and the hall's music button change the same Settings.musicOn, so
		// one undoes the other.
		music.performClick();
		assertFalse(Settings.musicOn);
		hall.findViewById(R.id.musicbt).performClick();
		assertTrue(Settings.musicOn);
		// The promotion popup opens from extendButton and closes from its own close button.
		hall.findViewById(R.id.extendButton).performClick();
		assertTrue(hall.extendPopup.isShowing());
		hall.extendPopup.getContentView().findViewById(R.id.tuiguang_close).performClick();
		assertFalse(hall.extendPopup.isShowing());
	}

	@Test
	public void paidPurchaseFromTheShopIsCreditedInTheHall() throws Exception {
		enterHall();
		java.util.Map<String, String> order = new java.util.HashMap<String, String>();
		order.put("uname", account.name);
		order.put("itemid", "1001");
		String[] reply = net.cyberix.pk.util.ByteUtil.readString(net.cyberix.pk.util.ByteUtil.post(
				net.cyberix.pk.util.GameConfig.shopUrl + "/tv_51pay/weixin_order.php", order, "gb2312")).split("\\|");
		standin.ShopService.markPaid(reply[1]);
		hall.findViewById(R.id.shangcheng).performClick();
		// The shop button opens PayHallActivity for a result instead of paying in the hall.
		Intent shop = shadowOf(hall).getNextStartedActivityForResult().intent;
		assertEquals(com.evrevan.PayHallActivity.class.getName(), shop.getComponent().getClassName());
		long coins = account.coins;
		// Returning RESULT_OK with result 0 makes the hall fetch the balance again; the paid item
		// is expected to add 60000 coins.
		shadowOf(hall).receiveResult(shop, android.app.Activity.RESULT_OK, new Intent().putExtra("result", 0));
		waitFor(() -> text(hall.getWindow().getDecorView(), R.id.txt_usercoins).equals(Long.toString(coins + 60000)));
		assertEquals(coins + 60000, account.coins);
	}

	@Test
	public void switchAccountLeavesTheProgram() {
		enterHall();
		// Switching account finishes the hall and clears running, which tearDown relies on.
		hall.findViewById(R.id.qiehuanzhanghao).performClick();
		assertTrue(hall.isFinishing());
		assertFalse(hall.running);
	}

	@Test
	public void backInTheHallAsksBeforeLeavingTheProgram() {
		enterHall();
		hall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(hall.dialog.isShowing());
		assertEquals("确认退出游戏？", text(hall.dialog.getWindow().getDecorView(), R.id.txt_tip));
		// Cancel closes the dialog and keeps the hall; a second back press followed by OK then
		// finishes it.
		hall.dialog.getWindow().findViewById(R.id.dialog_cancel).performClick();
		assertFalse(hall.dialog.isShowing());
		assertFalse(hall.isFinishing());
		hall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		hall.dialog.getWindow().findViewById(R.id.dialog_ok).performClick();
		assertTrue(hall.isFinishing());
	}

	@Test
	public void serverTipIsAToastAndReliefCoinsUpdateTheHall() {
		enterHall();
		// A server tip reaches the hall as a toast.
		server.tip(account.name, "系统维护通知");
		waitFor(() -> ShadowToast.getLatestToast() != null && toast().equals("系统维护通知"));
		long coins = account.coins;
		// Coins the server pushes update the coin text and open a dialog with the expected
		// message.
		server.giveCoins(account.name, 5000, 1);
		waitFor(() -> text(hall.getWindow().getDecorView(), R.id.txt_usercoins).equals(Long.toString(coins + 5000)));
		assertEquals("领取低保成功!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void noticeAtTheTableLeadsBackToTheHall() throws Exception {
		sitDown();
		server.notice(account.name, "本桌已解散");
		server.tip(account.name, "稍后再来"); // read before the notice reaches the screen
		// Polls for up to 100 × 20 ms without idling the looper, until the hall's last packet has
		// command 840. The notice is then received before any UI work runs, and the tip follows
		// it.
		for (int i = 0; i < 100 && (hall.packet == null || hall.packet.cmd != 840); i++)
			Thread.sleep(20);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "本桌已解散".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After OK the hall returns with clientState 50 and no server table; startRoundFromHall
		// then proves the hall still works.
		waitFor(() -> hall.gameView == null && hall.findViewById(R.id.gridview) != null);
		assertEquals(50, hall.clientState);
		assertNull(server.table(account.name));
		startRoundFromHall();
	}

	@Test
	public void heartbeatWhileLoggedInAndReconnectAfterTheLinkDrops() {
		enterHall();
		// At least one heartbeat must reach the server while the hall is idle.
		waitFor(() -> server.heartbeats(account.name) > 0);
		int uid = hall.player.uid;
		// After the link drops, the client reconnects on its own, keeps its uid and loginState 1,
		// and the later tip proves the new link carries messages.
		server.dropLink(account.name);
		waitFor(() -> ShadowToast.getLatestToast() != null && toast().equals("重连成功!"));
		assertEquals(1, hall.player.loginState);
		assertEquals(uid, hall.player.uid);
		server.tip(account.name, "still here");
		waitFor(() -> toast().equals("still here"));
	}

	@Test
	public void musicAndEffectsFollowTheirSwitches() throws Exception {
		enterHall();
		// The hall music is the last MediaPlayer created during login.
		MediaPlayer music = players.get(players.size() - 1);
		assertTrue(music.isPlaying());
		hall.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		((CheckBox) hall.settingView.findViewById(R.id.syssetting_cb_bgmusic)).performClick();
		assertFalse(Settings.musicOn);
		// Turning music off takes the player to END, not just to a paused state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		CheckBox effects = (CheckBox) hall.settingView.findViewById(R.id.syssetting_cb_bgeffect);
		effects.performClick();
		assertFalse(Settings.soundOn);
		// SoundPlayer creates its pool later than the hall, so the private field is polled until
		// it is set.
		Field pool = SoundPlayer.class.getDeclaredField("pool");
		pool.setAccessible(true);
		waitFor(() -> {
			try {
				return pool.get(hall.soundPlayer) != null;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		startRoundFromHall();
		SoundPool sounds = (SoundPool) pool.get(hall.soundPlayer);
		// With effects off the round plays no effect; switching them back on during the round
		// makes the effect play.
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.effect));
		effects.performClick();
		waitFor(() -> shadowOf(sounds).wasResourcePlayed(R.raw.effect));
	}

	/**
	 * Like startRound, but from a hall that is already shown, and it waits only for the server's
	 * playing flag.
	 */
	private void startRoundFromHall() {
		hall.gridView.performItemClick(hall.gridView.getChildAt(0), 0, 0);
		waitFor(() -> hall.gameView != null && server.table(account.name) != null);
		press(hall.gameView.gameManager.deskInfo.readyButton);
		waitFor(() -> server.table(account.name).playing());
	}
}
