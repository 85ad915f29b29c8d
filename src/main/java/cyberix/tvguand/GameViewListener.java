/*
 * Callbacks GameView relays to its owner: table events, outgoing packets, pause changes, sounds.
 */
package cyberix.tvguand;

public interface GameViewListener
{
	void onQuitDesk();

	void onGameOver();

	void onGameStart();

	void onPacket(byte[] pak);

	void onPausedChanged(boolean paused);

	void onNoMoney();

	void playSound(short id);
}
