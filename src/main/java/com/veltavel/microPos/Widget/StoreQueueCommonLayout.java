/*
 * A form for store details built as one compound view. It inflates its layout, puts input filters
 * on the text fields and returns each field's text trimmed. judgeDataIsComplete checks the fields
 * in a fixed order and toasts the first one that is missing or badly formed. setData copies the
 * fields into a StoreInfo, and showData fills them from a StoreDetail. Tapping the address starts
 * a city picker for a result, and the host must pass its onActivityResult to this view so that the
 * chosen address text and its code, held as the view's tag, are stored.
 */
package com.veltavel.microPos.Widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.microPos.Activity.StoreCityChooseActivity;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.InputFilterFactory;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.entity.order.StoreDetail;
import com.veltavel.microPos.entity.order.StoreInfo;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class StoreQueueCommonLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Used for toasts and to start the city picker, which only opens when this context is an
     * Activity.
     */
    private Context context;

    EditText nameEdit;
    private EditText emailEdit;
    private EditText peopleEdit;
    private EditText phoneEdit;
    private TextView addressView;
    EditText detailAddressEdit;
    private EditText simpleNameEdit;
    /**
     * judgeDataIsComplete calls matches(), so the whole trimmed email must fit this pattern, not
     * just part of it.
     */
    private Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    /**
     * Passed to startActivityForResult in onClick and checked in onActivityResult, so both must
     * see the same value.
     */
    private static final int requestCodeCity = 101;

    public StoreQueueCommonLayout(Context context) {
        this(context, null);
    }

    public StoreQueueCommonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreQueueCommonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as root creates the fields before initViews looks them up by
        // id.
        LayoutInflater.from(context).inflate(R.layout.store_queue_add_common, this);
        initViews();
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_store_add_name);
        emailEdit = (EditText) findViewById(R.id.et_store_add_email);
        peopleEdit = (EditText) findViewById(R.id.et_store_add_people);
        phoneEdit = (EditText) findViewById(R.id.et_store_add_phone);
        detailAddressEdit = (EditText) findViewById(R.id.et_store_add_detail_address);
        addressView = (TextView) findViewById(R.id.tv_store_add_address_content);
        simpleNameEdit = (EditText) findViewById(R.id.et_store_simple_name);
        //默认去空格
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), InputFilterFactory.getEmptyInputFilter()});
        // setFilters replaces any filters a view already had, so each length cap (50 for name, 10
        // for short name, 11 for phone) has to sit in the same array as the shared factory filter.
        simpleNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10),InputFilterFactory.getEmptyInputFilter()});
        emailEdit.setFilters(new InputFilter[]{InputFilterFactory.getEmptyInputFilter()});
        peopleEdit.setFilters(new InputFilter[]{InputFilterFactory.getEmptyInputFilter()});
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11), InputFilterFactory.getEmptyInputFilter()});
        detailAddressEdit.setFilters(new InputFilter[]{InputFilterFactory.getEmptyInputFilter()});
        addressView.setFilters(new InputFilter[]{InputFilterFactory.getEmptyInputFilter()});

        nameEdit.addTextChangedListener(new NameTextWatcher(this));
        detailAddressEdit.addTextChangedListener(new DetailAddressTextWatcher(this));

        // The address is picked rather than typed: a click goes to onClick, which opens the city
        // picker.
        addressView.setOnClickListener(this);
    }

    /**
     * Right-aligns text on one line and left-aligns wrapped text, and sets gravity only when it
     * differs from the current value; with zero lines, as before layout, neither branch runs and
     * gravity stays as it is.
     */
    final void setLineChange(EditText editText) {
        if (editText.getLineCount() == 1) {
            if (editText.getGravity() != (Gravity.CENTER_VERTICAL | Gravity.RIGHT)) {
                editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
        } else if (editText.getLineCount() >= 1) {
            if (editText.getGravity() != (Gravity.CENTER_VERTICAL | Gravity.LEFT)) {
                editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }
        }
    }

    public String getStoreAddress() {
        return addressView.getText().toString().trim();
    }

    /**
     * Null until onActivityResult or showData has set the tag.
     */
    public String getStoreAddressCode() {
        return (String) addressView.getTag();
    }

    public String getStoreDetailsAddress() {
        return detailAddressEdit.getText().toString().trim();
    }

    public String getStoreEmail() {
        return emailEdit.getText().toString().trim();
    }

    public String getStoreName() {
        return nameEdit.getText().toString().trim();
    }

    public String getStorePeople() {
        return peopleEdit.getText().toString().trim();
    }

    public String getStorePhone() {
        return phoneEdit.getText().toString().trim();
    }

    public String getStoreSimpleName() {
        return simpleNameEdit.getText().toString().trim();
    }

    /**
     * Checks stop at the first failure, so only one toast appears; for example, an empty short
     * name with a bad email toasts only about the short name. The detail address and the address
     * code are not checked, and the address check reads the shown text, not the tag.
     */
    public boolean judgeDataIsComplete() {
        boolean isCanCommit = false;
        if (StringUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.toast(context, getResources().getString(R.string.store_queue_new_input_store));
        } else if (StringUtils.isEmpty(simpleNameEdit.getText().toString().trim())) {
            ToastUtils.toast(context, getResources().getString(R.string.store_queue_new_input_simple_store));
        } else if (StringUtils.isEmpty(emailEdit.getText().toString().trim())) {
            ToastUtils.toast(context, getResources().getString(R.string.store_queue_new_input_email));
        } else if (!emailPattern.matcher(emailEdit.getText().toString().trim()).matches()) {
            ToastUtils.toast(context, getResources().getString(R.string.store_queue_new_error_email));
        } else if (StringUtils.isEmpty(peopleEdit.getText().toString().trim())) {
            ToastUtils.toast(context, getResources().getString(R.string.store_queue_new_input_people));
        } else if (StringUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtils.toast(context, getResources().getString(R.string.store_queue_new_input_phone));
        } else if (StringUtils.isEmpty(addressView.getText().toString().trim())) {
            ToastUtils.toast(context, getResources().getString(R.string.store_queue_new_input_address));
        } else {
            isCanCommit = true;
        }
        return isCanCommit;
    }


    /**
     * The host Activity must call this from its own onActivityResult, because the request was
     * started on the Activity and not on this view. Other request codes, results other than OK,
     * and null data change nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestCodeCity) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String address = bundle.getString("data");
                    String code = bundle.getString("code");
                    // An empty address leaves both the text and the earlier code as they were, so
                    // the two stay paired.
                    if (!StringUtils.isEmpty(address)) {
                        addressView.setText(address);
                        addressView.setTag(code);
                    }

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_store_add_address_content:
                // With a context that is not an Activity, such as the application context, the
                // click does nothing.
                if (context != null && context instanceof Activity) {
                    Intent intent = new Intent(context, StoreCityChooseActivity.class);
                    ((Activity) context).startActivityForResult(intent, requestCodeCity);
                }
                break;
        }
    }

    /**
     * Overwrites the given StoreInfo with the trimmed field values. The code comes from the
     * address view's tag, and its shown text is not copied. Nothing is validated here, so call
     * judgeDataIsComplete first.
     */
    public void setData(StoreInfo store) {
        store.storeName = getStoreName();
        store.shortName = getStoreSimpleName();
        store.storeEmail = getStoreEmail();
        store.contactName = getStorePeople();
        store.contactTel = getStorePhone();
        store.storeAddCode = getStoreAddressCode();
        store.storeAddDtail = getStoreDetailsAddress();
    }

    /**
     * judgeDataIsComplete still needs a name, so a caller that hides this row must fill the name
     * through showData.
     */
    public void setStoreNameGone() {
        findViewById(R.id.view_store_add_name).setVisibility(View.GONE);
        findViewById(R.id.rl_store_add_name).setVisibility(View.GONE);
    }

    public void showData(StoreDetail storeDetail) {
        LogUtils.e("setLineChange", "showData");
        // A null or empty value is shown as "", so setText never gets null.
        nameEdit.setText(StringUtils.isEmpty(storeDetail.storeName) ? "" : storeDetail.storeName);
        simpleNameEdit.setText(StringUtils.isEmpty(storeDetail.shortName) ? "" : storeDetail.shortName);
        emailEdit.setText(StringUtils.isEmpty(storeDetail.storeEmail) ? "" : storeDetail.storeEmail);
        peopleEdit.setText(StringUtils.isEmpty(storeDetail.contactName) ? "" : storeDetail.contactName);
        phoneEdit.setText(StringUtils.isEmpty(storeDetail.contactTel) ? "" : storeDetail.contactTel);
        // The shown address is storeAddCode with each full-width comma turned into a hyphen, while
        // the tag gets storeCode. After showData, getStoreAddressCode returns storeCode, and
        // setData then writes that value into storeAddCode.
        addressView.setText(StringUtils.isEmpty(storeDetail.storeAddCode) ? "" : storeDetail.storeAddCode.replaceAll("，", "-"));
        addressView.setTag(StringUtils.isEmpty(storeDetail.storeCode) ? "" : storeDetail.storeCode);
        detailAddressEdit.setText(StringUtils.isEmpty(storeDetail.storeAddDtail) ? "" : storeDetail.storeAddDtail);
        // Long text is left-aligned at once: a 16-character name gets left gravity, while a
        // 15-character one keeps the gravity from the layout.
        if (!StringUtils.isEmpty(storeDetail.storeName)&&storeDetail.storeName.length() > 15) {
            nameEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        if (!StringUtils.isEmpty(storeDetail.storeAddDtail)&&storeDetail.storeAddDtail.length() > 15) {
            detailAddressEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        if (!StringUtils.isEmpty(storeDetail.shortName)) {
            // Puts the cursor at the end. The length filter may have cut the text, so the
            // length of the shown text is used rather than that of the stored short name.
            try {
                simpleNameEdit.setSelection(simpleNameEdit.getText().length());
            } catch (IndexOutOfBoundsException e) {

            }
        }
    }
}
