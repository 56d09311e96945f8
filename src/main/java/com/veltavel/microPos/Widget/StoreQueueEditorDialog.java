/*
 * Dialog holding a StoreQueueCommonLayout store-details form with its store name field hidden,
 * between cancel and confirm buttons. Getters and setData pass straight through to that layout.
 * The host must forward onActivityResult, because a Dialog does not receive activity results
 * itself. Cancel closes the dialog; confirm only notifies the ItemClickListener, which decides
 * whether to read the fields and dismiss.
 */
package com.veltavel.microPos.Widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.entity.order.StoreDetail;

public class StoreQueueEditorDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View contentView;
    public ItemClickListener OnViewClickListener;
    private StoreQueueCommonLayout detailsLayout;

    public StoreQueueEditorDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.store_queue_editor_dialog, null);

        // Only when CommonUtils.isKITKAT() is false does the dialog view get side margins from the
        // common_measure_16dp dimension, with full width and wrapped height.
        if (!CommonUtils.isKITKAT()) {
            int horiMargin = (int) context.getResources().getDimension(R.dimen.common_measure_16dp);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(horiMargin, 0, horiMargin, 0);
            contentView.findViewById(R.id.rl_queue_editor_dialog_view).setLayoutParams(params);
        }
        TextView cancelText = (TextView) contentView.findViewById(R.id.tv_store_queue_editor_cancel);
        TextView confirmText = (TextView) contentView.findViewById(R.id.tv_store_queue_editor_confirm);
        detailsLayout = (StoreQueueCommonLayout) contentView.findViewById(R.id.ll_store_queue_details_content);

        // The store name field is hidden once here, and nothing in this class shows it again.
        detailsLayout.setStoreNameGone();

        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        setContentView(contentView);
    }

    public void disDialog() {
        if (this != null && this.isShowing()) {
            dismiss();
        }
    }

    public String getStoreAddress() {
        return detailsLayout.getStoreAddress();
    }

    public String getStoreAddressCode() {
        return detailsLayout.getStoreAddressCode();
    }

    public String getStoreDetailsAddress() {
        return detailsLayout.getStoreDetailsAddress();
    }

    public String getStoreEmail() {
        return detailsLayout.getStoreEmail();
    }

    public String getStoreName() {
        return detailsLayout.getStoreName();
    }

    public String getStorePeople() {
        return detailsLayout.getStorePeople();
    }

    public String getStorePhone() {
        return detailsLayout.getStorePhone();
    }

    public String getStoreSimpleName() {
        return detailsLayout.getStoreSimpleName();
    }


    /**
     * The host activity has to call this from its own onActivityResult; the dialog passes the
     * result on and does nothing else with it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        detailsLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_store_queue_editor_cancel:
                disDialog();
                break;
            // Confirm leaves the dialog open, so the listener must call disDialog when it is done.
            // With no listener set, the click does nothing.
            case R.id.tv_store_queue_editor_confirm:
                if (OnViewClickListener != null) {
                    OnViewClickListener.itemClick();
                }
                break;
        }
    }

    public void setData(StoreDetail detail) {
        detailsLayout.showData(detail);
    }

    /**
     * Same as assigning the public OnViewClickListener field; null turns the confirm action off.
     */
    public void setOnViewClickListener(ItemClickListener itemClickListener) {
        OnViewClickListener = itemClickListener;
    }

    /**
     * Calling it while the dialog is already showing does nothing.
     */
    public void showDialog() {
        if (this != null && !this.isShowing()) {
            this.show();
        }
    }

    public interface ItemClickListener {
        void itemClick();
    }
}
