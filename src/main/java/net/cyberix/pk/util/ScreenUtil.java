package net.cyberix.pk.util;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps of the table, decoded once per resource id. The table calls init() and
 * loadResources() when it is built; Sprite, TableButton and Card then draw from getBitmap().
 */
public final class ScreenUtil {
	private static Resources resources;
	private static final Map<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

	/** Forgets the bitmaps of an earlier table. */
	public static synchronized void init() {
		bitmaps.clear();
	}

	public static synchronized void loadResources(Resources res) {
		resources = res;
	}

	/** The bitmap of a drawable id; null for id 0 or before loadResources. */
	public static synchronized Bitmap getBitmap(int resId) {
		if (resId == 0 || resources == null)
			return null;
		Bitmap b = bitmaps.get(resId);
		if (b == null || b.isRecycled()) {
			b = ByteUtil.decodeBitmap(resources, resId);
			bitmaps.put(resId, b);
		}
		return b;
	}
}
