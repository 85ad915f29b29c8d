package cyberix.tvguand;

/**
 * Connection callbacks for lifecycle events and for incoming text, short codes or raw data.
 */
public interface GameCallback {
	void onReady();
	void onMessage(String s);
	void onCode(short code);
	void send(byte[] data);
	void onClose();
	void onConnect();
	void onError();
}
