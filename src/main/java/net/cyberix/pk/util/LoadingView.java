package net.cyberix.pk.util;

/**
 * Timer behind request timeouts, the play clock and the heartbeat. start() runs a countdown of
 * seconds: each second the listener's onTimerEvent gets what is left, and at 0 doEventStep gets
 * eventType. A timer started with seconds 0 is a heartbeat instead: sendHeartbeat every
 * HEARTBEAT_SECONDS until stop(). start() may be called again at any time and starts anew.
 */
public final class LoadingView {
	public static final int HEARTBEAT_SECONDS = 10;

	/** Seconds the countdown runs; counts down while it runs. */
	public volatile byte seconds;
	/** Code handed to doEventStep when the countdown runs out. */
	public volatile byte eventType;
	/** Which seat's clock the table shows: 1-4, 0 none. */
	public volatile byte state;
	/** Seconds passed since start(). */
	public volatile int count;
	/** True from start() until stop() or the end of the countdown. */
	public volatile boolean running;

	private ClientListener listener;
	private int generation;

	public final void setListener(ClientListener listener) {
		this.listener = listener;
	}

	public final synchronized void start() {
		final int run = ++generation;
		final boolean heartbeat = seconds <= 0;
		count = 0;
		running = true;
		Thread thread = new Thread("LoadingView") {
			@Override
			public void run() {
				tick(run, heartbeat);
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	public final synchronized void stop() {
		generation++;
		running = false;
	}

	private void tick(int run, boolean heartbeat) {
		while (true) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			byte left;
			synchronized (this) {
				if (!running || run != generation)
					return;
				count++;
				left = heartbeat ? 0 : (byte) (seconds - 1);
				if (!heartbeat) {
					seconds = left;
					if (left <= 0)
						running = false;
				}
			}
			ClientListener l = listener;
			if (l == null)
				continue;
			if (heartbeat) {
				if (count % HEARTBEAT_SECONDS == 0)
					l.sendHeartbeat();
				continue;
			}
			l.onTimerEvent(left);
			if (left <= 0) {
				l.doEventStep(eventType);
				return;
			}
		}
	}
}
