package cyberix.tvguand;

/**
 * What the table asks of its host: send data, play a sound, post a message, and react to the
 * deal, a quit, leaving after the score sheet or running out of coins.
 */
public interface GameCallback {
	void onNoMoney();
	void onMessage(String msg);
	void playSound(short code);
	void send(byte[] data);
	void onQuit();
	void onCardsDealt();
	void onLeaveAfterScore();
}
