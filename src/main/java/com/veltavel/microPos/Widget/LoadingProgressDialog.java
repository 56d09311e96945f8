/*
 * Progress dialog with the CustomProgressDialog style and a custom indeterminate drawable.
 */
package com.veltavel.microPos.Widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.veltavel.microPos.R;

public class LoadingProgressDialog extends ProgressDialog {
    private Context context;
    private static LoadingProgressDialog sInstance;

    public LoadingProgressDialog(Context ctx) {
        super(ctx, R.style.CustomProgressDialog);
        context = ctx;
    }

    /**
     * 创建新的进度条类
     */
    public LoadingProgressDialog initProgressDialog() {
        // Returns a new dialog on the same context, not this one, and stores it in the static
        // sInstance, replacing any earlier one. Callers must show the returned object.
        sInstance = new LoadingProgressDialog(context);
        sInstance.setMessage("请稍候...");
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawable is applied in onCreate, which runs when the dialog is first shown, and
        // outside touches do not cancel the dialog.
        setIndeterminateDrawable(context.getResources().getDrawable(
                R.drawable.recy_footer_loading_progress));
        setCanceledOnTouchOutside(false);
    }
}
