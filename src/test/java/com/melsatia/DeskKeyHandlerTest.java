/*
 * Builds a table state, the player's own hand and the key handler on the application context, with
 * a listener that records action ids and counts confirms. setUp deals five cards into the hand.
 * Each test puts the handler into the menu, gaming or score state and presses key codes through
 * onKeyDown. It then checks the reported ids, which card is focused, the handler's card index, or
 * whether trustee mode has ended.
 */
package com.melsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cyberix.tvguand.TableState;
import net.cyberix.pk.card.Card;
import net.cyberix.pk.card.OwnCardHand;
import net.cyberix.pk.card.TableDimens;

/** Remote keys in the three states: start menu, game (hand and play buttons), score sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class DeskKeyHandlerTest {
	private TableDimens dimens;
	private TableState desk;
	private OwnCardHand hand;
	private DeskKeyHandler keys;
	/**
	 * Action ids in the order the handler reported them.
	 */
	private final List<Short> actions = new ArrayList<Short>();
	private int confirms;

	private void press(int... codes) {
		for (int code : codes)
			keys.onKeyDown(code);
	}

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		dimens = new TableDimens(context);
		desk = new TableState(context, dimens);
		hand = new OwnCardHand(desk, context);
		keys = new DeskKeyHandler(context, dimens, desk, hand);
		keys.actionListener = new ActionListener() {
			public void onAction(short id) {
				actions.add(id);
			}

			public void onConfirm() {
				confirms++;
			}
		};
		// Five cards with rank 3 + i in bits 8 to 15 and 8 in the low byte, so ranks 3 to 7 sit at
		// indexes 0 to 4.
		for (int i = 0; i < 5; i++) {
			Card c = new Card();
			c.setValue((3 + i) << 8 | 8);
			hand.addCard(c);
		}
	}

	@Test
	public void startMenuChoosesReadyOrLeave() {
		// In the menu, left then OK reports 9 and right then ENTER reports 11, so ENTER acts as
		// OK.
		keys.enterMenuState();
		press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_ENTER);
		assertEquals(List.of((short) 9, (short) 11), actions);
	}

	@Test
	public void arrowsMoveAlongTheHandAndOkChoosesTheFocusedCard() {
		keys.enterGamingState();
		hand.getCards().get(4).setFocus(true);
		// Starting on the last card, index 4: left moves to 3, then right twice goes to 4 and
		// wraps to 0.
		keys.setInitialCardIndex((byte) 4);

		press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(hand.getCards().get(3).isFocused());
		assertFalse(hand.getCards().get(4).isFocused());
		press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(0, keys.getCardIndex());
		assertTrue(hand.getCards().get(0).isFocused());

		// OK on a card calls onConfirm once and sets hand.selectedIndex to the focused card, 0.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(1, confirms);
		assertEquals(0, hand.selectedIndex);
	}

	@Test
	public void upGoesToHintOrPlayOnMyTurnDownComesBack() {
		keys.enterGamingState();
		// showPlayButtons marks the player's turn, so up leaves the hand for the play buttons.
		desk.showPlayButtons = true;
		keys.setInitialCardIndex((byte) 2);

		// With no card raised, up lands on the button reporting 5; down then returns to the hand
		// with the card index at 4.
		press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(List.of((short) 5), actions);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(4, keys.getCardIndex());

		// With a card raised, up lands on the button reporting 6 instead.
		hand.getCards().get(1).setRaised(true);
		press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(List.of((short) 5, (short) 6), actions);
	}

	@Test
	public void leftFromPassDoesNotWrapToADisabledPlayButton() {
		keys.enterGamingState();
		desk.showPlayButtons = true;
		keys.setInitialCardIndex((byte) 2);
		keys.setFocusOnPassButton(); // focus on pass, the leftmost play button
		// State 2 marks the out-card button disabled, so left from pass does not wrap onto it and
		// OK still reports 3.
		desk.outCardBtn.setState((byte) 2);
		press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(List.of((short) 3), actions);
	}

	@Test
	public void anyKeyFirstEndsTrustee() {
		keys.enterGamingState();
		// With autoPlay on, the first key only clears it; the left press moves nothing, so the
		// index stays 2.
		desk.autoPlay = true;
		keys.setInitialCardIndex((byte) 2);
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertFalse(desk.autoPlay);
		assertEquals(2, keys.getCardIndex());
	}

	@Test
	public void scoreSheetKeysContinueOrLeave() {
		keys.enterGamingState();
		// An attached score sheet takes the keys: left then OK reports 10, right then OK reports
		// 12.
		keys.attachScore(new ScoreSheet(dimens));
		press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(List.of((short) 10, (short) 12), actions);
	}
}
