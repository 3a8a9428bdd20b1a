package com.pelvotro.android.logging;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.pelvotro.android.api.JsonErrorResponse;

/**
 * Provides logging utilities. Its state is held in static fields, so configuration changes affect the whole
 * application.
 */
public class Logger {

    private static final String KEY_MESSAGE = "message";
    private static final String KEY_URL = "url";
    private static final String LOG_TAG = "xtend";
    private static final String TAG_AUTHENTICATION = "AUTHENTICATION";
    private static final String TAG_COMMUNICATION = "COMMUNICATION";
    public static final String KEY_CENTRO = "centro";
    private static boolean testMode = false;
    private static boolean fabricEnabled = true;

    /**
     * Enables or disables test mode. When enabled, errors will not be sent to Crashlytics.
     *
     * @param testMode true for enabling test mode
     */
    public static void setTestMode(boolean testMode) {
        Logger.testMode = testMode;
    }

    /**
     * Enables or disables Fabric. When disabled, errors will not be sent to Crashlytics.
     *
     * @param fabricEnabled true for enabling Fabric
     */
    public static void setFabricEnabled(boolean fabricEnabled) {
        Logger.fabricEnabled = fabricEnabled;
    }

    public static boolean isLogEnabled() {
        return false;
    }

    public static void d(String message) {
    }

    public static void d(String message, Throwable e) {
    }

    /**
     * Logs an error occurred when communicating with the core
     *
     * @param responseError error returned by the core
     * @param url           URL called when the error occurred
     */
    public static void log(JsonErrorResponse responseError, String url) {

        // Nothing is sent in test mode or with Fabric disabled. Both flags are static, so this
        // applies to the whole app.
        if (testMode || !fabricEnabled) {
            return;
        }

        // The URL is set as a custom key before logging, so the report carries it.
        Crashlytics.setString(KEY_URL, url);
        // Token errors are logged without the code, exception or message. A null response logs
        // only the URL.
        if (responseError != null && responseError.isTokenError()) {
            Crashlytics.log(Log.VERBOSE, TAG_AUTHENTICATION, "Error authenticating user with " + url);
        } else if (responseError != null) {
            String errorMessage = "Error communicating with " + url +
                    "{ERROR CODE: " + responseError.getErrorcode() +
                    ", EXCEPTION: " + responseError.getException() +
                    ", MESSAGE: " + responseError.getMessage() + "}";
            Crashlytics.log(Log.VERBOSE, TAG_COMMUNICATION, errorMessage);
        } else {
            Crashlytics.log(Log.VERBOSE, TAG_COMMUNICATION, "Error communicating with " + url);
        }
    }

    /**
     * Logs an exception occurred when communicating with the core
     *
     * @param exception exception occurred
     * @param url       URL called when the exception occurred
     */
    public static void log(Throwable exception, String url) {
        // The exception must not be null, since its message is read before it is reported.
        if (testMode || !fabricEnabled) {
            return;
        }

        Crashlytics.setString(KEY_URL, url);
        Crashlytics.setString(KEY_MESSAGE, exception.getMessage());
        Crashlytics.logException(exception);
    }
}
