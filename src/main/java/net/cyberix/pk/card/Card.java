package net.cyberix.pk.card;

import android.graphics.Canvas;

import net.cyberix.pk.util.ByteUtil;

/**
 * One card of the hand or of a played row. Its code is the server's card int: suit bit (1, 2, 4,
 * 8; 0 for jokers) in bits 0-3, rank (2..14 = A, 15 small joker, 16 big joker) in bits 8-15, deck
 * in bits 16-19 and the card's id byte in bits 24-31. The face value is rank - 2 (13 and 14 are
 * the jokers), and the face image follows from the code. Cards sort highest first.
 */
public final class Card implements Comparable<Card> {
	private int code;
	private int id;
	private int x;
	private int y;
	private boolean selected;
	private boolean touched;
	private boolean focused;

	public final int getValue() {
		return code;
	}

	public final void setValue(int code) {
		this.code = code;
	}

	/** Sets suit and face value (rank - 2), keeping the deck and id bytes of the code. */
	public final void setFace(int suit, int face) {
		code = (code & 0xFFFF0000) | (((face + 2) & 0xFF) << 8) | (suit & 0xF);
	}

	/** Face value: rank - 2, so 0 is a two, 12 an ace, 13 the small joker and 14 the big joker. */
	public final int getRank() {
		return ((code >> 8) & 0xFF) - 2;
	}

	/** Suit bit: 8, 4, 2, 1, or 0 for a joker. */
	public final int getGroupType() {
		return code & 0xF;
	}

	/** Number of the card within the hand, unique per card. */
	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** Selected cards are drawn raised and are the ones played. */
	public final boolean isRaised() {
		return selected;
	}

	public final void setRaised(boolean selected) {
		this.selected = selected;
	}

	public final boolean isTouched() {
		return touched;
	}

	public final void setTouched(boolean touched) {
		this.touched = touched;
	}

	public final boolean isFocused() {
		return focused;
	}

	public final void setFocus(boolean focused) {
		this.focused = focused;
	}

	/** Drawable of the face, from CardResourceMap; 0 when the code names no card. */
	public final int getResId() {
		int face = getRank();
		int suit = getGroupType();
		int row;
		int col;
		if (suit == 0) {
			row = 4;
			col = face - 13;
		} else {
			row = ByteUtil.parseKind(suit);
			col = face;
		}
		if (row < 0 || col < 0 || col > 12 || (row == 4 && col > 1))
			return 0;
		CardResourceMap.getInstance();
		return CardResourceMap.getFaceId(row, col);
	}

	/** Suit and rank as words, for the log. */
	public final String getName() {
		int face = getRank();
		if (getGroupType() == 0)
			return face == 14 ? "大王" : "小王";
		String[] ranks = { "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A" };
		return ByteUtil.suitName(getGroupType()) + (face >= 0 && face < 13 ? ranks[face] : "?" + face);
	}

	public final void draw(Canvas canvas, int x, int y, short width, short height) {
		Sprite.drawImage(canvas, getResId(), x, y, width, height, null);
	}

	/** Higher rank first; equal ranks by suit bit, higher first. */
	@Override
	public int compareTo(Card other) {
		int r = ((other.code >> 8) & 0xFF) - ((code >> 8) & 0xFF);
		return r != 0 ? r : (other.code & 0xF) - (code & 0xF);
	}
}
