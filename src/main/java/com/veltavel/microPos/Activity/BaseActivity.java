/*
 * Abstract base for the app's screens. onCreate applies the theme hook, creates the shared Gson
 * and loading dialog, then calls setLayout, initViews, initData and loadData in that order. The
 * toolbar helpers expect the layout to contain a toolbar with a toolbar_title TextView, and the
 * menu items from base_toolbar_menu. The remaining helpers build formatted strings from resources
 * and start activities.
 */
package com.veltavel.microPos.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ShareUtils;
import com.veltavel.microPos.Widget.LoadingProgressDialog;
import com.google.gson.Gson;

/**
 * Activity的基类，抽象出一些方法供Activity来实现，并且抽象出一些控制方法
 * 包括：
 * 页面的跳转相关，Toolbar工具类相关，数据处理相关，资源文件获取相关
 *
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before any subclass hook runs; null until then.
     */
    public Gson  gson;
    protected Context context;
    public LoadingProgressDialog baseDialog;



    //设置布局
    protected abstract void setLayout();

    //初始化视图
    protected abstract void initViews();

    //初始化数据
    protected abstract void initData();

    //加载数据
    protected abstract void loadData();

    /**
     * 设置App的主题
     */
    public void setTheme() {
    }

    /**
     * 初始化默认的ToolBar内容
     * @return 返回ToolBar
     */
    protected Toolbar initToolbar() {
        // The layout from setLayout must contain R.id.toolbar, or setTitle throws
        // NullPointerException, so call this from initViews or later.
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setNavigationIconReisize(toolbar, R.mipmap.toolbar_left);
        toolbar.inflateMenu(R.menu.base_toolbar_menu);
        Menu menu = toolbar.getMenu();
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        // This re-shows the notification item hidden just above and gives it the bg_white icon, so
        // only the search item stays hidden.
        setMenuItemIcon(toolbar.getMenu(),R.id.action_notification,R.mipmap.bg_white);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        return toolbar;
    }

    /**
     * 初始化默认的ToolBar内容，无默认的菜单
     *
     * @return Toolbar
     */
    protected Toolbar initToolbarWithListener(Toolbar.OnMenuItemClickListener listener) {
        // Unlike initToolbar, this uses the support library back arrow, sets no navigation
        // listener and leaves both menu items hidden; a null listener leaves menu clicks
        // unhandled.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
         toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.inflateMenu(R.menu.base_toolbar_menu);
        Menu menu = toolbar.getMenu();
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        if(listener!=null){
            toolbar.setOnMenuItemClickListener(listener);
        }
        return toolbar;
    }

    /**
     * 设置ToolBar的Title
     * @param toolbar
     * @param Title
     */
    protected void setToolbarTitle(Toolbar toolbar,String Title){
        // The visible title is this TextView, not the Toolbar's own title, which the init methods
        // clear.
        TextView title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        title.setText(Title);
    }


    /**
     * 显示菜单项并设置其图标
     * @param menu
     * @param id
     * @param resId
     */
    protected void setMenuItemIcon(Menu menu,int id,int resId){
           // The id must belong to the inflated menu, since findItem returns null otherwise. The
           // item is always made visible, even if it was hidden.
           MenuItem item = menu.findItem(id);
        item.setVisible(true);
        item.setIcon(resId);
    }

    /**
     * 设置菜单项是否可见
     *
     * @param menu
     * @param id
     * @param isVisble
     */
    protected void setMenuItemVisible(Menu menu,int id,boolean isVisble){
        MenuItem item = menu.findItem(id);
        item.setVisible(isVisble);
    }


    //取得格式化文本
    public String getFormatData(int resId,int day){
        // The resource's format specifiers must match the arguments: a resource "%d days" with day
        // 3 gives "3 days", while a %s resource with an int still formats and a %d with a String
        // throws IllegalFormatConversionException. These helpers need context, so they are only
        // usable after onCreate.
        return String.format( ResourceUtils.getStringResources(context, resId),day);
    }

    //取得格式化文本
    public String getFormatData(int resId,int year,int month){
        return String.format( ResourceUtils.getStringResources(context, resId),year,month);
    }

    //取得格式化文本
    public String getFormatData(int resId,String month){
        return String.format( ResourceUtils.getStringResources(context, resId),month);
    }

    //取得格式化文本
    public String getFormatData(int resId,String str1,String str2){
        return String.format( ResourceUtils.getStringResources(context, resId),str1,str2);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme hook must run before super.onCreate so that any theme it applies is in place
        // before views are inflated.
        setTheme();

        super.onCreate(savedInstanceState);

        context = this;
        gson = new Gson();
        baseDialog  = new LoadingProgressDialog( context ).initProgressDialog()			;
        // Subclass hooks run only after context, gson and baseDialog are set, so they can use all
        // three.
        setLayout();
        initViews();
        initData();
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause call is matched by the resume call below, keeping the two statistics calls
        // paired over the activity's visible periods.
        ShareUtils.statisticsPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShareUtils.statisticsResume(this);
    }

    /**
     * 在不带Data的情况下打入一个新Intent
     *
     * @param cls Class
     * @param bundle Bundle
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 设置返回图标
     * @param resId
     */
    public  void  setNavigationIconReisize(Toolbar toolbar , int resId){
        // initToolbar routes its icon through this public method, so a subclass can override how
        // the icon is applied.
        toolbar.setNavigationIcon(resId);
    }
}
