package net.cyberix.pk.network;

/**
 * Told by GameConnection when the link to the game server drops and how a reconnect went.
 */
public interface GameEventListener
{
	void onReconnectResult(boolean ok);

	void onDisconnected();
}
