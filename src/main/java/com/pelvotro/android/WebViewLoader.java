package com.pelvotro.android;

import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows HTML of the centro in a WebView, with the centro as base URL; the centro's files in it
 * carry the user's token, so that they load.
 */
public class WebViewLoader {

    private final WebView webView;
    private final String html;
    private final String centroUrl;
    private final String userToken;

    public WebViewLoader(WebView webView, String html, String centroUrl, String userToken) {
        this.webView = webView;
        this.html = html;
        this.centroUrl = centroUrl;
        this.userToken = userToken;
    }

    public void load() {
        String contenido = html == null ? "" : html.replaceAll(
                "(" + Pattern.quote(centroUrl) + "/webservice/pluginfile\\.php/[^\"'?#\\s]*)",
                "$1?token=" + Matcher.quoteReplacement(userToken));
        webView.loadDataWithBaseURL(centroUrl, contenido, "text/html", "utf-8", null);
    }
}
