package net.cyberix.pk.data;

/**
 * The logged-in player as the hall keeps it: login state, ids, nickname, coins and bank.
 */
public class HallPlayer
{
	/** index of the last frame received, sent back on reconnect */
	public short msgIndex;

	/** 1 while logged in, 0 after the link dropped */
	public int loginState;

	public int uid;

	public int token;

	public String nickname;

	public long coins;

	/** coins kept in the safe box */
	public long bankCoins;

	public int grade;
}
