/*
 * Implemented by an adapter given to IconPageIndicator, which reads getIconResId for each page
 * when custom images are on.
 */
package com.viewpagerindicator;

/**
 * A pager adapter whose pages each have an icon for an IconPageIndicator.
 */
public interface IconPagerAdapter {
	/** Drawable resource of the icon of page index; a selector shows the current page. */
	int getIconResId(int index);

	int getCount();
}
