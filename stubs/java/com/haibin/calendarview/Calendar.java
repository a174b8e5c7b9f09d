// Stand-in for CalendarView 3.x (Calendar) in this project.
package com.haibin.calendarview;

import java.util.Locale;

/** One day (month 1..12), with the colour of its mark when it has one. */
public class Calendar {
    private int year;
    private int month;
    private int day;
    private int schemeColor;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public boolean isCurrentDay() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        return year == today.get(java.util.Calendar.YEAR) && month == today.get(java.util.Calendar.MONTH) + 1
                && day == today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Local midnight at the start of this day. */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /** yyyyMMdd: the key of this day in CalendarView.setSchemeDate's map. */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }
}
