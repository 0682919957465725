package com.telverel.view.calendar;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

/**
 * A calendar day (month 1-based) that the calendar screens show and change in place; it goes
 * between screens as an Intent extra.
 */
public class CustomDate implements Serializable {

	private static final long serialVersionUID = 1L;

	public int year;
	public int month;
	public int day;

	/** Today. */
	public CustomDate() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// Calendar months are 0-based; this class stores them 1-based.
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	/** The day as one number yyyyMMdd, so that two days compare with == and <. */
	public int getDateLog() {
		// Month and day each take two digits, so the order of these numbers is the order of the
		// days.
		return year * 10000 + month * 100 + day;
	}

	/**
	 * Moves this date one day: mode 1 back, mode 2 forward (any other mode leaves it). Returns
	 * the new day as yyyy-MM-dd.
	 */
	public String getLogDate(int mode) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() first, so the current time of day is not carried in. add rolls over months and
		// years, so one day back from the 1st gives the last day of the previous month.
		c.set(year, month - 1, day);
		if (mode == 1) {
			c.add(Calendar.DAY_OF_MONTH, -1);
		} else if (mode == 2) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		// This changes the object itself, so every holder of it sees the new day.
		return toString();
	}

	/** The weekday: 1 Sunday … 7 Saturday, as java.util.Calendar counts. */
	public int getWeekDay() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		return c.get(Calendar.DAY_OF_WEEK);
	}

	/** yyyy-MM-dd, as the server takes a day. */
	@Override
	public String toString() {
		// Locale.US keeps ASCII digits whatever the device language is.
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
	}
}
