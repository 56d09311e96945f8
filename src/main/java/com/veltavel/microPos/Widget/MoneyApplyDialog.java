/*
 * Dialog for submitting an exchange request. It shows a fixed exchange amount, takes an amount and
 * a short note, and passes both to a ConfirmClickListener. The whole view is built in the
 * constructor, so every field is ready before showDialog. Confirm only checks that the amount is
 * not empty and hands over the trimmed strings; dismissing after a submit is left to the caller
 * through disDialog.
 */
package com.veltavel.microPos.Widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.InputFilterFactory;
import com.veltavel.microPos.Utils.ToastUtils;

import org.apache.commons.lang.StringUtils;

/**
 * 金币换奖 申请提交
 */

public class MoneyApplyDialog extends Dialog implements TextWatcher, View.OnClickListener {
    private Context context;
    private EditText exchangeInput;
    private EditText noteInput;
    private TextView exchangeText;
    private View contentView;
    /**
     * Amount shown in the label. It is set once in the constructor and not changed in this class.
     */
    private float exchangeNum;
    public ConfirmClickListener OnConfirmClickListener;

    public MoneyApplyDialog(Context context, float exchangeNum) {
        super(context, R.style.dialog);
        this.context = context;
        this.exchangeNum = exchangeNum;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.money_apply_dialog, null);

        // Only when CommonUtils.isKITKAT() is false does the dialog body get a match-parent width
        // with side margins of the common_measure_16dp dimension.
        if (!CommonUtils.isKITKAT()) {
            int MainScreenWidth = (int) context.getResources().getDimension(R.dimen.common_measure_16dp);
            // 初始化布局参数对象
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 设置左右边距
            layoutParams.setMargins(MainScreenWidth, 0, MainScreenWidth, 0);
            // 设置宽和高
            contentView.findViewById(R.id.rl_queue_editor_dialog_view).setLayoutParams(layoutParams);
        }

        TextView cancelText = (TextView) contentView.findViewById(R.id.tv_money_apply_editor_cancel);
        TextView confirmText = (TextView) contentView.findViewById(R.id.tv_money_apply_editor_confirm);
        exchangeInput = (EditText) contentView.findViewById(R.id.et_money_apply_input_exchange);
        noteInput = (EditText) contentView.findViewById(R.id.et_money_apply_note);
        exchangeText = (TextView) contentView.findViewById(R.id.tv_money_apply_exchange);
        // The label is the string resource followed by the float's Java text, so 12.5f shows as
        // ...12.5 and 100f as ...100.0.
        exchangeText.setText(context.getResources().getString(R.string.money_apply_money_exchange_num)+exchangeNum);

        // The note is capped at 20 characters and also passes through the filter from
        // InputFilterFactory.getEmptyInputFilter().
        noteInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), InputFilterFactory.getEmptyInputFilter()});

        exchangeInput.addTextChangedListener(this);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);

        setContentView(contentView);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Rewrites the label with the same fixed exchangeNum on every edit, so the typed amount
        // does not change what the label shows.
        exchangeText.setText(context.getResources().getString(R.string.money_apply_money_exchange_num)+exchangeNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_money_apply_editor_cancel:
                disDialog();
                break;
            case R.id.tv_money_apply_editor_confirm:
                // Both values are trimmed, so an amount made only of spaces counts as empty.
                String exchange = exchangeInput.getText().toString().trim();
                String note = noteInput.getText().toString().trim();

                // StringUtils.isEmpty is true for null or zero length. In that case a toast is
                // shown and the listener is not called.
                if(StringUtils.isEmpty(exchange)){
                    ToastUtils.toast(context,"请输入申请金币金额");
                    return;
                }

                // The dialog stays open after confirm. With no listener set, confirm does nothing
                // beyond the empty check.
                if (OnConfirmClickListener != null) {
                    OnConfirmClickListener.confirmClick(exchange,note);
                }
                break;
        }
    }

    public void showDialog() {
        if (this != null && !isShowing()) {
            show();
        }
    }

    public void disDialog() {
        if (this != null && isShowing()) {
            dismiss();
        }
    }

    public void setOnConfirmClickListener(ConfirmClickListener OnConfirmClickListener) {
        this.OnConfirmClickListener = OnConfirmClickListener;
    }

    public interface ConfirmClickListener {
        void confirmClick(String exchange,String note);
    }
}
