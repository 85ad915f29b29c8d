/*
 * Builds an OwnCardHand on a TableState whose scoreArr[0] is 5, deals nine fixed cards, and checks
 * the order and layout that arrangeByRank and arrangeBySuit give.
 */
package net.cyberix.pk.card;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cyberix.tvguand.TableState;

/** Sorting the own hand by rank (button 7) and by suit (button 8) at level 5. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class OwnCardHandTest {
	private OwnCardHand hand;

	/** Deals cards given as rank, suit pairs, as the deal frame does. */
	private void deal(int... rankSuit) {
		for (int i = 0; i < rankSuit.length; i += 2) {
			Card c = new Card();
			// The value packs the rank into the high byte and the suit into the low byte: rank 3,
			// suit 1 gives 3 << 8 | 1 = 769. Ids run 0 to 8 in deal order.
			c.setValue(rankSuit[i] << 8 | rankSuit[i + 1]);
			c.setId(i / 2);
			hand.addCard(c);
		}
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (Card c : hand.getCards())
			names.add(c.getName());
		return names;
	}

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		TableState desk = new TableState(context, new TableDimens(context));
		// Level 5 is the value the class comment names, so both fives and the wild card sort ahead
		// of the other ranks.
		desk.scoreArr[0] = 5;
		hand = new OwnCardHand(desk, context);
		// Nine rank, suit pairs, including two jokers (ranks 15 and 16) and three fives.
		deal(3, 1, 5, 8, 14, 2, 16, 0, 5, 4, 13, 8, 15, 0, 13, 4, 5, 1);
	}

	@Test
	public void byRankJokersThenWildThenLevelThenHighToLow() {
		hand.arrangeByRank(hand.getCards());
		// The rank order groups the jokers, then the wild heart five, then the other fives, then
		// the rest from high to low.
		assertEquals(List.of("大王", "小王", "红桃5", "黑桃5", "方块5", "梅花A", "黑桃K", "红桃K", "方块3"), names());
		// laid out left to right on the hand row
		assertEquals(true, hand.getCards().get(0).getX() < hand.getCards().get(8).getX());
	}

	@Test
	public void bySuitJokersThenWildThenSpadesHeartsClubsDiamonds() {
		hand.arrangeBySuit(hand.getCards());
		// Jokers and the wild card come first, then suits in the order spades, hearts, clubs,
		// diamonds; each suit runs from high to low.
		assertEquals(List.of("大王", "小王", "红桃5", "黑桃K", "黑桃5", "红桃K", "梅花A", "方块5", "方块3"), names());
	}
}
