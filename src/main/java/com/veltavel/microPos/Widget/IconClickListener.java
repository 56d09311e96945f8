/*
 * Forwards each click to the indicator's onClickIcon, passing the clicked view as the tab.
 */
package com.veltavel.microPos.Widget;

import android.view.View;

class IconClickListener implements View.OnClickListener {
    final IconTabPageIndicator indicator;

    IconClickListener(IconTabPageIndicator indicator)
    {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v)
    {
        // Only IconTabPageIndicator.TabView views may use this listener; other views fail the
        // cast.
        IconTabPageIndicator.TabView iconView = (IconTabPageIndicator.TabView) v;
        indicator.onClickIcon(iconView);
    }
}
