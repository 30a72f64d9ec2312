/*
 * Encodes text in a percent style where letters and digits stay as they are and every other
 * character becomes %XX or %uXXXX in lowercase hex, and decodes that form back.
 */
package com.melvitix.societyinsure.pab.activity.web.escape;

/**
 * escape&decode
 */
public class EscapeUnescape {
	
	/**
	 * 编码，字母和数字保持不变
	 * @param s encodeString
	 * @return encodeString
	 */
	public static String escape(String s) {
		StringBuffer buffer = new StringBuffer();
		buffer.ensureCapacity(s.length()*6);
		for (int i=0;i<s.length();i++) {
			char j = s.charAt(i);
			// Letters of any script pass this test, so a character such as é is kept as it is
			// rather than encoded.
			if (Character.isDigit(j) || Character.isLowerCase(j) || Character.isUpperCase(j))
				buffer.append(j);
			else
			if (j<256) {
				buffer.append("%");
				if (j<16)
					buffer.append("0");
				buffer.append(Integer.toString(j,16));
			}
			else {
				buffer.append("%u");
				// Pads to four hex digits, so 0x100 becomes %u0100, while 0x1000 and above already
				// have four.
				if (j<4096)
					buffer.append("0");
				buffer.append(Integer.toString(j,16));
			}
		}
		return buffer.toString();
	}
	
	/**
	 * decode
	 * @param s encodeString
	 * @return decodeString
	 */
	public static String unescape(String s) {
		StringBuffer buffer = new StringBuffer();
		buffer.ensureCapacity(s.length());
		int i=0;
		while (i<s.length()) {
			int j = s.indexOf("%",i);
			if (j == i) {
				// A u after the percent sign means four hex digits follow, otherwise two: %41
				// gives A and %u0100 gives one character, and the index skips past the digits
				// read.
				if (s.charAt(j+1) == 'u') {
					buffer.append((char)Integer.parseInt(s.substring(j+2,j+6),16));
					i = j+6;
				}
				else {
					buffer.append((char)Integer.parseInt(s.substring(j+1,j+3),16));
					i = j+3;
				}
			}
			else {
				if (j == -1) {
					buffer.append(s.substring(i));
					i = s.length();
				}
				else {
					buffer.append(s.substring(i,j));
					i = j;
				}
			}
		}
		return buffer.toString();
	}
	
}
