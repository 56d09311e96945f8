/*
 * Shared base for the app's fragments: onCreate stores the hosting activity as context and builds
 * one loading dialog, so subclasses must not use context or progressDialog before onCreate has
 * run. Two toolbar builders inflate a common menu and hide its search and notification items, and
 * the helper methods then reveal items or set a title on views inside that toolbar. The
 * getFormatData overloads format a string resource with one or two arguments through the stored
 * context, and openActivity starts another screen with optional extras.
 */
package com.veltavel.microPos.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Widget.LoadingProgressDialog;

public class BaseFragment extends Fragment {

    /**
     * Set in onCreate to the hosting activity; it is null before that, and the format helpers and
     * openActivity depend on it.
     */
    public Context context;

    protected LoadingProgressDialog progressDialog;

    /**
     * Needs a layout containing a view with id toolbar. The built-in title is cleared, and text
     * goes through setToolbarTitle instead; a fixed subtitle and navigation icon are applied.
     */
    protected Toolbar initToolbar(View layout, Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        Toolbar mToolbar = (Toolbar) layout.findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(R.mipmap.default_icon);

        mToolbar.setSubtitle("Sam");
        mToolbar.inflateMenu(R.menu.base_toolbar_menu);
        Menu menu = mToolbar.getMenu();
        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setVisible(false);
        menuItem = menu.findItem(R.id.action_notification);
        // The notification item gets its icon here but stays hidden until setMenuItemIcon or
        // setMenuItemVisible shows it.
        menuItem.setIcon(R.mipmap.store_report);
        menuItem.setVisible(false);

        // With a null listener, menu item clicks are left unhandled.
        if (onMenuItemClickListener != null) {
            mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
        }
        return mToolbar;
    }

    //设置ToolBar标题
    protected void setToolbarTitle(Toolbar mToolbar, String text) {
        TextView tvTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        tvTitle.setText(text);
    }

    //显示toolbar上的menuitem并设置图标
    protected void setMenuItemIcon(Menu menu, int id, int resId) {
        // The id must belong to the inflated menu, because findItem returns null for an unknown
        // id.
        MenuItem menuItem = menu.findItem(id);
        menuItem.setVisible(true);
        menuItem.setIcon(resId);
    }

    protected void setMenuItemVisible(Menu menu, int id, boolean blnVisible) {
        MenuItem menuItem = menu.findItem(id);
        menuItem.setVisible(blnVisible);
    }

    /**
     * Same as initToolbar except that no subtitle or navigation icon is set, and the notification
     * item keeps the icon from the menu resource.
     */
    protected Toolbar initToolbarWithoutSubtitle(View layout, Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        Toolbar mToolbar = (Toolbar) layout.findViewById(R.id.toolbar);
        mToolbar.setTitle("");

        mToolbar.inflateMenu(R.menu.base_toolbar_menu);
        Menu menu = mToolbar.getMenu();
        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setVisible(false);
        menuItem = menu.findItem(R.id.action_notification);
        menuItem.setVisible(false);

        if (onMenuItemClickListener != null) {
            mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
        }
        return mToolbar;
    }

    /**
     * 用字符串资源作为格式拼接格式化字符串
     *
     * @param formatId    格式字符串资源id
     * @param amountValue 格式化参数
     * @return 格式化后的字符串
     */
    public String getFormatData(int formatId, int amountValue) {
        // Formats the resource text with one number; for example, a format of '%d items' with
        // amountValue 3 gives '3 items'.
        return String.format(ResourceUtils.getStringResources(context, formatId), amountValue);
    }

    public String getFormatData(int formatId, String amountValue) {
        return String.format(ResourceUtils.getStringResources(context, formatId), amountValue);
    }

    public String getFormatData(int formatId, String amountValue, String area) {
        return String.format(ResourceUtils.getStringResources(context, formatId), amountValue, area);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // One dialog per fragment; subclasses show and dismiss this same instance.
        progressDialog = new LoadingProgressDialog(context).initProgressDialog();
    }

    public void openActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(context, activity);
        // With a null bundle, the activity is started with no extras.
        if (null != bundle)
            intent.putExtras(bundle);
        startActivity(intent);
    }
}
