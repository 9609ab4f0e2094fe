/*
 * Capitalises the first letter of each space-separated word.
 */
package com.dalvitro.converter;

public class TitleCaseString {
	/**
	 * Trims the input, then uppercases the first character and each one after a space, lowercasing
	 * the rest. " hELLO wORLD " gives "Hello World", but "a  b" gives "A  b" because the second
	 * space takes the capital.
	 */
	public static String toInitCap(String str) {

		char[] chars = str.trim().toCharArray();
		String result = "";
		boolean nextTitleCase = true;

		for (char ch : chars) {
			if (nextTitleCase == true) {
				result += String.valueOf(ch).toUpperCase();
				nextTitleCase = false;
			} else {

				if (String.valueOf(ch).equals(" ")) {
					result += ch;
					nextTitleCase = true;
				} else {
					result += String.valueOf(ch).toLowerCase();
				}
			}
		}

		return result;
	}
}
