/*
 * Writes SDK messages to Android's debug log under one fixed tag.
 */
package com.brivozo.ad.sdk;

import android.util.Log;

public class AdLog {

    private static final String TAG = "AdLog";

    public static void printMessage(String message) {
        Log.d(TAG, message);
    }
}
