package net.cyberix.pk.util;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Debug log of the whole client: each line goes to logcat and, once GameConfig.sdPath is set, to
 * the file log.txt in that folder. close() ends the file; a later log line opens it again.
 */
public final class Logger {
	private static final String TAG = "guandan";
	private static PrintWriter file;
	/** Set when the file could not be opened; close() clears it so the next line tries again. */
	private static boolean fileFailed;

	public static synchronized void log(String msg) {
		Log.i(TAG, String.valueOf(msg));
		if (file == null && !fileFailed && GameConfig.sdPath != null) {
			try {
				file = new PrintWriter(new FileWriter(GameConfig.sdPath + "log.txt", true));
			} catch (IOException e) {
				Log.w(TAG, "log file: " + e);
				fileFailed = true;
				return;
			}
		}
		if (file != null) {
			file.println(System.currentTimeMillis() + " " + msg);
			file.flush();
		}
	}

	public static synchronized void close() {
		fileFailed = false;
		if (file != null) {
			file.close();
			file = null;
		}
	}
}
