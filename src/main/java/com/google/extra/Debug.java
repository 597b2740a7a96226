/*
 * Sends a message to Android's debug log under the tag Debug.
 */
package com.google.extra;

import android.util.Log;

public class Debug {
    public static final String TAG = "Debug";

    public static void Log(String msg) {
        Log.d(TAG, msg);
    }
}
