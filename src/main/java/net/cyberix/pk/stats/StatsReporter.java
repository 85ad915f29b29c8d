package net.cyberix.pk.stats;

import net.cyberix.pk.util.Logger;

/**
 * Usage statistics of the session: who plays, their coins and the events they reach, written
 * to the log.
 */
public final class StatsReporter
{
	private static StatsReporter instance;

	private String username;

	private long coins;

	public static synchronized StatsReporter getInstance()
	{
		if (instance == null)
		{
			instance = new StatsReporter();
		}
		return instance;
	}

	public final void setUsername(String username)
	{
		this.username = username;
	}

	public final void setCoins(long coins)
	{
		this.coins = coins;
	}

	public final void reportEvent(String event)
	{
		Logger.log("stats: " + event + " user=" + username + " coins=" + coins);
	}
}
