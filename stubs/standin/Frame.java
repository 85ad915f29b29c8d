package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One 272-byte game frame, little-endian: short padding (0xFFFF), short cmd, bytes seat, mode,
 * flag, reserved, int valueA, int valueB, byte[240] data, int num, short index, short subIndex,
 * int valueC, int valueD.
 */
public final class Frame {
	public static final int SIZE = 272;
	public short padding = -1;
	public short cmd;
	public byte seat, mode, flag, reserved;
	public int valueA, valueB;
	public byte[] data = new byte[240];
	public int num;
	public short index, subIndex;
	public int valueC, valueD;

	public Frame() {
	}

	public Frame(int cmd) {
		this.cmd = (short) cmd;
	}

	public static Frame parse(byte[] b) {
		ByteBuffer in = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
		Frame f = new Frame();
		f.padding = in.getShort();
		f.cmd = in.getShort();
		f.seat = in.get();
		f.mode = in.get();
		f.flag = in.get();
		f.reserved = in.get();
		f.valueA = in.getInt();
		f.valueB = in.getInt();
		in.get(f.data);
		f.num = in.getInt();
		f.index = in.getShort();
		f.subIndex = in.getShort();
		f.valueC = in.getInt();
		f.valueD = in.getInt();
		return f;
	}

	public byte[] bytes() {
		ByteBuffer out = ByteBuffer.allocate(SIZE).order(ByteOrder.LITTLE_ENDIAN);
		out.putShort(padding).putShort(cmd).put(seat).put(mode).put(flag).put(reserved);
		out.putInt(valueA).putInt(valueB).put(data).putInt(num).putShort(index).putShort(subIndex);
		out.putInt(valueC).putInt(valueD);
		return out.array();
	}

	public int dataInt(int off) {
		return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(off);
	}

	public Frame putInt(int off, int v) {
		ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).putInt(off, v);
		return this;
	}

	public Frame putLong(int off, long v) {
		ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).putLong(off, v);
		return this;
	}

	/** Writes text as NUL-terminated bytes (UTF-8) at off, at most max bytes. */
	public Frame putText(int off, String s, int max) {
		byte[] b = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		System.arraycopy(b, 0, data, off, Math.min(b.length, max - 1));
		return this;
	}

	/** Text from off up to the first NUL or max bytes. */
	public String text(int off, int max) {
		int n = 0;
		while (n < max && off + n < data.length && data[off + n] != 0)
			n++;
		return new String(data, off, n, java.nio.charset.StandardCharsets.UTF_8);
	}
}
