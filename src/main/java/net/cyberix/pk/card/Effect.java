package net.cyberix.pk.card;

import android.graphics.Bitmap;

/** Frames of a table animation; the first count entries of bitmaps are in use. */
public final class Effect {
	public Bitmap[] bitmaps;
	public int count;
}
