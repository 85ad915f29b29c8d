package net.cyberix.pk.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import net.cyberix.pk.card.Sprite;

/**
 * The table's short tip (an icon or a line of text). Setting visible shows it; it hides itself
 * SHOW_MILLIS after it was first drawn.
 */
public final class RoundState {
	public static final long SHOW_MILLIS = 2000;

	public boolean visible;
	private long shownAt;

	private boolean expired() {
		long now = System.currentTimeMillis();
		if (shownAt == 0)
			shownAt = now;
		if (now - shownAt < SHOW_MILLIS)
			return false;
		visible = false;
		shownAt = 0;
		return true;
	}

	public final void draw(Canvas canvas, Sprite icon, short x, short y, Paint paint) {
		if (!expired() && icon != null)
			icon.draw(canvas, x, y);
	}

	public final void draw(Canvas canvas, String text, short x, short y, Paint paint) {
		if (!expired() && text != null)
			canvas.drawText(text, x, y, paint);
	}
}
