package com.pelvotro.android;

/**
 * Settings of the app. The central service of centros is a setting: by default the web service
 * stand-in on this machine's loopback, changed with the system property CENTROS_URL_SETTING.
 */
public class Constants {

    public static final String CENTROS_URL_SETTING = "pelvotro.centros.url";
    private static final String CENTROS_URL_DEFAULT = "http://localhost:8089";
    private static final String CENTROS_TOKEN = "f3a9c2d17b5e4c08a6d1e2b3c4d5e6f7";

    public static String getCentrosUrl() {
        return System.getProperty(CENTROS_URL_SETTING, CENTROS_URL_DEFAULT);
    }

    public static String getCentrosToken() {
        return CENTROS_TOKEN;
    }
}
