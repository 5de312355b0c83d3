/*
 * Serializable record for one calendar cell: its day number, morning and night times, and
 * current-month and current-day flags.
 */
package com.sh.android.crystalcontroller.beans;

import java.io.Serializable;

public class ToothBrushCalendar implements Serializable {
    private static final long serialVersionUID = 130001L;
    public int morningTime;
    public int nightTime;
    public int number;
    public boolean isCurrentMonth;
    public boolean isCurrentDay;
}
