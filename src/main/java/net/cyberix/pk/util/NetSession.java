package net.cyberix.pk.util;

/** The table's network session; GameTable closes it when the table is torn down. */
public final class NetSession {
	private boolean closed;

	public final void close() {
		if (!closed) {
			closed = true;
			Logger.log("net session closed");
		}
	}
}
