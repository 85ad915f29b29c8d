package net.cyberix.pk.card;

/**
 * One game frame, a field per slot of the 272-byte little-endian layout (offsets in brackets);
 * ByteUtil.toBytes writes it out.
 */
public final class Packet {
	/** [0] marker, -1 on every frame. */
	public short padding = -1;
	/** [2] command code. */
	public short cmd;
	/** [4] seat bit of the sender or of the seat the frame is about. */
	public byte seat;
	/** [5] */
	public byte mode;
	/** [6] */
	public byte flag;
	/** [7] */
	public byte reserved;
	/** [8] */
	public int valueA;
	/** [12] */
	public int valueB;
	/** [16] 240 bytes of payload. */
	public byte[] data = new byte[240];
	/** [256] */
	public int num;
	/** [260] frame index. */
	public short index;
	/** [262] */
	public short subIndex;
	/** [264] */
	public int valueC;
	/** [268] */
	public int valueD;
}
