package com.daltavia.mobile.superapp.logic;

import java.util.ArrayList;

/**
 * A titled group of apps: one page of a list.
 */
public class AppGroup {
	public String title;
	public ArrayList<App> apps = new ArrayList<App>();

	public AppGroup(String title) {
		this.title = title;
	}
}
