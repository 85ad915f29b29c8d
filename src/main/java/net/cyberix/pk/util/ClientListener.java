package net.cyberix.pk.util;

/** Receives the callbacks of a LoadingView timer, on the timer's own thread. */
public interface ClientListener {
	/** The countdown ran out; eventType is the LoadingView's eventType when it started. */
	void doEventStep(byte eventType);

	/** One second of the countdown passed; secondsLeft is what remains (0 on the last tick). */
	void onTimerEvent(byte secondsLeft);

	/** Called every LoadingView.HEARTBEAT_SECONDS while a timer started without seconds runs. */
	void sendHeartbeat();
}
