/*
 * Holder for an error reply's error, stacktrace, debuginfo and reproductionlink. The fields are
 * never assigned here, so they stay null unless filled reflectively, as by Gson.
 */
package com.pelvotro.android.api;

public class LoginError {

    private String error;

    private String stacktrace;

    private String debuginfo;

    private String reproductionlink;

    public String getError() {
        return error;
    }

    public String getStacktrace() {
        return stacktrace;
    }

    public String getDebuginfo() {
        return debuginfo;
    }

    public String getReproductionlink() {
        return reproductionlink;
    }
}
