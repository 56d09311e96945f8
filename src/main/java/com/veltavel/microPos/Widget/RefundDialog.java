/*
 * Refund amount prompt that wraps an AlertDialog with a custom layout and shows it as soon as it
 * is constructed. It watches its amount field to cap the value at maxMoney and keep at most two
 * decimal places. Callers attach sure and cancel handlers, read the raw text through
 * getOnRefundMoney and close the dialog with setOnRefundDismiss.
 */
package com.veltavel.microPos.Widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;

public class RefundDialog implements TextWatcher {

    private Button sureButton, cancelButton;
    private EditText moneyInput;
    private Context context;
    private AlertDialog dialog;
    private float maxMoney;


    public RefundDialog(Context context,float max) {
        this.maxMoney = max;
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for an EditText inside an
        // AlertDialog. The custom layout is set after show() because the AlertDialog installs its
        // own content when it is first shown.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.reconciliation_refund_dialog);

        cancelButton = (Button) window.findViewById(R.id.btn_refund_cancel);
        sureButton = (Button) window.findViewById(R.id.btn_refund_sure);
        moneyInput = (EditText) window.findViewById(R.id.edit_refund_money);
        moneyInput.addTextChangedListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String coinStr = s.toString();
        int index = coinStr.indexOf(".");
        // Parsing is skipped for empty text and for text that starts with a point. When the value
        // is above the cap, the text is replaced with the formatted maximum and the cursor moves
        // to its end.
        if(coinStr.length()>0&&index!=0){
            float monet =Float.valueOf(coinStr);
            if(monet>maxMoney){
                ToastUtils.toast(context, ResourceUtils.getStringResources(context,R.string.anomaly_tips_5));
                moneyInput.setText(CommonUtils.formatMoneyStr(maxMoney));
                moneyInput.setSelection(CommonUtils.formatMoneyStr(maxMoney).length());
            }
        }
        // Keeps two decimals. For 12.345 the index is 2 and three digits follow, so delete(5, 6)
        // removes the last digit, giving 12.34. The delete fires this method again, so a longer
        // pasted fraction shrinks one digit per pass.
        if (index > 0) {
            if (coinStr.length() - index - 1 > 2) {
                s.delete(index + 3, index + 4);
            }
        }
    }

    public String getOnRefundMoney() {
        return moneyInput.getText().toString();
    }

    /**
     * Neither handler closes the dialog on its own; call setOnRefundDismiss from them.
     */
    public void setOnRefundSure(View.OnClickListener onClickListener) {
        sureButton.setOnClickListener(onClickListener);
    }

    public void setOnRefundCancel(View.OnClickListener onClickListener) {
        cancelButton.setOnClickListener(onClickListener);
    }

    public void setOnRefundDismiss() {
        dialog.dismiss();
    }
}
