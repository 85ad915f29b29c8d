package net.cyberix.pk.card;

/** One room of the hall's list, from a 28-byte record of frame 836. */
public final class RoomInfo {
	public String name;
	public int roomId;
	public int lowerLimit;
	public int upperLimit;
}
