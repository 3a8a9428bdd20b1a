/*
 * Describes a time window: either one of four predefined periods relative to today, compared by
 * identity, or a custom start-end range. includes rebuilds the predefined bounds from the current
 * clock on every call, so the same Periodo covers different dates as time passes. getTitulo picks
 * a localized label the same way.
 */
package com.pelvotro.android.model;

import android.content.Context;
import android.text.format.DateFormat;

import com.pelvotro.android.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Representa un periodo de tiempo
 */
public class Periodo {

    /**
     * orden 0 to 3 sets the order of the predefined periods; valor is what toString returns.
     */
    public static final Periodo ESTA_SEMANA = new Periodo("current_week", 0);
    public static final Periodo SEMANA_SIGUIENTE = new Periodo("next_week", 1);
    public static final Periodo ESTE_MES = new Periodo("current_month", 2);
    public static final Periodo MES_SIGUIENTE = new Periodo("next_month", 3);

    private String valor;
    private int orden;
    private Date start;
    private Date end;

    public Periodo(String valor, int orden) {
        this.valor = valor;
        this.orden = orden;
    }

    /**
     * Custom range with no valor, so toString returns null; its orden follows the predefined
     * periods'.
     */
    public Periodo(Date start, Date end) {
        this.start = start;
        this.end = end;
        this.orden = 4;
    }

    /**
     * Custom ranges are equal when their bounds are; a predefined period only to itself.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Periodo)) {
            return false;
        }
        Periodo otro = (Periodo) o;
        return this == o || (start != null && start.equals(otro.start) && end.equals(otro.end));
    }

    @Override
    public int hashCode() {
        // Custom ranges hash by start, so equal ranges share a hash; predefined periods use orden.
        return start != null ? start.hashCode() : orden;
    }

    public int getOrden() {
        return orden;
    }

    @Override
    public String toString() {
        return valor;
    }

    public String getTitulo(Context context) {
        String result;

        // Only the four constants are recognised, and only by reference; anything else is titled
        // with the abbreviated month and year of start.
        if (this == ESTA_SEMANA) {
            result = context.getString(R.string.this_week);
        } else if (this == ESTE_MES) {
            result = context.getString(R.string.this_month);
        } else if (this == SEMANA_SIGUIENTE) {
            result = context.getString(R.string.next_week);
        } else if (this == MES_SIGUIENTE) {
            result = context.getString(R.string.next_month);
        } else {
            result = DateFormat.format("MMM yyyy", start).toString();
        }

        return result;
    }

    public boolean includes(Date date) {
        boolean result = true;
        // Both bounds begin as today in the default zone, widened to 00:00:00.000 and
        // 23:59:59.999.
        Calendar init = Calendar.getInstance();
        init.set(Calendar.HOUR_OF_DAY, 0);
        init.set(Calendar.MINUTE, 0);
        init.set(Calendar.SECOND, 0);
        init.set(Calendar.MILLISECOND, 0);

        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);

        if (this == ESTA_SEMANA) {
            // Steps back to the locale's first weekday. With weeks starting on Monday (2) and
            // today Thursday (5), (5 + 7 - 2) % 7 = 3, so it goes 3 days back.
            init.add(Calendar.DAY_OF_YEAR, -((init.get(Calendar.DAY_OF_WEEK) + 7 - init.getFirstDayOfWeek()) % 7));
            // The end is the locale's last weekday, the one before its first: Saturday when the
            // week starts on Sunday, Sunday when it starts on Monday.
            end.set(Calendar.DAY_OF_WEEK, (end.getFirstDayOfWeek() + 5) % 7 + 1);
        } else if (this == ESTE_MES) {
            init.set(Calendar.DAY_OF_MONTH, 1);
            end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else if (this == SEMANA_SIGUIENTE) {
            init.add(Calendar.DAY_OF_YEAR, -((init.get(Calendar.DAY_OF_WEEK) + 7 - init.getFirstDayOfWeek()) % 7));
            // Same start as this week, moved on by one week.
            init.add(Calendar.WEEK_OF_YEAR, 1);
            end.add(Calendar.WEEK_OF_YEAR, 1);
            end.set(Calendar.DAY_OF_WEEK, (end.getFirstDayOfWeek() + 5) % 7 + 1);
        } else if (this == MES_SIGUIENTE) {
            init.set(Calendar.DAY_OF_MONTH, 1);
            init.add(Calendar.MONTH, 1);
            // The month is added before taking its maximum day, so the end uses the next month's
            // length: in April the end becomes 31 May, not 30 May.
            end.add(Calendar.MONTH, 1);
            end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            // Custom bounds are used with their own times, not widened to whole days.
            init.setTime(start);
            end.setTime(this.end);
        }

        // Both comparisons are strict, so a date exactly on either bound is excluded.
        if (init.getTime().before(date) && end.getTime().after(date)) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }
}
