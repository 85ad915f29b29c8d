package net.cyberix.pk.card;

/** The player's sound switches: background music and sound effects. */
public final class Settings {
	public static boolean musicOn;
	public static boolean soundOn;
}
