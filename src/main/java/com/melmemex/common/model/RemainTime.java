package com.melmemex.common.model;

/**
 * A duration split into days, hours, minutes, seconds and milliseconds (see DateUtils).
 */
public class RemainTime {

    public int day;
    public int hour;
    public int minute;
    public int second;
    public int millisecond;

    public RemainTime(int day, int hour, int minute, int second, int millisecond) {
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.millisecond = millisecond;
    }
}
