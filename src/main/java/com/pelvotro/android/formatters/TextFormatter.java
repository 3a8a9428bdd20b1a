/*
 * Turns dates and HTML into short display strings. Dates and times use fixed dd/MM/yyyy and HH:mm
 * patterns in UTC, and HTML becomes a single line of at most 160 characters.
 */
package com.pelvotro.android.formatters;

import android.text.Html;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formateador de textos.
 */
public class TextFormatter {

    private final DateFormat dateFormat;
    private final DateFormat timeFormat;

    public TextFormatter() {
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // The UTC zone, not the device's zone, picks the day and hour shown.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public String formatDate(Date date) {
        return date == null ? "" : dateFormat.format(date);
    }

    public String stripTitle(String title) {
        return title == null || title.isEmpty() ? title : title.trim();
    }

    public String formatTime(Date date) {
        return date == null ? "" : timeFormat.format(date);
    }

    public String stripHtml(String html) {
        if (html == null) {
            return "";
        }
        // Newlines left in the rendered text become spaces, and the result is then cut to 160
        // characters: a 200-character text keeps its first 160.
        String escapedHtml = Html.fromHtml(html).toString().replaceAll("\n", " ");
        return escapedHtml.substring(0, escapedHtml.length() > 160 ? 160 : escapedHtml.length());
    }

    public String formatDateTime(Date fecha) {
        // A null date gives a single space, because both parts are empty.
        return formatDate(fecha) + " " + formatTime(fecha);
    }
}
