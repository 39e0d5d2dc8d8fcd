package com.viewpagerindicator;

/**
 * Stand-in for ViewPagerIndicator's IconPagerAdapter (com.viewpagerindicator; the registry serves
 * the library only as an apklib): a pager adapter that names an icon for each page indicator.
 */
public interface IconPagerAdapter {

    /** Drawable resource id of the indicator icon for the page at index. */
    int getIconResId(int index);

    int getCount();
}
