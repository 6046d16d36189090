/*
 * A receiver of a tab's list of app groups to show.
 */
package com.daltavia.mobile.superapp.logic;

import java.util.List;

public interface TabDataAdapter {
	void setData(List<AppGroup> tabList);
}
