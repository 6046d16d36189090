package com.daltavia.mobile.superapp.logic;

import java.util.ArrayList;

/**
 * A page of a list: its groups, empty when the page has no app, and whether it is the last.
 */
public class TabListResult {
	public ArrayList<AppGroup> items = new ArrayList<AppGroup>();
	public boolean lastPage;
}
