package org.anddev.andengine.util;

import android.util.Log;

/**
 * Stand-in for the engine's logger.
 */
public class Debug {
	private static final String TAG = "AndEngine";

	public static void d(String pMessage) {
		Log.d(TAG, pMessage);
	}

	public static void e(Throwable pThrowable) {
		Log.e(TAG, "Exception", pThrowable);
	}
}
