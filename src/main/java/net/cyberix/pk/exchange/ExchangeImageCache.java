package net.cyberix.pk.exchange;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import cyberix.tvguand.R;
import net.cyberix.pk.util.Logger;

/**
 * The goods images of the exchange shop, kept in memory while the shop is open. A goods whose
 * image could not be fetched shows the no-image picture.
 */
final class ExchangeImageCache {
	private static ExchangeImageCache instance;

	private final Context context;
	private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();
	private Bitmap noImage;

	private ExchangeImageCache(Context context) {
		this.context = context;
	}

	/** The shop's cache; a null context only returns the one already made. */
	static synchronized ExchangeImageCache getInstance(Context context) {
		if (instance == null && context != null) {
			instance = new ExchangeImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/** Decodes the no-image picture. */
	synchronized void load() {
		if (noImage == null) {
			noImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.exchange_noimage);
		}
	}

	/** Downloads one goods image unless it is already here; worker thread. */
	void fetch(String url) {
		synchronized (this) {
			if (images.containsKey(url)) {
				return;
			}
		}
		Bitmap bitmap = null;
		try {
			InputStream in = new URL(url).openStream();
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.log("exchange image " + url + " err " + e.toString());
		}
		if (bitmap != null) {
			synchronized (this) {
				images.put(url, bitmap);
			}
		}
	}

	synchronized Bitmap get(String url) {
		Bitmap bitmap = images.get(url);
		return bitmap != null ? bitmap : noImage;
	}

	/** Frees the images when the shop closes; the next shop makes a new cache. */
	void release() {
		synchronized (ExchangeImageCache.class) {
			if (instance == this) {
				instance = null;
			}
		}
		synchronized (this) {
			for (Bitmap bitmap : images.values()) {
				bitmap.recycle();
			}
			images.clear();
			if (noImage != null) {
				noImage.recycle();
				noImage = null;
			}
		}
	}

}
