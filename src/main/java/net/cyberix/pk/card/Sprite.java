package net.cyberix.pk.card;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import net.cyberix.pk.util.ScreenUtil;

/**
 * A drawable resource placed on the table at (x, y). Its size is width x height, or the
 * bitmap's own size while those are 0. The bitmap comes from ScreenUtil when first drawn.
 */
public final class Sprite {
	private static Paint grayPaint;

	public short x;
	public short y;
	public short width;
	public short height;
	/** Drawable id; 0 draws nothing. */
	public int imageId;
	/** Whether the table shows it; callers test it before drawing. */
	public boolean visible;
	public int refCount;

	public Sprite(short x, short y, int imageId) {
		this.x = x;
		this.y = y;
		this.imageId = imageId;
	}

	public final void draw(Canvas canvas) {
		drawImage(canvas, imageId, x, y, width, height, null);
	}

	/** Draws another drawable, resId, in this sprite's place. */
	public final void draw(Canvas canvas, int resId) {
		drawImage(canvas, resId, x, y, width, height, null);
	}

	public final void draw(Canvas canvas, float x, float y) {
		drawImage(canvas, imageId, x, y, width, height, null);
	}

	public final void draw(Canvas canvas, float x, float y, short width, short height) {
		drawImage(canvas, imageId, x, y, width, height, null);
	}

	/** Draws the sprite without colour, as for a player who is away. */
	public final void drawGrayed(Canvas canvas) {
		if (grayPaint == null) {
			ColorMatrix m = new ColorMatrix();
			m.setSaturation(0f);
			grayPaint = new Paint();
			grayPaint.setColorFilter(new ColorMatrixColorFilter(m));
		}
		drawImage(canvas, imageId, x, y, width, height, grayPaint);
	}

	static void drawImage(Canvas canvas, int resId, float x, float y, int w, int h, Paint paint) {
		Bitmap b = ScreenUtil.getBitmap(resId);
		if (b == null)
			return;
		if (w <= 0 || h <= 0) {
			canvas.drawBitmap(b, x, y, paint);
		} else {
			canvas.drawBitmap(b, null, new Rect((int) x, (int) y, (int) x + w, (int) y + h), paint);
		}
	}
}
