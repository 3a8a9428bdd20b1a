/*
 * Thin wrappers that take a string resource id and show it at once as a toast, short or long.
 */
package com.pelvotro.android;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the app's toasts.
 */
public class ToastBroker {

    public static void showShort(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
