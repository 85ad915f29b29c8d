package net.cyberix.pk.handler;

/**
 * The table's listener for MsgHandler's room notices (cmd 16) and the start of a round (cmd 1).
 */
public interface MessageListener
{
	/** type 0 round over, 1 players left, 2 not enough coins, 3 game start; seats as bits. */
	void onRoomNotice(byte type, byte seats);

	void onNewRound();
}
