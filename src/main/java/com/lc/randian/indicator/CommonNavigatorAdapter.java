/*
 * Supplies the title count, one title view per index, and the indicator. CommonNavigator casts
 * each of these to View.
 */
package com.lc.randian.indicator;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
