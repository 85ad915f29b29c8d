package net.cyberix.pk.handler;

import net.cyberix.pk.card.Packet;
import net.cyberix.pk.util.ByteUtil;

/**
 * Builds the table's ready and pass frames (whole 272-byte frames) and keeps the index of the
 * last play frame (cmd 6), which the pass frame sends back.
 */
public final class CardGrouper
{
	public static final short CMD_READY = 4;

	public static final short CMD_PASS = 7;

	/** index of the last cmd 6 received */
	public short seq;

	public static byte[] buildReadyMsg(byte seatBit)
	{
		Packet packet = new Packet();
		packet.cmd = CMD_READY;
		packet.padding = -1;
		packet.seat = seatBit;
		return ByteUtil.toBytes(packet);
	}

	/** A play of no cards: data[1] = 0. */
	public byte[] buildPassMsg(byte seatBit)
	{
		Packet packet = new Packet();
		packet.cmd = CMD_PASS;
		packet.padding = -1;
		packet.seat = seatBit;
		packet.index = seq;
		packet.data[1] = 0;
		return ByteUtil.toBytes(packet);
	}
}
