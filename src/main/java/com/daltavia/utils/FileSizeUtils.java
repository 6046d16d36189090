package com.daltavia.utils;

import java.util.Locale;

public class FileSizeUtils {

	/**
	 * A byte count in B, KB, MB or GB with one decimal, e.g. 104857600 gives "100.0MB".
	 */
	public static String format(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = {"KB", "MB", "GB"};
		double value = size / 1024.0;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.1f%s", value, units[unit]);
	}
}
