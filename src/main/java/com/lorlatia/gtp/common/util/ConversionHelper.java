/*
 * Static helpers that turn numbers, millisecond durations, birth dates and date strings into
 * display text, plus a hex MD5 digest and one-step character shifting. Each method builds its own
 * DecimalFormat, SimpleDateFormat or MessageDigest per call and keeps no shared state, so calls
 * can run in any order. Parse failures are caught rather than thrown: the number formatters hand
 * back their input, getValue returns zero, and the date helpers return an empty string or null.
 * WithSuffix delegates to formatNumber below 10,000.
 */
package com.lorlatia.gtp.common.util;

import android.util.Log;

import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ConversionHelper {

    public static String formatNumber(long num) {
        return formatNumber(String.valueOf(num));
    }

    /**
     * The string is read as a double and printed with comma grouping in threes, so "1234567"
     * becomes "1,234,567"; the decimal separator still comes from the default locale. Non-numeric
     * or null input is logged and returned unchanged.
     */
    public static String formatNumber(String input) {
        DecimalFormat formatter = new DecimalFormat();
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setGroupingSeparator(',');
        formatter.setGroupingSize(3);
        formatter.setGroupingUsed(true);
        formatter.setDecimalFormatSymbols(dfs);
        try {
            return formatter.format(Double.valueOf(input));
        } catch (Exception ee) {
            ee.printStackTrace();
            return input;
        }
    }

    public static String formatAsCurrency(String input) {
        DecimalFormat formatter = new DecimalFormat();
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setGroupingSeparator(',');
        formatter.setGroupingSize(3);
        formatter.setGroupingUsed(true);
        formatter.setDecimalFormatSymbols(dfs);
        try {
            // Every character that is not a digit or dot is dropped first, so "$1,234.5" becomes
            // "1234.5" and then "1,234.5"; a minus sign is dropped too.
            input = input.replaceAll("[^\\d.]", "");
            return formatter.format(Double.valueOf(input));
        } catch (Exception ee) {
            ee.printStackTrace();
            // Because input was reassigned above, a failed parse returns the stripped text, not
            // the caller's original string.
            return input;
        }
    }


    /**
     * Unparseable text, including an empty string left after stripping, yields 0.0f instead of an
     * exception; null input throws before the try.
     */
    public static Float getValue(String input) {
        Float ret = 0.0f;
        input = input.replace("$", "").replace(".", "").replace(",", "");
        try {
            ret = Float.valueOf(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Strips the same three characters as getValue but keeps the result as text.
     */
    public static String removeFormatting(String input) {
         return input.replace("$", "").replace(".", "").replace(",", "");
    }

    /**
     * Each UTF-16 char is raised by one; the char cast wraps 0xFFFF to 0.
     * decrementAllCharsInString undoes this char for char.
     */
    public static String incrementAllCharsInString(String input) {
        StringBuilder ret = new StringBuilder();
        char c;
        for(int x = 0; x < input.length(); x++) {
            c = input.charAt(x);
            ret.append(String.valueOf((char)(c + 1)));
        }
        return ret.toString();
    }

    /**
     * Each char is lowered by one; the cast wraps 0 to 0xFFFF.
     */
    public static String decrementAllCharsInString(String input) {
        StringBuilder ret = new StringBuilder();
        char c;
        for(int x = 0; x < input.length(); x++) {
            c = input.charAt(x);
            ret.append(String.valueOf((char)(c - 1)));
        }
        return ret.toString();
    }


    /**
     * Indexed by exponent minus one: exponent 1 is thousands, up to exponent 6, which is as far as
     * a long reaches.
     */
    private static final String suffixes = "KMBTPE";

    public static String WithSuffix(long number) {
        if (number < 10000) {
            return formatNumber(number);
        }

        // The base-1000 logarithm, truncated, picks the group: 12,345 gives log about 1.36, so
        // exponent 1.
        int exponent = (int) (Math.log(number) / Math.log(1000)) ;
        double n = number/Math.pow(1000, exponent);
        DecimalFormat df = new DecimalFormat("#.#");
        // Rounding down keeps the label from overstating: 12.345 prints as "12.3", giving "12.3K",
        // and 2,599,999 gives "2.5M".
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(n) + suffixes.charAt(exponent - 1);
    }




    /**
     * Return a string returning the time broken down in 'HH:MM:SS',
     * prefixed with 'D:' when the duration spans at least one day
     */
    public static String GetDurationBreakdown(long duration) {
        // Zero is accepted and gives "00:00:00".
        if(duration < 0) {
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }

        // Each unit is taken off before the next is computed, so every field holds only its
        // remainder; leftover milliseconds under a second are dropped.
        long days = TimeUnit.MILLISECONDS.toDays(duration);
        duration -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        duration -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        duration -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);

        StringBuilder sb = new StringBuilder(64);
        // Days carry no padding and appear only when non-zero, so 90,061,000 ms gives "1:01:01:01"
        // while 3,661,000 ms gives "01:01:01".
        if(days > 0)
            sb.append(days).append(":");

        sb.append(String.format("%02d", hours));
        sb.append(":");
        sb.append(String.format("%02d", minutes));
        sb.append(":");
        sb.append(String.format("%02d", seconds));

        return(sb.toString());
    }



    /**
     * A null millis throws on unboxing in the first comparison.
     */
    public static String GetHumanCountdown(Long millis) {

        if(millis < 0) {
            return "NOW";
        }

        // minutes and hours are totals, not remainders, which is why the later quarter-hour checks
        // compare minutes against 75, 90 and 105.
        int minutes = (int)(millis / 60000);
        int hours = minutes / 60;
        int days = hours / 24;

        // Less than 1 minute?
        // Return about 1 minute
        if(days == 0 && hours == 0 && minutes == 0) {
            return "About a minute";
        }

        // < 30 minutes? Return number of minutes. eg. "18 minutes"
        if(days == 0 && hours == 0 && minutes < 30) {
            return String.format(minutes == 1 ? "%d minute" : "%d minutes", minutes);
        }

        // < 55 minutes? Round up to the next 5 minutes
        if(days == 0 && hours == 0 && minutes < 55) {
            // Rounds up to the next multiple of five, even from an exact one: 40 minutes gives 45,
            // 44 gives 45.
            int m = (((minutes / 5) + 1) * 5);
            return String.format("%d minutes", m);
        }

        // 55-59 minutes?  Return "1 hour"
        if(days == 0 && hours == 0) {
            return "1 hour";
        }

        // From here hours equals 1, so minutes is 60 to 119 and is split into quarter-hour bands.
        if(days == 0 && hours == 1 && minutes < 75) {
             return "1\u00bc hours";
        }

        if(days == 0 && hours == 1 && minutes < 90) {
            return "1\u00bd hours";
        }

        if(days == 0 && hours == 1 && minutes < 105) {
            return "1\u00be hours";
        }

        // < 23 hours? Return number of hours, rounded up
        if(days == 0 && hours < 23) {
            // Hours 2 to 22 are shown one higher, so 2 hours 10 minutes reads "3 hours".
            return String.format("%d hours", hours + 1);
        }

        // < 48 hours?  Return tomorrow
        if(days <= 1) {
            // Reached for 23 hours or any time with days equal to 1, so up to just under 48 hours.
            return "Tomorrow";
        }

        // Return number of days
        return String.format("%d days", days);
    }


    /**
     * Compares year, month and day of month with the current date in the default time zone; if
     * this year's month and day have not yet come, one is taken off the year difference.
     */
    public static int GetAgeFromDate(Calendar dob) {
        Calendar today = Calendar.getInstance();
        int diff_year = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        int diff_month = today.get(Calendar.MONTH) - dob.get(Calendar.MONTH);
        int diff_day = today.get(Calendar.DAY_OF_MONTH) - dob.get(Calendar.DAY_OF_MONTH);
        // Birthday not yet reached this year
        if (diff_month < 0 || (diff_month == 0 && diff_day < 0)) {
            diff_year = diff_year - 1;
        }
        return diff_year;
    }

    /**
     * Produces lowercase hex, two characters per digest byte, so a 16-byte MD5 gives 32 characters
     * with leading zeros kept. The bytes use the platform default charset, and null is returned
     * only if MD5 is unavailable.
     */
    public static String MD5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(input.getBytes());
            byte[] digest = md.digest();

            int l = digest.length;
            StringBuilder hexString = new StringBuilder(l << 1);
            for (int i = 0; i < l; i++) {
                // High nibble first, then low nibble, so a byte 0x0A becomes "0a".
                hexString.append(Character.forDigit((digest[i] & 0xf0) >> 4, 16));
                hexString.append(Character.forDigit(digest[i] &0x0f, 16));
            }

            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }



    /**
     * Expects a two-digit day, full English month name and four-digit year, and returns it as
     * year-month-day with month and day zero-padded; any failure is logged and gives "".
     */
    public static String GetStandardDateFormat(String d) {
        try{
            SimpleDateFormat sdfSource = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
            Date date = sdfSource.parse(d);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            String ret;
            DecimalFormat mFormat = new DecimalFormat("00");

            ret = cal.get(Calendar.YEAR) + "-";
            // Calendar months count from zero, so one is added before padding.
            ret += mFormat.format((cal.get(Calendar.MONTH) + 1)) + "-";
            ret += mFormat.format(cal.get(Calendar.DAY_OF_MONTH));

            return(ret);

        } catch (Exception ex) {
            Log.d("CasinoApp", "ConversionHelper: error parsing date format: " + ex.toString());
        }
        return("");
    }

    /**
     * The trailing Z is a quoted literal; it is only correct because the formatter is set to UTC.
     */
    public static String toISO8601UTC(Date date) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(tz);
        return df.format(date);
    }

    /**
     * Only the literal Z form parses; a string with a numeric offset fails, is logged, and gives
     * null.
     */
    public static Date fromISO8601UTC(String dateStr) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(tz);

        try {
            return df.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Reads year-month-day text and returns it as abbreviated month, day and year; a failed parse
     * is logged and leaves the empty result.
     */
    public static String GetRewardsExpiryDate(String date) {
        String result = "";
        String input_date = date; // "2018-07-08";
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date dt1 = null;
        try {
            dt1 = format1.parse(input_date);
            // No locale is given, so the month abbreviation follows the device's default locale.
            DateFormat format2 = new SimpleDateFormat("MMM dd, yyyy");
            result = format2.format(dt1);
        } catch (Exception ex) {
            Log.d("CasinoApp", "ConversionHelper: error parsing date format: " + ex.toString());
        }
        return(result);
    }



}
