package com.telverel.utils;

import java.util.regex.Pattern;

/**
 * Patterns for checking what the user types.
 */
public class Regex {

	/** A plain email address: name@domain.tld (letters, digits and . _ % + - in the name). */
	public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

	/**
	 * The class holds only constants and is never instantiated.
	 */
	private Regex() {
	}
}
