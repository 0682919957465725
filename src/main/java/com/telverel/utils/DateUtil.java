package com.telverel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text conversions.
 */
public class DateUtil {

	/**
	 * The time in milliseconds of a date written in the given pattern.
	 */
	public static long stringToLong(String time, String pattern) throws ParseException {
		// Parses in the device time zone. Text not matching the pattern throws ParseException.
		return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
	}
}
