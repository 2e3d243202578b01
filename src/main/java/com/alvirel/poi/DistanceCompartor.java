/*
 * Orders SearchResultItem values by ascending getDistance, for use with sorting calls that take a
 * Comparator.
 */
package com.alvirel.poi;

import com.milanix.paotui.customer.model.SearchResultItem;

import java.util.Comparator;

public class DistanceCompartor implements Comparator<SearchResultItem> {

	public DistanceCompartor() {
	}

	public int compare(SearchResultItem searchResultItem1,
			SearchResultItem searchResultItem2) {
		return sort(searchResultItem1, searchResultItem2);

	}

	/**
	 * 根据距离 从小到大排序
	 */
	private int sort(SearchResultItem searchResultItem1,
			SearchResultItem searchResultItem2) {
		double item1Distance = searchResultItem1.getDistance();
		double item2Distance = searchResultItem2.getDistance();
		int returnValue = 0;
        // Returns 1, -1 or 0 instead of a subtracted difference; equal distances, or a NaN on
        // either side, give 0.
        if (item1Distance > item2Distance) {
        	returnValue = 1;
        } else if (item1Distance < item2Distance) {
        	returnValue = -1;
        }
		return returnValue;
	}

}
