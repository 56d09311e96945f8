/*
 * Gives every RecyclerView item the same inset on all four sides, so neighbours sit twice the
 * spacing apart and edge items one spacing in; 8 px gives 16 px between items.
 */
package com.veltavel.microPos.Utils;

import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacingItemDecoration(
            @NonNull Context context,
            @DimenRes int spacingRes) {
        // The dimension is converted to whole pixels once, at construction.
        this(context.getResources().getDimensionPixelSize(spacingRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
