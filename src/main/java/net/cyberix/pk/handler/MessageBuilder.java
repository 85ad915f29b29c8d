package net.cyberix.pk.handler;

import net.cyberix.pk.card.Packet;
import net.cyberix.pk.util.ByteUtil;
import net.cyberix.pk.util.GameConfig;

/**
 * Builds the hall's whole 272-byte frames: a command with one value, quit table, token,
 * logout and chat.
 */
public final class MessageBuilder
{
	/** Leaves the table (and the room). */
	public static final short CMD_QUIT = 858;

	/** Asks the server to renew the login token. */
	public static final short CMD_TOKEN = 859;

	/** Ends the login session. */
	public static final short CMD_LOGOUT = 860;

	public static final short CMD_CHAT = 19;

	/** A frame with cmd and valueA, e.g. room enter 857 or quick begin 838 with the room id. */
	public static byte[] build(short cmd, int valueA)
	{
		Packet packet = new Packet();
		packet.cmd = cmd;
		packet.padding = -1;
		packet.valueA = valueA;
		packet.index = (short) (GameConfig.sequence++ % 65535);
		return ByteUtil.toBytes(packet);
	}

	public static byte[] buildQuitMessage(int uid)
	{
		return build(CMD_QUIT, uid);
	}

	public static byte[] buildTokenMessage(int token)
	{
		return build(CMD_TOKEN, token);
	}

	public static byte[] buildLogout(int uid)
	{
		return build(CMD_LOGOUT, uid);
	}

	/**
	 * Chat from the given seat bit: phraseIndex 0 sends the text itself, otherwise the stock
	 * phrase phraseIndex (1-based) of GameConfig.chatPhrases.
	 */
	public static byte[] buildChat(byte seat, String text, int phraseIndex)
	{
		Packet packet = new Packet();
		packet.cmd = CMD_CHAT;
		packet.padding = -1;
		packet.seat = seat;
		packet.index = (short) (GameConfig.sequence++ % 65535);
		if (phraseIndex > 0)
		{
			packet.valueA = 1 << 16;
			packet.valueB = phraseIndex & 0xFF;
		}
		else
		{
			byte[] bytes = text.getBytes();
			ByteUtil.copyBytes(bytes, 0, packet.data, 0, Math.min(bytes.length, 199));
		}
		return ByteUtil.toBytes(packet);
	}
}
