package com.pelvotro.android;

import android.app.Application;

/**
 * Sets the app up: gives Repositories the application context.
 */
public class PelvotroApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Repositories.getInstance().setContext(this);
    }
}
