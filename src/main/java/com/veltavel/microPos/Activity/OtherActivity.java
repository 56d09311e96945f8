/*
 * Shows the installed app's version name and, when the check-update row is tapped, asks the server
 * for the latest version through ApiRequestTask with request code 1. The reply comes back through
 * the RequestCallback methods. requestJsonObject parses it and opens AppUpdateDialog only when the
 * server's version code is higher than the installed one, and Error shows the message as a toast.
 */
package com.veltavel.microPos.Activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.AppUpdateDialog;
import com.veltavel.microPos.entity.order.AppUpdateResponse;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.network.ApiRequestTask;

//其它功能
public class OtherActivity extends BaseActivity implements View.OnClickListener, RequestCallback {
    private TextView versionText;
    private LinearLayout checkUpdateLayout;
    private ApiRequestTask updateTask;
    /**
     * Request code sent with the update request and matched in requestJsonObject. It is a case
     * label there, so it must stay a final field with a constant initializer.
     */
    private final int updateType = 1;

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceUtils.getStringResources(context, R.string.other));
        setMenuItemIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    private void checkUpdate() {
        // The task is kept so onDestroy can cancel it; each tap starts a new request and
        // overwrites the reference.
        updateTask = ApiRequestTask.getUpdateVersionMic(this, updateType);
    }

    @Override
    public void Error(String errorInfo, int requestType) {
        ToastUtils.toast(context, errorInfo);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.other_layout);
    }

    @Override
    protected void initViews() {
        setupToolbar();
        checkUpdateLayout = (LinearLayout) findViewById(R.id.ll_other_check_update);
        versionText = (TextView) findViewById(R.id.tv_other_update_version);
        checkUpdateLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The label is the string resource followed directly by versionName, with no separator
        // added here.
        versionText.setText(getString(R.string.other_version) + this.getVersion());
    }

    @Override
    protected void loadData() {

    }

    public String getVersion(){
        PackageManager pm = this.getPackageManager();
        PackageInfo info = null;
        try {
            info= pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_other_check_update:
                checkUpdate();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // updateTask stays null until the check row is first tapped, hence the check.
        if(updateTask != null)
            updateTask.cancel(true);
    }

    @Override
    public void requestJsonObject(String jsonObj, int requestType) {
        switch (requestType){
            case updateType:
                AppUpdateResponse updateResponse = gson.fromJson(jsonObj,AppUpdateResponse.class);
                PackageManager manager = getPackageManager();
                try {
                    PackageInfo info = manager.getPackageInfo(getPackageName(),0);

                    if(info != null){

                        // Only a strictly higher server version code opens the dialog: installed 5
                        // against server 6 shows it, while 6 against 6 does nothing. A JSON or
                        // lookup exception is caught below and shows nothing.
                        if(updateResponse != null &&  info.versionCode < updateResponse.versionCode){

                            new AppUpdateDialog().showDialog(OtherActivity.this,updateResponse);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
