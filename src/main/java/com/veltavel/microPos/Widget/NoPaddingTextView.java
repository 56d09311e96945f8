/*
 * A TextView that moves its whole drawing down before the text is drawn, by the view height minus
 * the baseline minus 2 pixels.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class NoPaddingTextView extends TextView {

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a height of 40 and a baseline of 30 shift the text down 8 pixels.
        canvas.translate(0,
                this.getHeight() - this.getBaseline() - 2 );
        super.onDraw(canvas);
    }

}
