/*
 * A DatePickerDialog that hides its day field, so only the month and year are picked; the day
 * argument still sets the starting date.
 */
package com.pelvotro.android.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

/**
 * A DatePickerDialog for choosing a month and year: the day is not shown.
 */
public class MonthPickerDialog extends DatePickerDialog {

    public MonthPickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
        super(context, android.R.style.Theme_Holo_Light_Dialog, listener, year, month, day);
        // Hiding the calendar view leaves only the field pickers.
        getDatePicker().setCalendarViewShown(false);
        View dia = getDatePicker().findViewById(context.getResources().getIdentifier("day", "id", "android"));
        // The day field is found by the platform id name "day". When no such view exists, nothing
        // is hidden and the full date shows.
        if (dia != null) {
            dia.setVisibility(View.GONE);
        }
    }
}
