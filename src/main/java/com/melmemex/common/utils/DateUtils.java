/*
 * Static date and time helpers. They parse "yyyy-MM-dd HH:mm:ss" strings, with a fallback to a
 * minute-precision pattern, into epoch milliseconds or Time objects, and split a duration into
 * parts from days down to milliseconds. They also build relative "time ago" labels from string
 * resources, compare calendar days, and format countdowns, video durations and epoch-second
 * strings. Each call builds its own SimpleDateFormat, so no formatter is shared between calls.
 */
package com.melmemex.common.utils;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;

import com.melmemex.common.R;
import com.melmemex.common.model.RemainTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * These durations are doubles, so the divisions in getSubjectFormatTime happen in floating
     * point before the int cast. ONE_YEAR uses a long factor because 365 days in milliseconds
     * exceeds the int range.
     */
    public final static double ONE_YEAR = 365L * 24 * 60 * 60 * 1000;
    public final static double ONE_DAY = 24 * 60 * 60 * 1000;  //一天的毫秒数
    public final static double ONE_HOUR = 60 * 60 * 1000;  //一小时的毫秒数
    public final static double ONE_MINUTE = 60 * 1000; //一分钟

    /**
     * A value with only hours and minutes fails the seconds pattern and is then parsed by the
     * minute-only pattern; when neither pattern parses, the result is 0.
     */
    public static long stringToMilliSeconds(String dateStr) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
            return format.parse(dateStr).getTime();
        } catch (Exception ex) {
            // A fallback result of 0 or less also maps to 0.
            if(stringToMilliSecondsWithoutSecond(dateStr) > 0l){
                return stringToMilliSecondsWithoutSecond(dateStr);
            }else{
                return 0;
            }
        }
    }

    private static long stringToMilliSecondsWithoutSecond(String dateStr) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
            return format.parse(dateStr).getTime();
        } catch (Exception ex) {
        }
        return 0;
    }

    public static Time stringToTime(String dateStr) {
        Time time = new Time();
        time.set(stringToMilliSeconds(dateStr));
        return time;
    }

    /**
     * With day2hour set, days fold into hours, so 1 day and 2 hours becomes 26 hours and 0 days.
     */
    public static RemainTime formatRemainTime(long time, boolean day2hour) {
        RemainTime remainTime = formatRemainTime(time);
        if(day2hour) {
            remainTime.hour += remainTime.day * 24;
            remainTime.day = 0;
        }
        return remainTime;
    }
    
    public static RemainTime formatRemainTime(long time) {
    	
		int day = 0, hour = 0, minute = 0, second = 0, millisecond = 0;
		// Each unit is the remainder left after subtracting the larger units, so 90061001 ms gives
		// 1 day, 1 hour, 1 minute, 1 second and 1 ms.
		day = (int) (time / 86400000L);
		hour = (int) ((time - day * 86400000L) / 3600000L);
		minute = (int) ((time - day * 86400000L - hour * 3600000L) / 60000L);
		second = (int) ((time - day * 86400000L - hour * 3600000L - minute * 60000L) / 1000L);
		millisecond = (int) (time - day * 86400000L - hour * 3600000L - minute * 60000L - second * 1000L);

		return new RemainTime(day,hour,minute,second,millisecond);
	}

    /**
     * Non-positive times are treated as the epoch, so they show as many years ago.
     */
    public static String getSubjectFormatTime(long time, Context context) {
        if(time <= 0){
            time = 0L;
        }
        long millisInterval = System.currentTimeMillis() - time;
        Log.v("millisInterval", "" + System.currentTimeMillis());
        Log.v("millisInterval", "" + time);
        Log.v("millisInterval", "" + millisInterval);
        if (millisInterval >= ONE_YEAR) {
            return context.getString(R.string.time_format_before_year, (int) (millisInterval / ONE_YEAR));
        } else if (millisInterval >= ONE_DAY) {
            return context.getString(R.string.time_format_before_day, (int) (millisInterval / ONE_DAY));
        } else if(millisInterval >= ONE_HOUR) {
            return context.getString(R.string.time_format_hour, (int)(millisInterval / ONE_HOUR));
        } else if(millisInterval >= (ONE_MINUTE * 5)){
            return context.getString(R.string.time_format_minute, (int)(millisInterval / ONE_MINUTE));
        } else {
        	return context.getString(R.string.time_format_just_now);
        }

    }
    
    private static boolean isSameDay(Time time1,Time time2){
		return (time1.year == time2.year) && (time1.month == time2.month) && (time1.monthDay == time2.monthDay);
	}
	
	public static boolean isToday(Time time) {
		Time now = new Time();
		now.setToNow();
		return isSameDay(now, time);
	}

	public static boolean isTomorrow(Time time) {
        Calendar calendar = Calendar.getInstance();
        // Adding a day through Calendar handles month and year rollover before year, month and
        // monthDay are compared.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        Time tomorrow = new Time();
        tomorrow.set(calendar.getTimeInMillis());
        return isSameDay(tomorrow, time);
    }

    public static boolean isTheDayAfterTomorrow(Time time) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        Time tomorrow = new Time();
        tomorrow.set(calendar.getTimeInMillis());
        return isSameDay(tomorrow, time);
    }

    public static String formatProductBrowserTime(Date date) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);

            String dateStr = formatter.format(date);
            return dateStr;
        }catch (Exception e){
            e.printStackTrace();
        }
       return null;
    }

    public static String format24YYYYMDHMS(String time) {
        if(time == null){
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
        String dateStr = "";
        try {
            // The string is read as epoch seconds; a non-numeric value is caught and yields an
            // empty string.
            dateStr = formatter.format(new Date(Long.valueOf(time)*1000));
        }catch (Exception e){
            e.printStackTrace();
        }
        return dateStr;
    }

    public static String formatPayCountdownTime(long time){
        RemainTime remainTime = formatRemainTime(time, true);
        // Hours are not capped, so 2 days and 3 hours shows as 51:00:00.
        return String.format("%1$02d:%2$02d:%3$02d", remainTime.hour, remainTime.minute, remainTime.second);
    }

    /**
     * 视频时长提取
     * @param duration
     * @return
     */
    public static String formateVideoDuration(long duration){
        // For example, 3725000 ms gives 01:02:05, while values under one hour drop the hour field.
        int s = (int) (duration / 1000) % 60;
        int m = (int) (duration / 1000) / 60 % 60;
        int h = (int) (duration / 1000) / 3600;

        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        } else {
            return String.format(Locale.US, "%02d:%02d", m, s);
        }
    }

    public static String getStringDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * Reparses a seconds-precision string into the given pattern; any parse or pattern error
     * returns the input unchanged.
     */
    public static String getFormart(String format, String time){
        SimpleDateFormat formatter = null;
        SimpleDateFormat formatter2 = null;
        try {
            formatter = new SimpleDateFormat(format);
            formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String format1 = formatter.format(formatter2.parse(time));
            return format1;
        }catch (Exception e){
            return time;
        }

    }

    /**
     * This does the same epoch-seconds conversion as format24YYYYMDHMS but uses the default
     * locale. Only the empty string is special-cased, so any other input must parse as a long.
     */
    public static String getStrTime(String cc_time){
        if(cc_time.equals(""))return "";
        String re_StrTime = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        long lcc_time = Long.valueOf(cc_time);

        re_StrTime = sdf.format(new Date(lcc_time*1000L));
        return re_StrTime;

    }

}
