/*
 * Tests the rules engine with cards packed as server ints. setUp sets the level rank to 5, so the
 * five of H (W) is wild. type() evaluates a copy of the cards and returns the hand type code.
 * beats() evaluates both plays, then the player's own play again last, before calling canBeat. The
 * last test builds the play packet for a hand with a wild and checks its bytes one by one.
 */
package cyberix.tvguand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import net.cyberix.pk.card.Packet;
import net.cyberix.pk.card.TableDimens;
import net.cyberix.pk.util.ByteUtil;

/** The play rules: hand types, what beats what, and the play frame (cmd 7). Level rank 5: 5♥ is wild. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class CyberixSearcherTest {
	/**
	 * Suit bits; jokers carry no suit bit, only rank 15 or 16.
	 */
	private static final int D = 1, C = 2, H = 4, S = 8, JOKER = 0;
	private static final int W = card(5, H);

	private TableState desk;
	private CyberixSearcher rules;

	/** A server card int: id byte, deck, rank (2..14, 15/16 jokers), suit bit. */
	private static int card(int rank, int suit, int deck, int id) {
		// card(9, S, 1, 0x22) = 0x22 << 24 | 1 << 16 | 9 << 8 | 8 = 0x22010908.
		return id << 24 | deck << 16 | rank << 8 | suit;
	}

	private static int card(int rank, int suit) {
		return card(rank, suit, 0, 0);
	}

	private int type(int... cards) {
		// Passes a copy, so any change evaluateHand makes to the array stays off the caller's
		// array.
		return rules.evaluateHand(cards.length, cards.clone());
	}

	/** Evaluates mine (as the table does before comparing), then compares with the former play. */
	private boolean beats(int[] mine, int[] former) {
		int myType = type(mine);
		int formerType = type(former);
		// Evaluated last so that whatever state evaluateHand leaves behind belongs to the play
		// being made when canBeat runs.
		type(mine);
		return rules.canBeat(myType, former, former.length, formerType);
	}

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		desk = new TableState(context, new TableDimens(context));
		// scoreArr[0] acts as the level rank here: 5 puts fives above aces and makes W wild.
		desk.scoreArr[0] = 5;
		rules = new CyberixSearcher(desk);
	}

	@Test
	public void handTypes() {
		// Codes as asserted: 1 single, 2 pair, 3 triple, 4 triple with pair, 5 two consecutive
		// triples, 6 three consecutive pairs, 7 straight, then bombs from 8 up; 0 is no hand.
		assertEquals(1, type(card(9, S)));
		assertEquals(2, type(card(9, S), card(9, D)));
		assertEquals(3, type(card(9, S), card(9, D), card(9, C)));
		assertEquals(4, type(card(9, S), card(9, D), card(9, C), card(3, H), card(3, D)));
		assertEquals(5, type(card(7, S), card(7, D), card(7, C), card(8, S), card(8, D), card(8, C)));
		assertEquals(6, type(card(3, S), card(3, D), card(4, C), card(4, S), card(5, D), card(5, C)));
		assertEquals(7, type(card(3, S), card(4, D), card(5, C), card(6, S), card(7, D)));
		// The ace may sit low, as in A 2 3 4 5, but J Q K A 2 below is not a straight.
		assertEquals(7, type(card(14, S), card(2, D), card(3, C), card(4, S), card(5, D)));
		assertEquals(8, type(card(9, S), card(9, D), card(9, C), card(9, H)));
		// Deck field 1 makes a second nine of S, so five of a kind is possible and gives type 9.
		assertEquals(9, type(card(9, S), card(9, D), card(9, C), card(9, H), card(9, S, 1, 0)));
		assertEquals(10, type(card(9, S), card(10, S), card(11, S), card(12, S), card(13, S)));
		assertEquals(11, type(card(6, S), card(6, D), card(6, C), card(6, H), card(6, S, 1, 0), card(6, D, 1, 0)));
		assertEquals(16, type(card(15, JOKER), card(15, JOKER, 1, 0), card(16, JOKER), card(16, JOKER, 1, 0)));
		// not a hand: two ranks, a broken run, a run past the ace
		assertEquals(0, type(card(3, S), card(4, D)));
		assertEquals(0, type(card(3, S), card(4, D), card(5, C), card(6, S), card(8, D)));
		assertEquals(0, type(card(3, S), card(3, D), card(4, C), card(4, S), card(6, D), card(6, C)));
		assertEquals(0, type(card(11, S), card(12, D), card(13, C), card(14, S), card(2, D)));
	}

	@Test
	public void wildLevelCardsFillHands() {
		assertEquals(2, type(card(9, S), W));
		assertEquals(3, type(card(9, S), card(9, D), W));
		assertEquals(8, type(card(9, S), card(9, D), card(9, C), W));
		// In 6 7 W 9 10, W stands for the 8; all spades in the next line makes a straight flush.
		assertEquals(7, type(card(6, S), card(7, D), W, card(9, S), card(10, D)));
		assertEquals(10, type(card(6, S), card(7, S), W, card(9, S), card(10, S)));
		// a wild cannot pair with a joker
		assertEquals(0, type(card(15, JOKER), W));
	}

	@Test
	public void sameTypeHigherRankWinsAndLevelCardsRankAboveAce() {
		assertTrue(beats(new int[] { card(9, S), card(9, D) }, new int[] { card(8, S), card(8, D) }));
		assertFalse(beats(new int[] { card(8, S), card(8, D) }, new int[] { card(9, S), card(9, D) }));
		assertTrue(beats(new int[] { card(4, S), card(5, D), card(6, C), card(7, S), card(8, D) },
				new int[] { card(3, S), card(4, D), card(5, C), card(6, S), card(7, D) }));
		// 2 3 4 5 6 beats A 2 3 4 5, so the low ace run ranks by its 5 top.
		assertTrue(beats(new int[] { card(2, S), card(3, D), card(4, C), card(5, S), card(6, D) },
				new int[] { card(14, S), card(2, D), card(3, C), card(4, S), card(5, D) }));
		// level 5 outranks the ace, jokers outrank the level, the wild makes a level pair
		assertTrue(beats(new int[] { card(5, S) }, new int[] { card(14, S) }));
		assertFalse(beats(new int[] { card(14, S) }, new int[] { card(5, S) }));
		assertTrue(beats(new int[] { card(15, JOKER) }, new int[] { card(5, S) }));
		// W with the five of S makes a level pair, which beats a pair of aces.
		assertTrue(beats(new int[] { card(5, S), W }, new int[] { card(14, S), card(14, D) }));
		// another type that is no bomb never wins
		assertFalse(beats(new int[] { card(9, S), card(9, D) }, new int[] { card(3, S) }));
	}

	@Test
	public void bombsBySizeStraightFlushAndJokerBomb() {
		int[] four9 = { card(9, S), card(9, D), card(9, C), card(9, H) };
		int[] four8 = { card(8, S), card(8, D), card(8, C), card(8, H) };
		int[] five3 = { card(3, S), card(3, D), card(3, C), card(3, H), card(3, S, 1, 0) };
		int[] flush = { card(9, S), card(10, S), card(11, S), card(12, S), card(13, S) };
		int[] six2 = { card(2, S), card(2, D), card(2, C), card(2, H), card(2, S, 1, 0), card(2, D, 1, 0) };
		int[] jokers = { card(15, JOKER), card(15, JOKER, 1, 0), card(16, JOKER), card(16, JOKER, 1, 0) };
		int[] straight = { card(10, S), card(11, D), card(12, C), card(13, S), card(14, D) };

		// Order as asserted: four of a kind, then five, then straight flush, then six, then four
		// jokers; between four-card bombs the higher rank wins, and any bomb beats a straight.
		assertTrue(beats(four9, straight));
		assertTrue(beats(four9, four8));
		assertFalse(beats(four8, four9));
		assertTrue(beats(five3, four9));
		assertFalse(beats(four9, five3));
		assertTrue(beats(flush, five3));
		assertFalse(beats(flush, six2));
		assertTrue(beats(six2, flush));
		assertTrue(beats(jokers, six2));
		assertFalse(beats(six2, jokers));
	}

	@Test
	public void playFrameCarriesIdsTypeAndWhatTheWildStandsFor() {
		// seatBit 4 is expected in byte 4 of the frame.
		desk.players[0].seatBit = 4;
		int[] cards = { card(9, S, 0, 0x11), card(9, D, 1, 0x22), card(5, H, 0, 0x33) };
		// A nine of S, a nine of D from deck 1 and W make a triple of nines, type 3.
		int type = rules.evaluateHand(3, cards);
		Packet p = rules.buildResult(cards, 3, 1, type);
		byte[] f = ByteUtil.toBytes(p);

		// The frame is 272 bytes, starting with -1 and command 7 as shorts.
		assertEquals(272, f.length);
		assertEquals(-1, ByteUtil.readShort(f, 0));
		assertEquals(7, ByteUtil.readShort(f, 2));
		assertEquals(4, f[4]);
		assertEquals(2, f[5]);
		// wilds, count, type, 0, then the id bytes: deck 0 before deck 1
		assertEquals(1, f[16]);
		assertEquals(3, f[17]);
		assertEquals(3, f[18]);
		assertEquals(0, f[19]);
		assertEquals(0x11, f[20]);
		assertEquals(0x33, f[21]);
		assertEquals(0x22, f[22]);
		assertEquals(0, f[23]);
		// the wild: suit and rank it stands for, its deck and id
		assertEquals(S, f[48]);
		assertEquals(9, f[49]);
		assertEquals(0, f[50]);
		assertEquals(0x33, f[51]);
		// After the build, desk.formerType holds this play's type, 3.
		assertEquals(3, desk.formerType);
	}
}
