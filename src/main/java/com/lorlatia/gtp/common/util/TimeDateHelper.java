/*
 * Converts between the server's date strings and display strings, and formats durations and
 * ordinal suffixes. The three shared formatters hold the patterns for the server birthdate, the
 * server purchase timestamp and the local display date. When a string does not parse, the parsing
 * methods fall back to returning the input string or null.
 */
package com.lorlatia.gtp.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeDateHelper {

	public static final SimpleDateFormat SERVER_BIRTHDATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	public static final SimpleDateFormat SERVER_REWARD_PURCHASE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	public static final SimpleDateFormat LOCAL_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy", Locale.US);


	public static String formatBirthdate(Calendar cal) {
		return SERVER_BIRTHDATE_FORMAT.format(cal.getTime());
	}

	/**
	 * Example: 3,725,000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds, so "01:02:05";
	 * hours wrap at 24, so 90,000,000 ms gives "01:00:00".
	 */
	public static String convertMillisecondsToTimeString(long milliseconds) {
		// milliseconds to seconds
		long seconds = milliseconds / 1000;

		// building time parts
		long secondsPart = seconds % 60;
		long minutesPart = (seconds / 60) % 60;
		long hoursPart = (seconds / 3600) % 24;

		// returning string
		return String.format("%02d:%02d:%02d", hoursPart, minutesPart, secondsPart);
	}
	/**
	 * Turns a server purchase timestamp into MM/dd/yyyy; a string that does not parse is logged
	 * and returned unchanged.
	 */
	public static String formatRewardPurchaseDate(String date) {
		try {
			Date d = SERVER_REWARD_PURCHASE_FORMAT.parse(date);
			return LOCAL_DATE_FORMAT.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * Returns null when the string does not parse, so callers must check for it.
	 */
	public static Date getRewardPurchaseDate(String date) {
		try {
			return SERVER_REWARD_PURCHASE_FORMAT.parse(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String GetNumberSuffix(final int number) {
		// A tens digit of 1 forces "th": for 112 the check gives 12 - 2 = 10, so "th"; for 23 it
		// gives 20, and the switch picks "rd".
		if (number % 100 - number % 10 == 10) {
			return "th";
		}
		switch (number % 10) {
		case 3:
			return "rd";
		case 2:
			return "nd";
		case 1:
			return "st";
		default:
			return "th";
		}
	}

	/**
	 * Reorders yyyy-MM-dd into dd/MM/yy using new formatters on each call; a string that fails to
	 * parse is returned as is.
	 */
	public static String GetStarDateFromServerDate(String serverDate) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(serverDate);
			return new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH).format(date);
		} catch (ParseException e) {
			return serverDate;
		}
	}
}
