package cyberix.tvguand;

/**
 * Receives the events GameView forwards from its GameCallback methods.
 */
public interface GameViewListener
{
	void onDeskReset();

	void onGameOver();

	void onGameStart();

	void onPacket(byte[] pak);

	void onPausedChanged(boolean paused);

	void onRefresh();

	void onSeatEvent(short type);
}
