/*
 * Shows a task screen built from two ViewPagers: a head pager of two header cards and a content
 * pager with a task page and a sales page, each with its own TaskFragmentAdapter. onCreate reads
 * the "todaySell" extra and looks up both pagers. It then calls initView for the title bar,
 * initHeadViewPage and finally initViewPage. Page-change listeners handed this activity keep the
 * two pagers and the title bar in step. The title bar's right button opens a QR-code share dialog,
 * which is kept after the first click and offers two WeChat share targets.
 */
package com.veltavel.microPos.Activity;

import android.support.annotation.Nullable;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.animation.view.ViewAlphaUtils;
import com.veltavel.microPos.Adapter.TaskFragmentAdapter;
import com.veltavel.microPos.Fragment.SellTaskFragment;
import com.veltavel.microPos.Fragment.SellTaskHeadFragment;
import com.veltavel.microPos.Fragment.TaskFragment;
import com.veltavel.microPos.Fragment.TaskHeadFragment;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UmengCustomShare;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.Widget.TwoDimensionCodeDialog;
import com.veltavel.microPos.wxapi.WXEntryActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 任务管理
 */
public class TaskManagerActivity extends FragmentActivity implements View.OnClickListener{

    /**
     * pagerContent holds the task and sales content pages. headPager holds the matching header
     * cards and is the only pager given the card-style sizing and transformer.
     */
    ViewPager  pagerContent,headPager;
    RelativeLayout titleBarRight;
    /**
     * Read once from the launching intent in onCreate; false when the extra is absent.
     */
    boolean todaySell;

    /**
     * Created on the first share click and kept for later clicks, so the QR URL given to its
     * constructor is the one built on that first click.
     */
    TwoDimensionCodeDialog shareDialog;

    TextView titleName;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_manager_fragment);
        // Read before either pager is built, because the tab callback created in initHeadViewPage
        // receives this activity and reacts to this flag.
        todaySell =  getIntent().getBooleanExtra("todaySell", false);
        pagerContent = (ViewPager) findViewById(R.id.vp_viewpager);
        headPager = (ViewPager) findViewById(R.id.vp_head_viewPager);
        // The title-bar views are looked up before the pagers are built and their listeners
        // attached.
        initView();
        initHeadViewPage(headPager);
        initViewPage(pagerContent);
    }

    /**
     * Sets up the two-page head pager. SellTaskHeadFragment reports its view through
     * TaskManagerTabCallback, which opens the sales pages when the screen was opened with
     * "todaySell". Swiping the head pager moves the content pager with it.
     */
    public void initHeadViewPage(ViewPager viewPager) {

        // Each pager gets its own adapter over the shared support FragmentManager. Here page 0 is
        // the task header and page 1 the sales header, the same order as the content pages.
        TaskFragmentAdapter TaskFragmentAdapter = new TaskFragmentAdapter(getSupportFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();

        final TaskHeadFragment taskHeadFragment = new TaskHeadFragment();
        fragments.add(taskHeadFragment);

        SellTaskHeadFragment sellTaskHeadFragment = SellTaskHeadFragment.newSellTaskHeadFragment(
                new TaskManagerTabCallback(this, taskHeadFragment));
        fragments.add(sellTaskHeadFragment);

        TaskFragmentAdapter.setDatas(fragments);
        viewPager.setAdapter(TaskFragmentAdapter);
        viewPager.addOnPageChangeListener(new TaskManagerPageChangeListener(this));

        // Only the head pager gets the reduced card size, unclipped neighbours and the scaling
        // transformer.
        this.setupViewPager(viewPager);
    }

    public void initView() {
        findViewById(R.id.rl_employee_title_bar_Left).setOnClickListener(this);
        findViewById(R.id.rl_employee_title_bar_two).setVisibility(View.GONE);
        titleBarRight = (RelativeLayout) findViewById(R.id.rl_employee_title_bar_right);
        titleBarRight.setOnClickListener(this);
        // Hidden until the content pager moves to its sales page. The icon is set now so it is
        // ready when the button appears.
        titleBarRight.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.iv_employee_title_bar_right_img)).setImageResource(R.mipmap.store_sendcard);

        titleName = (TextView) findViewById(R.id.tv_employee_title_bar_name);
    }



    /**
     * Builds the content pager with the task page at index 0 and the sales page at index 1. This
     * order has to match the head pager so the two pagers can move in step.
     */
    public void initViewPage(ViewPager viewPager) {

        TaskFragmentAdapter TaskFragmentAdapter = new TaskFragmentAdapter(getSupportFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();
        TaskFragment taskfragment = new TaskFragment();

        fragments.add(taskfragment);

        SellTaskFragment sellTaskFragment = new SellTaskFragment();
        fragments.add(sellTaskFragment);
        TaskFragmentAdapter.setDatas(fragments);
        viewPager.setAdapter(TaskFragmentAdapter);

        // Page 1 shows the share button and the sales title, page 0 hides it again; the head
        // pager follows.
        viewPager.addOnPageChangeListener(new TaskManagerTitlePageListener(this));
    }

    public void setupViewPager(ViewPager viewPager) {

        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        Activity activity = (Activity) viewPager.getContext();
        // Card width is five sevenths of the screen width, computed with integer steps: on a
        // 1080-pixel screen 1080 / 7 = 154, times 5 gives 770.
        params.width =   activity.getWindowManager().getDefaultDisplay().getWidth() / 7 * 5;
        // Height is width / 0.75, so a width of 770 gives 1026 after the cast to int.
        params.height =  (int) (params.width / 0.75);
        // With only two pages, a limit of 2 keeps both header pages attached, so the transformer
        // can scale the card beside the current one.
        viewPager.setOffscreenPageLimit(2);
        // Clipping is turned off on both the pager and its parent so the neighbouring, scaled-down
        // card can be drawn outside the pager's reduced bounds.
        if (viewPager.getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) viewPager.getParent();
            group.setClipChildren(false);
            viewPager.setClipChildren(false);
        }
        // Passing true reverses the drawing order of the pages while the transformer runs.
        viewPager.setPageTransformer(true, new ExpandingViewPagerTransformer());
    }


    /**
     * Scales and fades each header card by its distance from the centre. The centred card gets
     * MAX_SCALE and a card one full page away gets MIN_SCALE.
     */
    public class ExpandingViewPagerTransformer implements ViewPager.PageTransformer {

        public static final float MAX_SCALE = 0.9f;
        public static final float MIN_SCALE = 0.8f;

        @Override
        public void transformPage(View page, float position) {

            // Pages further than one page away are clamped, so they keep the minimum scale instead
            // of shrinking further.
            if (position < -1) {
                position = -1;
            } else if (position > 1) {
                position = 1;
            }
            // tempScale is 1 minus the distance from centre. The scale is 0.8 + tempScale * 0.1,
            // so position -0.5 gives 0.85 and position 0 gives 0.9.
            float tempScale = position < 0 ? 1 + position : 1 - position;
            float slope = (MAX_SCALE - MIN_SCALE) / 1;
            float scaleValue = MIN_SCALE + tempScale * slope;
            page.setScaleX(scaleValue);
            page.setScaleY(scaleValue);
            // On API levels below 19 the parent is asked to lay out again after the scale change.
            if (Build.VERSION.SDK_INT < 19) {
                page.getParent().requestLayout();
            }
            // Alpha uses the same 1 minus distance but never drops below 0.5: position 0.3 gives
            // 0.7, and position 0.6 gives 0.4, which is raised to 0.5. At exactly 0 or at the
            // clamped ends alpha is left as last set.
            if (-1 < position && position < 0) {
                float alp = 1 + position;
                alp = alp < 0.5 ? 0.5f : alp;
                ViewAlphaUtils.setAlpha(page, alp);        // 淡入动画
            } else if (position > 0 && position < 1) {
                float alp = 1 - position;
                alp = alp < 0.5 ? 0.5f : alp;
                ViewAlphaUtils.setAlpha(page, alp);        // 淡出动画
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_employee_title_bar_Left:
                finish();
                break;

            case R.id.rl_employee_title_bar_right:

                // Rebuilt on every click from the stored store URL followed by the user id. The
                // share listeners below use this value, while an existing dialog keeps the URL it
                // was created with.
                final String  shareUrl = UserPreferences.getUserStoreUrl(this)  + CommonUtils.getUserId(this);

                // The first click only builds and configures the dialog. dialogShow is called only
                // when the dialog already exists.
                if(shareDialog == null) {
                    shareDialog = new TwoDimensionCodeDialog(this,shareUrl,R.layout.two_dimension_code_dialog);
                    shareDialog.setDownLoadVisibility();
                    shareDialog.setCustomContent("商城分享", "分享商城，完成销售，获得收益!");
                    shareDialog.setOnLoaction(new TaskManagerSaveQrClickListener(this));

                }else{
                    shareDialog.dialogShow();
                }

                // The share title and text are rebuilt from the current store name on each click.
                String name = UserPreferences.getUserStoreName(this);
                final String title = "刚刚在" + name + "发现好多宝贝，好东西必须一起分享，快来啊！";
                final String content = name + "，买商品赢积分享优惠~";

                // Both WeChat buttons are registered again on every click so they pick up this
                // click's URL, title and text. Each first checks that the WeChat app is installed
                // and shows a toast otherwise.
                shareDialog.setOnWechat(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!WXEntryActivity.wxAPI(TaskManagerActivity.this).isWXAppInstalled()) {
                            ToastUtils.toast(TaskManagerActivity.this, "请您安装微信客户端");
                        } else {
                            UmengCustomShare.WechatShare(TaskManagerActivity.this, "", title, content, shareUrl, false);
                        }
                    }
                });

                shareDialog.setOnFriend(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!WXEntryActivity.wxAPI(TaskManagerActivity.this).isWXAppInstalled()) {
                            ToastUtils.toast(TaskManagerActivity.this, "请您安装微信客户端");
                        } else {
                            // The last argument is true here and false for the button registered
                            // through setOnWechat; the rest of the call is identical.
                            UmengCustomShare.WechatShare(TaskManagerActivity.this, "", title, content, shareUrl, true);
                        }
                    }
                });
                break;
        }
    }

}
