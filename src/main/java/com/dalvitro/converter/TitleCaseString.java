package com.dalvitro.converter;

public class TitleCaseString {
	/**
	 * Trims the input, capitalises the first character and each character after a single space,
	 * and lowercases the rest. " hELLO wORLD" gives "Hello World", while "a  b" gives "A  b".
	 */
	public static String toInitCap(String str) {

		char[] new_string1 = str.trim().toCharArray();
		String strtemp = "";
		boolean nextTitleCase = true;

		for (char ch : new_string1) {
			if (nextTitleCase == true) {
				strtemp += String.valueOf(ch).toUpperCase();
				nextTitleCase = false;
			} else {

				if (String.valueOf(ch).equals(" ")) {
					strtemp += ch;
					nextTitleCase = true;
				} else {
					strtemp += String.valueOf(ch).toLowerCase();
				}
			}
		}

		return strtemp;
	}
}
