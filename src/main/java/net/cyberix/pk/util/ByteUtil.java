package net.cyberix.pk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import net.cyberix.pk.card.Packet;

/**
 * Byte helpers of the wire protocol (little-endian, 272-byte frames), seat and suit bits, HTTP
 * form posts and bitmap loading.
 */
public final class ByteUtil {
	public static final int FRAME_SIZE = 272;
	private static final String TEXT_CHARSET = "UTF-8";

	/** The frame of p: the header, data at 16 (240 bytes), then num, index, subIndex, valueC, valueD. */
	public static byte[] toBytes(Packet p) {
		byte[] b = new byte[FRAME_SIZE];
		putShort(b, 0, p.padding);
		putShort(b, 2, p.cmd);
		b[4] = p.seat;
		b[5] = p.mode;
		b[6] = p.flag;
		b[7] = p.reserved;
		putInt(b, 8, p.valueA);
		putInt(b, 12, p.valueB);
		if (p.data != null)
			System.arraycopy(p.data, 0, b, 16, Math.min(p.data.length, 240));
		putInt(b, 256, p.num);
		putShort(b, 260, p.index);
		putShort(b, 262, p.subIndex);
		putInt(b, 264, p.valueC);
		putInt(b, 268, p.valueD);
		return b;
	}

	public static short readShort(byte[] b, int off) {
		return (short) ((b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8));
	}

	public static int readInt(byte[] b, int off) {
		return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8) | ((b[off + 2] & 0xFF) << 16)
				| ((b[off + 3] & 0xFF) << 24);
	}

	public static long readLong(byte[] b, int off) {
		return (readInt(b, off) & 0xFFFFFFFFL) | ((long) readInt(b, off + 4) << 32);
	}

	/** Text of at most len bytes from off, ending at the first NUL. */
	public static String readString(byte[] b, int off, int len) {
		int n = findStringLength(b, off, len);
		try {
			return new String(b, off, n, TEXT_CHARSET);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The whole stream as text; the stream is closed. */
	public static String readString(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			return out.toString(TEXT_CHARSET);
		} catch (IOException e) {
			Logger.log("readString: " + e);
			return out.toString();
		}
	}

	/** Bytes from off up to the first NUL, at most max and not past the array. */
	public static int findStringLength(byte[] b, int off, int max) {
		int n = 0;
		while (n < max && off + n < b.length && b[off + n] != 0)
			n++;
		return n;
	}

	public static byte[] copyBytes(byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
		System.arraycopy(src, srcOff, dst, dstOff, len);
		return dst;
	}

	public static byte[] putShort(byte[] b, int off, short v) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
		return b;
	}

	public static byte[] putInt(byte[] b, int off, int v) {
		for (int i = 0; i < 4; i++)
			b[off + i] = (byte) (v >> (8 * i));
		return b;
	}

	public static byte[] putLong(byte[] b, int off, long v) {
		for (int i = 0; i < 8; i++)
			b[off + i] = (byte) (v >> (8 * i));
		return b;
	}

	/** Seat bit 1, 2, 4, 8 as seat number 0..3; -1 for anything else. */
	public static int seatNumber(byte bit) {
		return parseKind(bit);
	}

	/**
	 * Where the seat of bit sits as seen from the seat of myBit: 0 self, 1 right, 2 top (the
	 * partner), 3 left.
	 */
	public static byte toSeatIndex(byte bit, byte myBit) {
		return (byte) ((seatNumber(myBit) - seatNumber(bit) + 4) % 4);
	}

	/** Suit bit 1, 2, 4, 8 as suit row 0..3 (diamonds, clubs, hearts, spades); -1 otherwise. */
	public static int parseKind(int suitBit) {
		switch (suitBit) {
		case 1:
			return 0;
		case 2:
			return 1;
		case 4:
			return 2;
		case 8:
			return 3;
		default:
			return -1;
		}
	}

	/** Name of a suit bit; suit 0 is a joker. */
	public static String suitName(int suitBit) {
		switch (suitBit) {
		case 1:
			return "方块";
		case 2:
			return "梅花";
		case 4:
			return "红桃";
		case 8:
			return "黑桃";
		case 0:
			return "王";
		default:
			return "?" + suitBit;
		}
	}

	/** Whether (px, py) lies in the w x h rectangle at (x, y), edges included. */
	public static boolean isInside(float x, float y, float w, float h, float px, float py) {
		return px >= x && px <= x + w && py >= y && py <= y + h;
	}

	public static Bitmap decodeBitmap(Resources res, int id) {
		return BitmapFactory.decodeResource(res, id);
	}

	/**
	 * POSTs params url-encoded in charset; the reply body, or null when the request fails or the
	 * reply is not 200.
	 */
	public static InputStream post(String url, Map params, String charset) {
		try {
			StringBuilder body = new StringBuilder();
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(String.valueOf(e.getKey()), charset)).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), charset));
			}
			byte[] bytes = body.toString().getBytes(charset);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.log("post " + url + ": HTTP " + conn.getResponseCode());
				conn.disconnect();
				return null;
			}
			return conn.getInputStream();
		} catch (IOException e) {
			Logger.log("post " + url + ": " + e);
			return null;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
