package com.common;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

/**
 * String helpers for text drawn on the wallpaper.
 */
public class Strings {

	/**
	 * Splits text into the characters a reader sees, so that an emoji made of several code points
	 * stays one item. Whitespace is left out.
	 */
	public static List<String> toCharacters(String text) {
		// Items are collected first, then filtered, so a joining piece can still merge into the
		// item before it.
		List<String> characters = new ArrayList<String>();
		BreakIterator iterator = BreakIterator.getCharacterInstance();
		iterator.setText(text);
		// An empty previous means nothing can join the first item.
		String previous = "";
		// Walks pairs of adjacent boundaries until next() gives DONE; empty text yields no pair
		// and an empty list.
		for (int start = iterator.first(), end = iterator.next(); end != BreakIterator.DONE; start = end, end = iterator.next()) {
			String character = text.substring(start, end);
			if (joinsPrevious(previous, character)) {
				previous += character;
				// Replaces the last item with the longer sequence instead of adding a new one.
				characters.set(characters.size() - 1, previous);
			} else {
				previous = character;
				characters.add(character);
			}
		}
		List<String> visible = new ArrayList<String>();
		for (String character : characters) {
			// trim strips characters up to U+0020, so an item made only of those is dropped.
			if (!character.trim().isEmpty()) {
				visible.add(character);
			}
		}
		return visible;
	}

	/**
	 * Emoji sequences that an older character break iterator splits: a skin tone modifier, tag
	 * characters (subdivision flags), a zero width joiner and whatever follows it, and the second
	 * of the two regional indicators of a flag.
	 */
	private static boolean joinsPrevious(String previous, String next) {
		// The first item of the text has nothing to join.
		if (previous.isEmpty()) {
			return false;
		}
		// Only the first code point of the new piece decides, plus the end of the previous item.
		int first = next.codePointAt(0);
		// A flag joins only onto a lone regional indicator, so four indicators in a row make two
		// flags, not one item.
		return (first >= 0x1F3FB && first <= 0x1F3FF)
				|| (first >= 0xE0020 && first <= 0xE007F)
				|| first == 0x200D || previous.endsWith("\u200D")
				|| (isRegionalIndicator(first) && previous.codePointCount(0, previous.length()) == 1
						&& isRegionalIndicator(previous.codePointAt(0)));
	}

	/**
	 * The 26 regional indicator symbols, U+1F1E6 to U+1F1FF.
	 */
	private static boolean isRegionalIndicator(int codePoint) {
		return codePoint >= 0x1F1E6 && codePoint <= 0x1F1FF;
	}

	public static String trim(String text) {
		return text.trim();
	}
}
