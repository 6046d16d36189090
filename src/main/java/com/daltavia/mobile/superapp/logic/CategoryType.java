package com.daltavia.mobile.superapp.logic;

import java.util.HashMap;
import java.util.Map;

/**
 * The kind of a category, known by its title once the categories are loaded.
 */
public class CategoryType {
	public static final int SOFT = 1;
	public static final int GAME = 2;

	private static final Map<String, Integer> types = new HashMap<String, Integer>();

	public static void register(String title, int type) {
		types.put(title, type);
	}

	/** SOFT, GAME, or -1 for a title that is no loaded category. */
	public static int fromTitle(String title) {
		Integer type = types.get(title);
		return type != null ? type : -1;
	}
}
