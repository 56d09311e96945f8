/*
 * Lets a grouped list pin a header: getHeaderState yields one of the three constants below, and
 * configureHeader draws the header with an alpha.
 */
package com.veltavel.microPos.callback;

import android.view.View;

public interface PinnedHeaderAdapter {
    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    int getHeaderState(int groupPosition, int childPosition);

    void configureHeader(View header, int groupPosition, int childPosition, int alpha);

    void setGroupClickStatus(int groupPosition, int status);

    int getGroupClickStatus(int groupPosition);
}
