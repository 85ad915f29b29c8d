package net.cyberix.pk.util;

/**
 * Told by UpdateDialogHandler how the update offer goes on.
 */
public interface UpdateCallback {
	/** The user put the update off: the caller decides whether the installed version may go on. */
	void onLowVersionCheck();

	/** The update package is being downloaded. */
	void onUpdateInProgress();

	/** The package is downloaded and must be installed before going on. */
	void onInstallRequired();
}
