/*
 * Runs soundPlayer.load() on its own thread, so the thread that starts it is not blocked while
 * sounds load.
 */
package cyberix.tvguand;

final class SoundLoaderThread extends Thread {
	final PhoneMajiongActivity activity;

	SoundLoaderThread(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.soundPlayer.load();
	}
}
