// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): each call logs one line.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Unlike the Umeng SDK, nothing here is recorded or uploaded to analytics.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onEvent(Context context, String event) {
		Log.i(TAG, "onEvent " + event);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "updateOnlineConfig");
	}

	public static void setDebugMode(boolean debug) {
		Log.i(TAG, "setDebugMode " + debug);
	}
}
