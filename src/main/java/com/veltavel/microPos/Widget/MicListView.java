/*
 * A ListView that measures itself as tall as all its rows, so an enclosing ScrollView does the
 * scrolling.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可在ScrollView中嵌套 的ListView
 */
public class MicListView extends ListView {
    public MicListView(Context context) {
        super(context);
    }

    public MicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MicListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
        // bits hold the mode. With AT_MOST the list takes its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
