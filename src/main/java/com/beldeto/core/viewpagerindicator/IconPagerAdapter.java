package com.beldeto.core.viewpagerindicator;

/**
 * An adapter which may provide icon {@link android.content.res.Resources} IDs for tab's
 * indicators.  This is useful if the Indicator title display such icons.
 */
public interface IconPagerAdapter {
    /**
     * Get icon {@link android.content.res.Resources} IDs for a tab's indicator.  Should be
     * used when the implementing Indicator can display icons in tabs.
     *
     * @param index the index of item to get the id for
     * @return the id of this item
     */
    int getIconResId(int index);

    /**
     * Get the count.
     *
     * @return the count
     */
    int getCount();
}
