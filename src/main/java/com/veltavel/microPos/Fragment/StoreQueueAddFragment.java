/*
 * Form for creating a store account of a given type. getInstance stores the type in the arguments;
 * onCreateView binds the fields, sets their input filters and resets the online switch;
 * onActivityCreated then reads the type, lays out the role grid and requests the role list, whose
 * reply fills the grid. On confirm the input is checked, a StoreInfo is built from the fields, the
 * selected roles and the switch, StoreQueueCommonLayout adds its part, and the add request is
 * sent. A successful reply sets RESULT_OK and finishes the host activity.
 */
package com.veltavel.microPos.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.StoreQueueAddAdapter;
import com.veltavel.microPos.Utils.SyGridLayoutManager;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.InputFilterFactory;
import com.veltavel.microPos.Utils.SpacingItemDecoration;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.StoreQueueCommonLayout;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.model.BaseResponse;
import com.veltavel.microPos.entity.order.RoleItem;
import com.veltavel.microPos.entity.order.RoleListResponse;
import com.veltavel.microPos.entity.order.StoreInfo;
import com.veltavel.microPos.network.ApiRequestTask;
import com.veltavel.microPos.network.ResultCodes;
import com.google.gson.Gson;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class StoreQueueAddFragment extends BaseFragment implements View.OnClickListener, RequestCallback {

    private static final String storeTagKey = "storeTag";
    /**
     * Request codes tell the two replies apart in requestJsonObject.
     */
    private static final int addStoreRequestCode = 111;
    private static final int roleListRequestCode = 112;

    /**
     * One watcher instance is shared by the account and note fields.
     */
    TextWatcher textWatcher = new QueueTextWatcher(this);
    /**
     * Read from the arguments in initContent, defaulting to 1; type 1 hides the online switch and
     * always sends isOffline 0.
     */
    private int storeType;
    private ApiRequestTask addStoreTask;
    private ApiRequestTask roleListTask;

    private RecyclerView roleRecyclerView;
    EditText accountEdit;
    EditText noteEdit;

    private StoreQueueCommonLayout commonLayout;
    private TextView confirmText;

    private StoreQueueAddAdapter roleAdapter;

    private LinearLayout onlineLayout;
    /**
     * Held per instance, so each form keeps its own value. bindViews resets it to false so that it
     * matches the "off" image of each new view.
     */
    private boolean onlineChecked = false;
    private ImageView onOffImage;

    /**
     * Must run after bindViews, since it uses the views bound there. The role grid has three
     * columns with 8dp spacing and is filled only when the role list reply arrives.
     */
    private void initContent() {
        // The fragment must be created through getInstance, so that arguments exist to read here.
        storeType = getArguments().getInt(storeTagKey, 1);

        if (storeType == 1) {
            onlineLayout.setVisibility(View.GONE);
        }

        roleAdapter = new StoreQueueAddAdapter(context);
        roleRecyclerView.setAdapter(roleAdapter);
        SyGridLayoutManager gridLayoutManager = new SyGridLayoutManager(context, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        roleRecyclerView.setLayoutManager(gridLayoutManager);
        roleRecyclerView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.common_measure_8dp)));

        loadRoleList();
    }

    private void bindViews(View rootView) {
        roleRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_store_add_role);
        accountEdit = (EditText) rootView.findViewById(R.id.et_store_add_account);
        noteEdit = (EditText) rootView.findViewById(R.id.et_store_add_note);

        commonLayout = (StoreQueueCommonLayout) rootView.findViewById(R.id.rl_common_layout);
        confirmText = (TextView) rootView.findViewById(R.id.tv_store_queue_bottom_confirm);

        onlineLayout = (LinearLayout) rootView.findViewById(R.id.ll_store_add_online);
        onOffImage = (ImageView) rootView.findViewById(R.id.im_store_OnOff);
        onOffImage.setBackgroundResource(R.mipmap.menu_checkbox_off);
        // 开关状态与初始图片保持一致
        onlineChecked = false;

        // The account is capped at 19 characters and the note at 20; both also take the
        // empty-input filter, and the account takes the special hyphen filter as well.
        accountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19),
                InputFilterFactory.getEmptyInputFilter(), CommonUtils.getSpecialHyphenFilter()});
        noteEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20),
                InputFilterFactory.getEmptyInputFilter()});

        accountEdit.addTextChangedListener(textWatcher);
        noteEdit.addTextChangedListener(textWatcher);
        confirmText.setOnClickListener(this);

        onOffImage.setOnClickListener(this);
    }

    private void addStore(StoreInfo storeInfo) {
        addStoreTask = ApiRequestTask.addStoreInfo(this, addStoreRequestCode, storeInfo);
    }

    /**
     * Right-aligns a field that holds one line and left-aligns one with two or more; a field with
     * no laid-out lines (count 0) keeps its gravity. Gravity is set only when it differs from the
     * current value.
     */
    void adjustGravity(EditText... editTextArray) {
        for (EditText et : editTextArray) {
            if (et.getLineCount() == 1) {
                if (et.getGravity() != (Gravity.RIGHT | Gravity.CENTER_VERTICAL)) {
                    et.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
            } else if (et.getLineCount() >= 1) {
                if (et.getGravity() != (Gravity.LEFT | Gravity.CENTER_VERTICAL)) {
                    et.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
            }
        }
    }

    /**
     * Fails with a toast when the trimmed account is empty; otherwise the result is whatever
     * commonLayout.judgeDataIsComplete() returns.
     */
    private boolean validateInput() {
        boolean result = false;
        String account = accountEdit.getText().toString().trim();
        if (StringUtils.isEmpty(account)) {
            ToastUtils.toast(context, getResources().getString(R.string.store_queue_new_input_account));
        } else if (commonLayout.judgeDataIsComplete()) {
            result = true;
        }
        return result;
    }

    private void loadRoleList() {
        // storeType is sent with the request, so the roles offered depend on the form's type.
        roleListTask = ApiRequestTask.getRoleList(this, roleListRequestCode, 1, storeType);
    }

    /**
     * Joins the ids of selected roles with commas: roles 3 and 7 selected build "3,7," and the
     * trailing comma is removed, giving "3,7". No selection or no adapter data gives an empty
     * string.
     */
    private String getSelectedRoleIds() {
        String returnStr = "";
        List<RoleItem> data = roleAdapter.getListData();
        if (data == null) {
            return returnStr;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (RoleItem roleItem : data) {
            if (roleItem.isSelector) {
                stringBuilder.append(roleItem.roleId).append(",");
            }
        }

        if (stringBuilder.length() > 0) {
            returnStr = stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
        }

        return returnStr;
    }

    /**
     * The only path by which the type reaches initContent.
     */
    public static StoreQueueAddFragment getInstance(int storeType) {
        StoreQueueAddFragment fragment = new StoreQueueAddFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(storeTagKey, storeType);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void Error(String msg, int requestcode) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so that activities started from the common layout can hand their data
        // back to it.
        commonLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_store_queue_bottom_confirm:
                // isOffline is 0 for type 1 whatever the switch says; for other types it is 1 when
                // the switch is on. commonLayout.setData gets the StoreInfo before the request is
                // sent.
                if (validateInput()) {
                    StoreInfo storeInfo = new StoreInfo();
                    storeInfo.account = accountEdit.getText().toString().trim();
                    storeInfo.remark = noteEdit.getText().toString().trim();
                    storeInfo.storeType = storeType;
                    storeInfo.roleIds = getSelectedRoleIds();

                    if (storeType == 1) {
                        storeInfo.isOffline = 0;
                    } else {
                        storeInfo.isOffline = onlineChecked ? 1 : 0;
                    }

                    commonLayout.setData(storeInfo);
                    progressDialog.show();
                    addStore(storeInfo);
                }
                break;
            case R.id.im_store_OnOff:

                // The image and the flag are flipped together, keeping the picture in step with
                // what confirm sends.
                if (!onlineChecked) {
                    onOffImage.setBackgroundResource(R.mipmap.menu_checkbox_on);
                    onlineChecked = true;
                } else {
                    onOffImage.setBackgroundResource(R.mipmap.menu_checkbox_off);
                    onlineChecked = false;
                }

                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container here; the container only supplies layout params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.store_queue_add_fragment, container, false);
        bindViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (addStoreTask != null) {
            addStoreTask.cancel(true);
        }
        if (roleListTask != null) {
            roleListTask.cancel(true);
        }
    }

    @Override
    public void requestJsonObject(String result, int reqcode) {
        // Dismisses only if shown, because the role list request never shows the dialog.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Gson gson = new Gson();
        switch (reqcode) {
            case addStoreRequestCode:
                BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);
                String tip;
                // A null parse counts as failure. On success the host activity gets RESULT_OK and
                // is finished; context is cast to Activity, so the host must be one. The toast is
                // shown in both cases.
                if (baseResponse == null || baseResponse.code != ResultCodes.SUCCESS) {
                    tip = "门店新建失败";
                } else {
                    tip = "门店新建成功";

                    if (context != null) {
                        ((Activity) context).setResult(Activity.RESULT_OK);
                        ((Activity) context).finish();
                    }

                }

                ToastUtils.toast(context, tip);
                break;
            case roleListRequestCode:
                RoleListResponse roleListResponse = gson.fromJson(result, RoleListResponse.class);
                // Only a non-empty list is added; an empty or missing list leaves the grid as it
                // is.
                if (roleListResponse != null && roleListResponse.data != null && roleListResponse.data.size() > 0) {
                    roleAdapter.addReDatas(roleListResponse.data);
                }
                break;
            default:
                break;

        }

    }
}
