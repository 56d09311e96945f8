/*
 * Lets a cashier issue a member card by phone number or share a registration invitation.
 * initShareViews builds shareUrl from the user's H5 link and user id; loadData encodes it into the
 * QR image, and the share area sends it through ShareUtils. Tapping the phone field swaps in an
 * editor. The save button's text works as state, reading "确定" only while eleven characters are
 * entered and "取消" otherwise. Confirming opens a StoreStatusDialog handled by
 * StoreSendVipDialogListener. Responses for TYPE_SEND_CARD and TYPE_REGISTER arrive in
 * requestJsonObject, which opens StoreSendMemberCardSuccess with the phone number and a member
 * flag and then closes this screen.
 */
package com.veltavel.microPos.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.QrCodeUtils;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ShareUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.Widget.StoreStatusDialog;
import com.veltavel.microPos.Widget.TwoDimensionCodeDialog;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.entity.order.MembershipResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;

/**
 * 为会员发卡
 */
public class StoreSendVipActivity extends BaseActivity implements TextWatcher, View.OnClickListener, RequestCallback {

    /**
     * Kept so onDestroy can cancel both requests.
     */
    private ApiRequestTask sendCardTask, registerTask;
    /**
     * Request codes; TYPE_SEND_CARD and TYPE_REGISTER are matched in requestJsonObject.
     */
    private final int TYPE_SEND_CARD = 1, TYPE_REGISTER = 2, TYPE_CHECK_MEMBER = 0;
    /**
     * isMember value that maps to the linked-order layout ("isnot" 1) on the success screen.
     */
    private final int STATUS_DEFAULT = 1;
    private ImageView headImage, shareQrImage;
    private TextView phoneText, saveButton, errorText, phoneLabel;
    private LinearLayout phoneInputLayout;
    private EditText phoneEdit;
    /**
     * phoneNumber is captured when the confirm dialog opens and later passed as "vip_name";
     * orderId comes from the intent extras and is "" when absent.
     */
    String phoneNumber, shareUrl, orderId;
    private int giveIntegral;
    TwoDimensionCodeDialog inputDialog;


    private void initShareViews() {
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_sendcard_back);
        if (back != null) {
            //返回按钮事件
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        TextView typeTitle = (TextView) findViewById(R.id.toolbar_title);
        if (typeTitle != null) {
            typeTitle.setText("发会员卡");//标题信息
        }


        //展示信息
        final String title = UserPreferences.getUserStoreName(this) + "邀请您成为会员！快来注册吧！";
        final String summary = UserPreferences.getUserStoreName(this) + "会员注册邀请，一键注册，享受会员福利~";

        LinearLayout shareArea = (LinearLayout) findViewById(R.id.ll_share);

        // Example: with an H5 link ending in "?a=1" and user id 42, the URL ends in
        // "?a=1&userId=42". It is assigned here, before loadData encodes it into the QR image.
        shareUrl = UserPreferences.getUserCustomerH5PicUrl(context) + "&userId=" + UserPreferences.getUserUserId(context);

        if (shareArea != null) {
            //点击事件
            shareArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtils.showShare(StoreSendVipActivity.this, title, summary, shareUrl, "");
                }
            });
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.store_send_vip_card_activity);
    }

    @Override
    protected void initViews() {
        initShareViews();
        headImage = (ImageView) findViewById(R.id.img_send_head);
        phoneLabel = (TextView) findViewById(R.id.tv_sendcards_phonetext);

        phoneText = (TextView) findViewById(R.id.et_send_phone);
        if (phoneText != null) {
            phoneText.setOnClickListener(this);
        }
        phoneInputLayout = (LinearLayout) findViewById(R.id.ll_sendcard_et);

        phoneEdit = (EditText) findViewById(R.id.et_send_phone_ll);
        // This activity is the watcher, so every edit goes through afterTextChanged.
        phoneEdit.addTextChangedListener(this);
        saveButton = (TextView) findViewById(R.id.bt_send_save_btn);
        if (saveButton != null) {
            saveButton.setOnClickListener(this);

        }

        errorText = (TextView) findViewById(R.id.tv_send_error_view);

        shareQrImage = (ImageView) findViewById(R.id.im_share_code);
    }

    public void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only hides the keyboard when some view has focus and that view has a window token.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            orderId = bundle.getString("orderId", "");

            // Forwarded unchanged to the success screen after registration; 0 when absent.
            giveIntegral = bundle.getInt("giveIntegral", 0);
        }
    }

    @Override
    protected void loadData() {
        ImageLoaderUtils.disPlayImage(UserPreferences.getUserStoreLogo(this), headImage);

        // Relies on shareUrl being set in initShareViews during initViews; if that has not run,
        // null is passed to encodeQR.
        Bitmap bitmap = QrCodeUtils.encodeQR(context, shareUrl);
        shareQrImage.setImageBitmap(bitmap);
    }


    //会员注册
    public void getCustomerStoreRegisterCustomer(String phone, String customerId) {
        registerTask = ApiRequestTask.getCustomerStoreRegisterCustomer(this, TYPE_REGISTER, customerId, phone);
    }

    //发送会员卡
    public void getCustomerStoreSendCard(String phone) {
        sendCardTask = ApiRequestTask.getCustomerStoreSendCard(this, TYPE_SEND_CARD, phone);
    }

    /**
     * Builds the same base as shareUrl, then appends CommonUtils.getUserId directly after the user
     * id value.
     */
    public String getUrl() {
        StringBuffer url = new StringBuffer().append(UserPreferences.getUserCustomerH5PicUrl(context));
        url.append("&userId=").append(UserPreferences.getUserUserId(context));
        url.append(CommonUtils.getUserId(this));
        return url.toString();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Eleven characters switch the button to confirm and hide the keyboard; any other length
        // resets it to cancel and clears an old error. Spaces count toward this length, but they
        // are stripped when the number is read.
        if (editable.length() == 11) {
            saveButton.setText("确定");
            closeInput();
        } else {
            errorText.setText("");
            saveButton.setText("取消");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_send_phone:
                // Makes the editor focusable and focused before showing it, then toggles the soft
                // keyboard so typing can start at once.
                phoneEdit.setFocusable(true);
                phoneEdit.setFocusableInTouchMode(true);
                phoneEdit.requestFocus();
                phoneEdit.requestFocusFromTouch();
                phoneText.setVisibility(View.GONE);
                phoneInputLayout.setVisibility(View.VISIBLE);
                phoneEdit.setHint("");
                phoneLabel.setText(ResourceUtils.getStringResources(context, R.string.send_cards_phone2));
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.bt_send_save_btn:
                // The label set in afterTextChanged is the branch condition: "取消" restores the
                // read-only field, and anything else asks for confirmation.
                if (saveButton.getText().toString().trim().equals("取消")) {
                    closeInput();
                    phoneText.setVisibility(View.VISIBLE);
                    phoneInputLayout.setVisibility(View.GONE);
                    phoneLabel.setText(ResourceUtils.getStringResources(context, R.string.send_cards_phone));

                } else {
                    // Spaces are removed, so "138 0000 0000" is sent as 13800000000.
                    phoneNumber = phoneEdit.getText().toString().trim().replace(" ", "");

                    final StoreStatusDialog storeSplitOrderStatusDialog = new StoreStatusDialog(context);
                    storeSplitOrderStatusDialog.show();

                    storeSplitOrderStatusDialog.setTitleText("您确认要给" + phoneNumber + "的手机号发会员卡吗？");
                    storeSplitOrderStatusDialog.setTitleColor(R.color.text_color_fD5050);
                    storeSplitOrderStatusDialog.setLeftText("取消");
                    storeSplitOrderStatusDialog.setRightText("确认");
                    storeSplitOrderStatusDialog.setLeftIcon(R.drawable.shape_store_queue_editor_cancel);
                    storeSplitOrderStatusDialog.setRightIcon(R.drawable.shape_store_queue_editor_confirm);
                    storeSplitOrderStatusDialog.setLeftColor(R.color.bg_color_009bff);
                    storeSplitOrderStatusDialog.setRightColor(R.color.bg_color_white);
                    // 取消只关闭对话框；确定时有订单则注册会员并关联该订单（orderId），没有订单直接发卡
                    storeSplitOrderStatusDialog.setOnStatusClickListener(new StoreSendVipDialogListener(StoreSendVipActivity.this, storeSplitOrderStatusDialog));
                }
                break;
        }
    }


    @Override
    public void Error(String error, int requestCode) {
        // Errors from either request appear in the inline error view and close the loading dialog.
        errorText.setText(error);
        baseDialog.dismiss();
    }

    @Override
    public void requestJsonObject(String jsonObject, int requestCode) {
        baseDialog.dismiss();
        switch (requestCode) {
            case TYPE_SEND_CARD://注册发卡
                // The send-card response is read field by field: "result" defaults to 0 when
                // missing, and only ResultCodes.SUCCESS leads to the success screen.
                int result = JsonUtils.jsonInt(jsonObject, "result", 0);
                String message = JsonUtils.jsonString(jsonObject, "message");

                if (result == ResultCodes.SUCCESS) {
                    Bundle bundle = new Bundle();
                    bundle.putString("vip_name", phoneNumber);
                    // 0 selects the issued-card layout on StoreSendMemberCardSuccess.
                    bundle.putInt("isnot", 0);
                    openActivity(StoreSendMemberCardSuccess.class, bundle);
                    finish();
                } else {
                    errorText.setText(message);
                }
                break;

            case TYPE_REGISTER://注册发卡（客户手机号，客户id）
                MembershipResponse memberResponse = gson.fromJson(jsonObject, MembershipResponse.class);
                // A null body or null data opens nothing and leaves this screen as it is.
                if (memberResponse != null && memberResponse.data != null) {
                    int isnot = memberResponse.data.isMember;

                    Bundle bundle = new Bundle();
                    bundle.putString("vip_name", phoneNumber);
                    bundle.putInt("giveIntegral", giveIntegral);
                    // isMember 0 maps to the issued-card layout and STATUS_DEFAULT (1) to the
                    // linked-order layout; any other value puts no "isnot" key, which the success
                    // screen reads as 0.
                    if (isnot == 0) {
                        bundle.putInt("isnot", 0);
                    } else if (isnot == STATUS_DEFAULT) {
                        bundle.putInt("isnot", 1);
                    }
                    openActivity(StoreSendMemberCardSuccess.class, bundle);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each request is cancelled only if it was started.
        if (sendCardTask != null) {
            sendCardTask.cancel(true);
        }
        if (registerTask != null) {
            registerTask.cancel(true);
        }
    }

}
