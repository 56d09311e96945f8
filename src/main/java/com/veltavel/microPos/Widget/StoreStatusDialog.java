/*
 * Configurable status dialog with a title and either two side buttons, left and right, or a single
 * middle one. Callers set texts, colours, backgrounds and title size through setters, most of
 * which return the dialog for chaining. They then pick a layout with showDoubleSelectorDialog or
 * showSingleSelectorDialog and call showDialog. onClick dismisses for the right and middle buttons
 * and reports left and right clicks to the StatusClickListener.
 */
package com.veltavel.microPos.Widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.ResourceUtils;

public class StoreStatusDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView rightText;
    private TextView leftText;
    private TextView titleText;
    private TextView middleText;
    private View contentView;
    public StatusClickListener OnStatusClickListener;

    public StoreStatusDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.store_details_status_dialog, null);
        // Side margins from common_measure_16dp are applied only when CommonUtils.isKITKAT() is
        // false.
        if (!CommonUtils.isKITKAT()) {
            int horiMargin = (int) context.getResources().getDimension(R.dimen.common_measure_16dp);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(horiMargin, 0, horiMargin, 0);
            contentView.findViewById(R.id.rl_store_details_dialog_view).setLayoutParams(params);
        }
        rightText = (TextView) contentView.findViewById(R.id.tv_store_status_right);
        leftText = (TextView) contentView.findViewById(R.id.tv_store_status_left);
        titleText = (TextView) contentView.findViewById(R.id.tv_store_status_title);
        middleText = (TextView) contentView.findViewById(R.id.tv_store_status_middle);
        rightText.setOnClickListener(this);
        leftText.setOnClickListener(this);
        middleText.setOnClickListener(this);
        setContentView(contentView);
    }

    private void setBackgroundRes(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    private void setTextSizeRes(TextView v, int resId) {
        // The resource value is passed to setTextSize(float), which reads it as scaled pixels, not
        // raw pixels.
        v.setTextSize(ResourceUtils.getDimensResources(context, resId));
    }

    /**
     * These private helpers keep each public setter to one line and resolve resources against the
     * dialog's context.
     */
    private void setTextValue(TextView v, String text) {
        v.setText(text);
    }

    private void setTextFromRes(TextView v, int resId) {
        v.setText(context.getResources().getString(resId));
    }

    private void setTextColorRes(TextView v, int resId) {
        // Expects a colour resource id; passing a colour value instead of an id makes the resource
        // lookup fail.
        v.setTextColor(context.getResources().getColor(resId));
    }

    public void disDialog() {
        if (this != null && this.isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_store_status_right:
                // The right button dismisses before notifying, so the listener runs with the
                // dialog already closed.
                disDialog();
                if (OnStatusClickListener != null) {
                    OnStatusClickListener.rightClick();
                }
                break;
            case R.id.tv_store_status_left:
                // The left button does not dismiss; its listener must close the dialog if that is
                // wanted.
                if (OnStatusClickListener != null) {
                    OnStatusClickListener.leftClick();
                }
                break;
            case R.id.tv_store_status_middle:
                // The middle button only closes the dialog and notifies no listener.
                disDialog();
                break;
        }
    }

    /**
     * Returns void, unlike most setters here, so it cannot be chained.
     */
    public void setLeftColor(int resId) {
        setTextColorRes(leftText, resId);
    }

    public StoreStatusDialog setLeftIcon(int resId) {
        setBackgroundRes(leftText, resId);
        return this;
    }

    public StoreStatusDialog setLeftText(int resId) {
        setTextFromRes(leftText, resId);
        return this;
    }

    public StoreStatusDialog setLeftText(String text) {
        setTextValue(leftText, text);
        return this;
    }

    public StoreStatusDialog setMiddleText(int resId) {
        setTextFromRes(middleText, resId);
        return this;
    }

    public StoreStatusDialog setMiddleText(String text) {
        setTextValue(middleText, text);
        return this;
    }

    public void setOnStatusClickListener(StatusClickListener statusClickListener) {
        OnStatusClickListener = statusClickListener;
    }

    public StoreStatusDialog setRightColor(int resId) {
        setTextColorRes(rightText, resId);
        return this;
    }

    public StoreStatusDialog setRightIcon(int resId) {
        setBackgroundRes(rightText, resId);
        return this;
    }

    public StoreStatusDialog setRightText(int resId) {
        setTextFromRes(rightText, resId);
        return this;
    }

    public StoreStatusDialog setRightText(String text) {
        setTextValue(rightText, text);
        return this;
    }

    /**
     * Also returns void, so it can only end a chain.
     */
    public void setTitleColor(int resId) {
        setTextColorRes(titleText, resId);
    }

    public StoreStatusDialog setTitleSize(int resId) {
        setTextSizeRes(titleText, resId);
        return this;
    }

    public StoreStatusDialog setTitleText(int resId) {
        setTextFromRes(titleText, resId);
        return this;
    }

    public StoreStatusDialog setTitleText(String text) {
        setTextValue(titleText, text);
        return this;
    }

    /**
     * Does nothing if the dialog is already showing.
     */
    public void showDialog() {
        if (this != null && !this.isShowing()) {
            this.show();
        }
    }

    public void showDoubleSelectorDialog() {
        middleText.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.VISIBLE);
    }

    /**
     * The side buttons are made INVISIBLE rather than GONE, so they still take up layout space
     * while hidden.
     */
    public void showSingleSelectorDialog() {
        middleText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.INVISIBLE);
        leftText.setVisibility(View.INVISIBLE);
    }

    /**
     * Only left and right clicks are reported; the middle button has no callback.
     */
    public interface StatusClickListener {
        public void leftClick();

        public void rightClick();
    }
}
