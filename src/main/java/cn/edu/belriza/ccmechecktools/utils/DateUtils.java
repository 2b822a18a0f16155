package cn.edu.belriza.ccmechecktools.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the lists and pickers. Months are 1-based.
 */
public class DateUtils {

    public static String getCurDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * True when end is not before start; both are zero-padded "yyyy-MM-dd" texts.
     */
    public static boolean compareTwoDate(String start, String end) {
        return end.compareTo(start) >= 0;
    }

    public static int getTodayYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getTodayMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getTodayDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * For example "2024.03.05 周二".
     */
    public static String getDayAndWeek(long time) {
        return new SimpleDateFormat("yyyy.MM.dd EEE", Locale.CHINA).format(new Date(time));
    }

    /**
     * For example "2024.03.05 周二 14:30".
     */
    public static String getDayAndWeek2(long time) {
        return new SimpleDateFormat("yyyy.MM.dd EEE HH:mm", Locale.CHINA).format(new Date(time));
    }
}
