/*
 * Parses a string of base-2 digits, such as a hexagram's six lines, into an int.
 */
package com.misaren.lingji.utils;

public class MathUtils {

	/**
	 * "000011" gives 3; a character other than 0 or 1 throws NumberFormatException.
	 */
	public static int binaryToDecimal(String binary) {
		return Integer.parseInt(binary, 2);
	}
}
