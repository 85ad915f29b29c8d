/*
 * Renders the game on a background thread. Each pass locks the surface canvas, lets the table draw
 * itself unless the desk is stopping, and posts the frame. It loops while the owning view's
 * running flag is set, and paces itself to one pass per 50 ms.
 */
package cyberix.tvguand;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import net.cyberix.pk.util.Logger;

final class DrawThread extends Thread {
	/** 画布 */
	private Canvas canvas;
	private final SurfaceHolder holder;
	private long frameMillis = 50L;

	final GameView view;
	
	/** 游戏界面 */
	private final GameView gameView;

	public DrawThread(GameView view, SurfaceHolder holder, GameView gameView) {
		super();
		this.view = view;
		this.gameView = gameView;
		this.holder = holder;
	}

	public final void run() {
		while (view.running) {
			long startTime = System.currentTimeMillis();

			try {
				canvas = holder.lockCanvas(null);

				if (canvas != null) {
					synchronized (holder) {
						if (view.gameManager != null
								&& !view.gameManager.deskInfo.stopping) {
							if (gameView.gameManager != null) {
								gameView.gameManager.draw(canvas);
							}
						}
					}
				}
			}

			catch (Exception err) {
				Logger.log("Exception in FlushThread err:" + err.toString());
			}

			finally {
				if (canvas != null) {
					// The locked canvas is held until stopping clears or gameManager becomes null,
					// and only then is it posted.
					while (view.gameManager != null
							&& view.gameManager.deskInfo != null
							&& view.gameManager.deskInfo.stopping) {
						try {
							sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					holder.unlockCanvasAndPost(canvas);
				}
			}

			// Sleeps for the rest of the 50 ms budget. A 12 ms pass sleeps 38 ms, and a pass over
			// 50 ms does not sleep.
			int ms = (int) (System.currentTimeMillis() - startTime);
			if (ms < frameMillis) {
				try {
					sleep(frameMillis - ms);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
