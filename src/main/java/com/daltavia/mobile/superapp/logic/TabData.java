package com.daltavia.mobile.superapp.logic;

import java.util.ArrayList;

/**
 * The pages of a tab loaded so far, a group a page, and whether the last one is in.
 */
public class TabData {
	public ArrayList<AppGroup> tabList = new ArrayList<AppGroup>();
	public boolean isLastPage;
}
