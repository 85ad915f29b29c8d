package net.cyberix.pk.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import net.cyberix.pk.util.ScreenUtil;

/**
 * A table button drawn from three images: normal (state 0), pressed (1) and disabled (2). Its
 * size is set with setWidth/setHeight or else taken from the normal image.
 */
public final class TableButton {
	/** Whether the remote's focus is on the button. */
	public boolean focused;

	private final float x;
	private final float y;
	private final short id;
	private boolean visible;
	private byte state;
	private int[] images;
	private int width;
	private int height;
	private Bitmap[] scaled = new Bitmap[3];

	public TableButton(float x, float y, short id, boolean visible, int normalRes, int selectRes,
			int disabledRes) {
		this.x = x;
		this.y = y;
		this.id = id;
		this.visible = visible;
		this.images = new int[] { normalRes, selectRes, disabledRes };
	}

	public final short getId() {
		return id;
	}

	public final float getX() {
		return x;
	}

	public final float getY() {
		return y;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** 0 normal, 1 pressed, 2 disabled. */
	public final byte getState() {
		return state;
	}

	public final void setState(byte state) {
		this.state = state;
	}

	public final int getWidth() {
		if (width == 0 && images != null) {
			Bitmap b = ScreenUtil.getBitmap(images[0]);
			return b == null ? 0 : b.getWidth();
		}
		return width;
	}

	public final int getHeight() {
		if (height == 0 && images != null) {
			Bitmap b = ScreenUtil.getBitmap(images[0]);
			return b == null ? 0 : b.getHeight();
		}
		return height;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	/** The image of the current state at the button's size; null once released. */
	public final Bitmap getImage() {
		if (images == null || state < 0 || state > 2)
			return null;
		Bitmap b = ScreenUtil.getBitmap(images[state]);
		if (b == null || width == 0 || height == 0
				|| (b.getWidth() == width && b.getHeight() == height))
			return b;
		Bitmap s = scaled[state];
		if (s == null || s.getWidth() != width || s.getHeight() != height) {
			s = Bitmap.createScaledBitmap(b, width, height, true);
			scaled[state] = s;
		}
		return s;
	}

	/** Drops the button's images; it draws nothing afterwards. */
	public final void release() {
		images = null;
		scaled = new Bitmap[3];
	}

	public static void draw(Canvas canvas, Bitmap image, float x, float y) {
		if (image != null)
			canvas.drawBitmap(image, x, y, null);
	}
}
