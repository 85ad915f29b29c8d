package cyberix.tvguand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.melsatia.DeskKeyHandler;
import com.melsatia.ScoreSheet;
import net.cyberix.pk.card.Card;
import net.cyberix.pk.card.OwnCardHand;
import net.cyberix.pk.card.Packet;
import net.cyberix.pk.card.TableDimens;
import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.GameConfig;

/**
 * The table as GameView joins it: frames from the server go to dealMsg, buttons, keys and
 * touches go to its public entries, and what it sends comes out of its GameCallback. Own seat bit
 * 1; 8 sits right, 4 on top (partner), 2 left. Level rank 5, so 5♥ is wild.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTableTest {
	private static final int D = 1, C = 2, H = 4, S = 8;
	/** The own hand, ids 1..27: jokers, 5♥, bomb of 3s, trio of 4s, pairs 6..9, singles. */
	private static final int[][] HAND = { { 16, 0 }, { 15, 0 }, { 5, H }, { 3, S }, { 3, D }, { 3, C },
			{ 3, H }, { 4, S }, { 4, D }, { 4, C }, { 6, S }, { 6, D }, { 7, S }, { 7, D }, { 8, S },
			{ 8, D }, { 9, S }, { 9, D }, { 10, S }, { 11, S }, { 12, S }, { 13, S }, { 14, S },
			{ 10, C }, { 11, D }, { 12, C }, { 13, D } };

	private GameTable table;
	private TableState desk;
	private final List<byte[]> sent = new ArrayList<byte[]>();
	private final List<String> calls = new ArrayList<String>();

	private static Packet frame(int cmd, int seat, int valueA, int valueB) {
		Packet p = new Packet();
		p.cmd = (short) cmd;
		p.seat = (byte) seat;
		p.valueA = valueA;
		p.valueB = valueB;
		return p;
	}

	private static void text(Packet p, int at, String s) {
		byte[] b = s.getBytes();
		ByteUtil.copyBytes(b, 0, p.data, at, b.length);
	}

	/** cmd 6: seat acted (cards as {rank, suit}, none = pass), next to act, new trick or not. */
	private void turn(int seat, int next, boolean newTrick, int type, int[]... cards) {
		Packet p = frame(6, seat, next, newTrick ? 1 : 0);
		p.data[1] = (byte) cards.length;
		p.data[2] = (byte) type;
		for (int i = 0; i < cards.length; i++) {
			p.data[4 + i * 4] = (byte) cards[i][1];
			p.data[5 + i * 4] = (byte) cards[i][0];
		}
		p.index = 77;
		table.dealMsg(p);
	}

	private void deal() {
		deal(5, HAND);
	}

	/** The deal of cards in a round at the given level rank. */
	private void deal(int level, int[][] cards) {
		Packet p = frame(1, 1, 27 << 24, level << 24 | 2 << 16 | 2 << 8 | 1);
		for (int i = 0; i < 27; i++)
			ByteUtil.putInt(p.data, i * 4, (i + 1) << 24 | cards[i][0] << 8 | cards[i][1]);
		table.dealMsg(p);
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String name) throws Exception {
		Field f = GameTable.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(table);
	}

	private OwnCardHand hand() throws Exception {
		return field("ownCards");
	}

	private List<Card> selected() throws Exception {
		return hand().getSelectedCards();
	}

	private void touch(int action, int x, int y) {
		table.onTouch(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Taps the visible left strip of a card of the hand. */
	private void tap(Card c) {
		touch(MotionEvent.ACTION_DOWN, c.getX() + 10, c.getY() + 150);
		touch(MotionEvent.ACTION_UP, c.getX() + 10, c.getY() + 150);
	}

	private Card find(int rank, int suit) throws Exception {
		for (Card c : hand().getCards())
			if ((c.getValue() & 0xFFFF) == (rank << 8 | suit))
				return c;
		return null;
	}

	private byte[] last() {
		return sent.get(sent.size() - 1);
	}

	private static short cmd(byte[] f) {
		return ByteUtil.readShort(f, 2);
	}

	@Before
	public void setUp() {
		table = new GameTable(RuntimeEnvironment.getApplication());
		desk = table.deskInfo;
		table.setCallback(new GameCallback() {
			public void onNoMoney() { calls.add("no money"); }
			public void onMessage(String s) { calls.add(s); }
			public void playSound(short code) { }
			public void send(byte[] data) { sent.add(data); }
			public void onQuit() { calls.add("quit"); }
			public void onCardsDealt() { calls.add("dealt"); }
			public void onLeaveAfterScore() { calls.add("leave"); }
		});
		String[] names = { "me", "right", "top", "left" };
		int[] bits = { 1, 8, 4, 2 };
		for (int i = 0; i < 4; i++) {
			Packet p = frame(20, 1, 0, 0);
			p.data[210] = (byte) bits[i];
			text(p, 0, names[i]);
			text(p, 152, "acc" + bits[i]);
			p.data[48] = (byte) (i % 2);
			table.dealMsg(p);
		}
	}

	@Test
	public void drawsOneFrame() throws Exception {
		Packet ready = frame(23, 1, 0, 1);
		text(ready, 0, "acc8");
		table.dealMsg(ready);
		TableDimens dimens = new TableDimens(RuntimeEnvironment.getApplication());
		Bitmap screen = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
		table.draw(new Canvas(screen));
		assertEquals(Color.rgb(0x1f, 0x5e, 0x3a), screen.getPixel(400, 700)); // table
		assertEquals(Color.rgb(0x10, 0x70, 0x30), screen.getPixel(dimens.beginLeft + 4, dimens.beginTop + 4)); // ready
		assertEquals(Color.rgb(0x40, 0x70, 0xc0), screen.getPixel(dimens.player1HeadLeft + 4, dimens.player1HeadTop + 4)); // avatar
		assertEquals(Color.rgb(0x20, 0xa0, 0x40), screen.getPixel(dimens.player1ReadyLeft + 4, dimens.player1ReadyTop + 4)); // mark

		deal();
		table.draw(new Canvas(screen));
		Card first = hand().getCards().get(0);
		assertNotEquals(Color.rgb(0x1f, 0x5e, 0x3a), screen.getPixel(first.getX() + 20, first.getY() + 150));
	}

	@Test
	public void readyBySeatMenuOkShowsMarksAndSeats() {
		table.onKey(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(4, cmd(last()));
		assertEquals(1, last()[4]);
		assertTrue(desk.readyMarks[0].visible);

		Packet ready = frame(23, 1, 0, 1);
		text(ready, 0, "acc4");
		table.dealMsg(ready);
		assertTrue(desk.readyMarks[2].visible);
		assertEquals("right", desk.players[1].nickname);
		assertEquals("left", desk.players[3].nickname);
	}

	@Test
	public void dealShowsTwentySevenSortedCards() throws Exception {
		deal();
		List<Card> cards = hand().getCards();
		assertEquals(27, cards.size());
		assertEquals(14, cards.get(0).getRank()); // big joker
		assertEquals(13, cards.get(1).getRank());
		assertEquals(5 << 8 | H, cards.get(2).getValue() & 0xFFFF); // wild level card
		for (int i = 4; i < 27; i++)
			assertTrue(cards.get(i - 1).getRank() >= cards.get(i).getRank());
		assertTrue(calls.contains("dealt"));
		assertEquals(27, desk.players[3].cardCount);
		assertTrue(desk.inGame);
	}

	@Test
	public void sortsBySuitAndByRank() throws Exception {
		deal();
		table.onAction((short) 8);
		assertFalse(desk.rankOrder);
		assertTrue(desk.sortByValueBtn.isVisible());
		List<Card> cards = hand().getCards();
		assertEquals(S, cards.get(3).getGroupType());
		assertEquals(D, cards.get(26).getGroupType());

		table.onAction((short) 7);
		assertTrue(desk.rankOrder);
		assertEquals(1, hand().getCards().get(26).getRank()); // the 3s are last
	}

	@Test
	public void choosesCardsByTouchAndKeys() throws Exception {
		deal();
		Card ace = find(14, S);
		tap(ace);
		assertTrue(ace.isRaised());
		tap(ace);
		assertFalse(ace.isRaised());

		// drag across three neighbours
		List<Card> cards = hand().getCards();
		Card from = cards.get(10), to = cards.get(12);
		touch(MotionEvent.ACTION_DOWN, from.getX() + 10, 900);
		touch(MotionEvent.ACTION_MOVE, to.getX() + 10, 900);
		touch(MotionEvent.ACTION_UP, to.getX() + 10, 900);
		assertEquals(3, selected().size());

		table.onAction((short) 4); // reset
		table.onKey(KeyEvent.KEYCODE_DPAD_LEFT);
		table.onKey(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(1, selected().size());
		assertTrue(hand().getCards().get(25).isRaised());
	}

	@Test
	public void playsValidRejectsInvalidAndPasses() throws Exception {
		deal();
		turn(1, 1, true, 0); // the trick opens with us
		assertTrue(desk.canPlay);
		tap(find(14, S));
		tap(find(10, C));
		table.onAction((short) 6);
		assertEquals("2", desk.promptText);
		assertTrue(sent.isEmpty());

		table.onAction((short) 4);
		assertTrue(selected().isEmpty());
		tap(find(14, S));
		table.onAction((short) 6);
		byte[] play = last();
		assertEquals(7, cmd(play));
		assertEquals(1, play[16 + 1]);
		assertEquals(1, play[16 + 2]);
		assertEquals(23, play[16 + 4]); // id of A♠
		assertEquals(26, hand().getCount());

		turn(1, 8, false, 1, new int[] { 14, S });
		turn(8, 1, false, 1, new int[] { 15, 0 }); // right beats it; our turn again
		table.onAction((short) 3);
		assertEquals(7, cmd(last()));
		assertEquals(0, last()[16 + 1]);
		assertEquals(77, ByteUtil.readShort(last(), 260));

		// the last card: once it is played, the next seat's turn still starts
		hand().getCards().subList(1, hand().getCount()).clear();
		this.<DeskKeyHandler> field("keyHandler").setInitialCardIndex((byte) 0); // focused, as a shrinking hand keeps it
		turn(2, 1, true, 0);
		tap(hand().getCards().getFirst());
		table.onAction((short) 6);
		assertEquals(0, hand().getCount());
		turn(1, 8, false, 1, new int[] { 16, 0 });
		assertTrue(desk.timing);
		assertFalse(desk.canPlay);
	}

	@Test
	public void hintRaisesABetterCardAndComboKeysRaiseCombos() throws Exception {
		deal();
		turn(8, 8, true, 0);
		turn(8, 1, false, 1, new int[] { 10, H });
		table.onAction((short) 5);
		assertEquals(1, selected().size());
		assertTrue(selected().get(0).getRank() > 8);

		table.onAction((short) 4);
		turn(1, 1, true, 0);
		assertTrue(desk.showComboButtons);
		table.onAction((short) 13);
		assertEquals(6, selected().size()); // 66 77 88
		table.onAction((short) 4);
		table.onAction((short) 16);
		assertEquals(4, selected().size()); // 3333
	}

	@Test
	public void showsOtherSeatsAndTheClockPassesForUs() throws Exception {
		deal();
		turn(8, 8, true, 0);
		turn(8, 4, false, 2, new int[] { 12, H }, new int[] { 12, D });
		assertEquals(2, desk.rightOutCards.size());
		assertEquals(25, desk.players[1].cardCount);
		desk.autoDelay = 1; // one-second turn clock
		turn(4, 1, false, 0);
		assertTrue(desk.bcMarks[2].visible);
		assertTrue(desk.timing);
		for (int i = 0; i < 40 && sent.isEmpty(); i++)
			Thread.sleep(100);
		assertEquals(7, cmd(last()));
		assertEquals(0, last()[16 + 1]);
		assertEquals(1, sent.size());
	}

	@Test
	public void tributeAndReturn() throws Exception {
		deal();
		table.dealMsg(frame(2, 1, 1 << 24, 1 << 24));
		assertTrue(desk.tributeBtn.isVisible());
		tap(hand().getCards().get(0)); // big joker: the highest card
		table.onAction((short) 1);
		assertEquals(3, cmd(last()));
		assertEquals(1 << 24 | 1 << 16, ByteUtil.readInt(last(), 8));
		assertEquals(26, hand().getCount());

		// left returns a 3♠: the exchange of two ends with it in our hand
		table.dealMsg(frame(3, 1, 16 << 8, 0));
		table.dealMsg(frame(3, 2, 3 << 8 | S, 1 << 24 | 1 << 16 | 1 << 8 | 2));
		assertEquals(27, hand().getCount());

		turn(1, 1, true, 0); // play starts; in a later round a return is asked of us
		table.dealMsg(frame(2, 1, 2 << 24, 1 << 24));
		assertTrue(desk.returnBtn.isVisible());
		table.doEventStep((byte) 40); // the return clock ran out
		assertEquals(2, ByteUtil.readInt(last(), 8) >>> 24);
		assertEquals(26, hand().getCount());
	}

	@Test
	public void tributeClockGivesTheHighestCardThatIsNotWild() throws Exception {
		int[][] cards = HAND.clone();
		cards[0] = new int[] { 5, S }; // no jokers: 5♥ (wild), 5♠ (level), A♥ lead the hand
		cards[1] = new int[] { 14, H };
		deal(5, cards);
		table.dealMsg(frame(2, 1, 1 << 24, 1 << 24));
		table.doEventStep((byte) 40);
		assertEquals(1 << 24 | 1 << 16, ByteUtil.readInt(last(), 8)); // 5♠, id 1
		assertEquals(26, hand().getCount());
	}

	@Test
	public void roundEndShowsScoreSheetThenContinueAndLeave() throws Exception {
		deal();
		int[] bits = { 1, 8, 4, 2 };
		for (int bit : bits) {
			Packet p = frame(9, bit, 100, 0);
			p.data[138] = 1;
			ByteUtil.putShort(p.data, 147, (short) 20);
			table.dealMsg(p);
		}
		table.dealMsg(frame(16, 1, 0, 0)); // round over: continue or leave
		ScoreSheet sheet = field("scoreSheet");
		assertTrue(sheet.visible);
		assertArrayEquals(new int[4], sheet.escapeState);
		assertArrayEquals(new int[4], sheet.exitState);
		assertEquals(20, desk.players[0].coins);
		assertTrue(desk.continueButton.isVisible());

		table.onAction((short) 10);
		assertEquals(4, cmd(last()));
		table.onAction((short) 11);
		table.onAction((short) 12);
		assertEquals("quit", calls.get(calls.size() - 2));
		assertEquals("leave", calls.get(calls.size() - 1));
	}

	@Test
	public void settlementAfterARunawayShowsEscapeAndPays() throws Exception {
		deal();
		int[] bits = { 1, 8, 4, 2 };
		Packet end = frame(88, 1, 4, 1);
		for (int i = 0; i < 4; i++) {
			ByteUtil.putLong(end.data, i * 10, 50);
			end.data[i * 10 + 8] = (byte) (i % 2 == 0 ? 1 : 2);
			end.data[i * 10 + 9] = (byte) bits[i];
		}
		table.dealMsg(end);
		ScoreSheet sheet = field("scoreSheet");
		assertTrue(sheet.visible);
		assertEquals(-50, sheet.coins[1]);
		assertArrayEquals(new int[] { 1, 2, 1, 2 }, sheet.escapeState);
		assertEquals(50, desk.players[0].coins);
		assertTrue(desk.continueButton.isVisible());
	}

	@Test
	public void showsChatPhraseAndAPlayerLeaving() {
		table.dealMsg(frame(19, 4, 1 << 16, 3));
		assertEquals(GameConfig.chatPhrases[2], desk.chatText);
		assertTrue(desk.showChat);

		Packet gone = frame(21, 1, 0, 0);
		text(gone, 0, "acc8");
		table.dealMsg(gone);
		assertNull(desk.players[1].nickname);
		assertFalse(desk.players[1].online);
		assertEquals("right退出了游戏", desk.promptText);
	}

	/** Moves the key focus onto a card of the hand and presses OK on it. */
	private void ok(Card c) throws Exception {
		this.<DeskKeyHandler> field("keyHandler").setInitialCardIndex((byte) (hand().getCards().indexOf(c) + 1));
		table.onKey(KeyEvent.KEYCODE_DPAD_LEFT);
		table.onKey(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	@Test
	public void equalPlaysLedByAWildAreNotHintedAndPairRunsStopAtSixCards() throws Exception {
		deal(9, HAND); // 9♥ is wild (none in HAND); 9♠ 9♦ are level cards
		turn(8, 8, true, 0);
		// OK on a card of our 7s, 4s and 3s: a pair, trio and bomb led by the wild are equal to
		// them, and our level pair loses to a pair of jokers, so only the card itself goes up
		int[][][] former = { { { 9, H }, { 7, D } }, { { 9, H }, { 4, S }, { 4, D } },
				{ { 9, H }, { 3, S }, { 3, D }, { 3, C } }, { { 15, 0 }, { 15, 0 } } };
		int[] types = { 2, 3, 8, 2 };
		int[][] clicked = { { 7, S }, { 4, S }, { 3, S }, { 9, S } };
		for (int k = 0; k < 4; k++) {
			turn(8, 1, false, types[k], former[k]);
			ok(find(clicked[k][0], clicked[k][1]));
			assertEquals(1, selected().size());
			table.onAction((short) 4);
		}
		// the prompt offers a pair above the 7s, and our 7s are refused
		turn(8, 1, false, 2, former[0]);
		table.onAction((short) 5);
		assertTrue(selected().get(0).getRank() > 5);
		table.onAction((short) 4);
		tap(find(7, S));
		tap(find(7, D));
		table.onAction((short) 6);
		assertTrue(sent.isEmpty());

		// leading: the lowest three pairs end below the level rank
		table.onAction((short) 4);
		turn(1, 1, true, 0);
		table.onAction((short) 13);
		assertEquals(6, selected().size()); // 66 77 88
	}

	@Test
	public void promptWalksAllCandidatesAndOffersJipaiFullHouses() throws Exception {
		deal();
		turn(8, 8, true, 0);
		// over a pair of 2s: pairs, split trios, singles with the wild, bombs and straight
		// flushes make more candidates than the list holds; each prompt raises one
		turn(8, 1, false, 2, new int[] { 2, S }, new int[] { 2, D });
		for (int k = 0; k < 30; k++) {
			table.onAction((short) 5);
			assertFalse(selected().isEmpty());
		}

		deal(4, HAND); // the 4s are a jipai trio
		turn(8, 8, true, 0);
		turn(8, 1, false, 4, new int[] { 2, S }, new int[] { 2, D }, new int[] { 2, C }, new int[] { 3, S },
				new int[] { 3, D });
		boolean jipaiFullHouse = false;
		for (int k = 0; k < 30 && !jipaiFullHouse; k++) {
			table.onAction((short) 5);
			int fours = 0;
			for (Card c : selected())
				if (c.getRank() == 2)
					fours++;
			jipaiFullHouse = selected().size() == 5 && fours == 3;
		}
		assertTrue(jipaiFullHouse);
	}
}
