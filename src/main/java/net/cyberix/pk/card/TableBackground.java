package net.cyberix.pk.card;

/** The table's clock: its image, where it and its seconds text are drawn, and whether it shows. */
public final class TableBackground {
	public Sprite sprite;
	public boolean visible;
	public byte seconds;
	public short x;
	public short y;
	public short textX;
	public short textY;
}
