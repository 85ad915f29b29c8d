package net.cyberix.pk.player;

import android.graphics.Bitmap;

/** One seat at the table (index 0 is this client), filled from the seat frames. */
public final class PlayerInfo {
	/** Seat bit 1, 2, 4 or 8 on the server. */
	public byte seatBit;
	public String nickname;
	public String accountId;
	/** 0 woman, 1 man; also the base of the seat's voice sounds. */
	public byte gender;
	public short level;
	public String levelTitle;
	public String signature;
	public int winCount;
	public int loseCount;
	public int drawCount;
	public int escapeCount;
	public long coins;
	public int cardCount;
	public byte role;
	public byte status;
	public boolean online;
	/** 1 while the player is disconnected: the head is drawn grey. */
	public byte disconnected;
	public Bitmap avatar;
	public int roundScore;
	public byte roundState;
	public int roundValue;
	/** Where the seat's info is drawn. */
	public short x;
	public short y;
}
