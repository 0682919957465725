package com.telverel.view.indexer;

import java.util.Comparator;

/**
 * Orders cities by their sort letter, "#" (no letter) last, then by the initials of the whole
 * name, then by the name.
 */
public class PinyinComparator implements Comparator<SortModel> {

	private final CharacterParser parser = CharacterParser.getInstance();

	@Override
	public int compare(SortModel a, SortModel b) {
		String la = letter(a), lb = letter(b);
		// '#' sorts after every letter, whatever compareTo would say about it.
		if (!la.equals(lb)) {
			if (la.equals("#")) {
				return 1;
			}
			if (lb.equals("#")) {
				return -1;
			}
			return la.compareTo(lb);
		}
		int bySelling = parser.getSelling(a.getRegion_name()).compareTo(parser.getSelling(b.getRegion_name()));
		if (bySelling != 0) {
			return bySelling;
		}
		// String.valueOf turns a null name into "null", so such names compare instead of throwing.
		return String.valueOf(a.getRegion_name()).compareTo(String.valueOf(b.getRegion_name()));
	}

	private static String letter(SortModel m) {
		String s = m.getSortLetters();
		return s == null || s.isEmpty() ? "#" : s;
	}
}
