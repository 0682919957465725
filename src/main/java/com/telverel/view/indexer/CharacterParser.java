package com.telverel.view.indexer;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Pinyin initials of Chinese text, for sorting and indexing city names. The first-level Chinese
 * characters of GB2312 (0xB0A1 to 0xD7F9) are ordered by pinyin, so a character's initial follows
 * from where its GB2312 code falls in the table below. A few second-level characters found in
 * city names, and names whose first character is read differently, are listed separately.
 */
public class CharacterParser {

	/** The first GB2312 code of each initial (no I, U or V start a pinyin syllable). */
	private static final int[] STARTS = {
			0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC,
			0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
			0xD4D1 };
	/**
	 * There is one letter per STARTS entry, in the same order, so the two arrays must stay the
	 * same length.
	 */
	private static final char[] INITIALS = "abcdefghjklmnopqrstwxyz".toCharArray();
	private static final int END = 0xD7F9;

	/** Second-level characters (not in pinyin order) that city names use. */
	private static final Map<Character, Character> EXTRA = new HashMap<Character, Character>();
	/** Names whose first character is read otherwise than its GB2312 place says. */
	private static final Map<String, String> NAMES = new HashMap<String, String>();

	static {
		String[] extra = { "圳z", "莞g", "亳b", "衢q", "泸l", "漯l", "濮p", "儋d", "邳p", "莒j", "溧l", "婺w",
				"鄞y", "嵊s", "郓y", "鄱p", "黟y", "歙s", "崂l", "岑c", "邕y" };
		for (String e : extra) {
			EXTRA.put(e.charAt(0), e.charAt(1));
		}
		NAMES.put("重庆", "cq");
	}

	private static final CharacterParser INSTANCE = new CharacterParser();
	private final Charset gb2312 = Charset.forName("GB2312");

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	/**
	 * The initial of each character of the text, in lower case: a pinyin initial for a Chinese
	 * character, a letter or digit as it is (lower case), and any other character as it is. Never
	 * empty: null or empty text gives "#".
	 */
	public String getSelling(String text) {
		if (text == null || text.trim().length() == 0) {
			return "#";
		}
		text = text.trim();
		StringBuilder out = new StringBuilder();
		int from = 0;
		// Only a name at the very start of the text is used, and only the first match found.
		for (Map.Entry<String, String> name : NAMES.entrySet()) {
			if (text.startsWith(name.getKey())) {
				out.append(name.getValue());
				from = name.getKey().length();
				break;
			}
		}
		for (int i = from; i < text.length(); i++) {
			out.append(initial(text.charAt(i)));
		}
		return out.toString();
	}

	/** The pinyin initial of one character, or the character itself (lower case) if it has none. */
	public char initial(char c) {
		// ASCII needs no lookup: letters are lower-cased, and digits and marks stay as they are.
		if (c < 0x80) {
			return Character.toLowerCase(c);
		}
		Character extra = EXTRA.get(c);
		if (extra != null) {
			return extra;
		}
		// A character GB2312 cannot encode becomes one replacement byte, not two, so it comes back
		// unchanged.
		byte[] code = String.valueOf(c).getBytes(gb2312);
		if (code.length == 2) {
			// The high byte comes first, so bytes B0 A1 give 0xB0A1.
			int gb = ((code[0] & 0xFF) << 8) | (code[1] & 0xFF);
			// Codes below the first level or from END onward are not in pinyin order, so they get
			// no initial here.
			if (gb >= STARTS[0] && gb < END) {
				// Searching from the top, the first start at or below the code gives the initial;
				// 0xB0C5 itself maps to 'b'.
				for (int i = STARTS.length - 1; i >= 0; i--) {
					if (gb >= STARTS[i]) {
						return INITIALS[i];
					}
				}
			}
		}
		return c;
	}
}
