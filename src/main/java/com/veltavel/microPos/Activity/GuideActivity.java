/*
 * Shows the four guide images in a ViewPager with a circle indicator and reveals the confirm
 * button only on the last page.
 */
package com.veltavel.microPos.Activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.GuideAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 引导页
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * ViewPager
     */
    private ViewPager viewPager;
    /**
     * 指示器
     */
    private CirclePageIndicator pageIndicator;
    /**
     * 立即使用
     */
    private TextView confirmText;
    /**
     * 适配器
     */
    private GuideAdapter guideAdapter;
    /**
     * 引导图资源
     */
    private int[] guideImages = new int[]{R.mipmap.guide_one, R.mipmap.guide_two,
            R.mipmap.guide_three, R.mipmap.guide_four};


    @Override
    protected void setLayout() {
        setContentView(R.layout.guide_layout);
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.guide_view_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.guide_view_pager_indicator);
        confirmText = (TextView) findViewById(R.id.tv_guide_confirm);
        // The button starts disabled; onPageSelected enables it only on the last page.
        if (confirmText != null) {
            confirmText.setEnabled(false);
            confirmText.setOnClickListener(new ConfirmClickListener(this));
        }
    }

    @Override
    protected void initData() {
        // The adapter takes a List, so the int resource ids are boxed one by one.
        List<Integer> images = new ArrayList<Integer>();
        for (int image : guideImages) {
            images.add(image);
        }
        guideAdapter = new GuideAdapter(this, images);
        viewPager.setAdapter(guideAdapter);
        pageIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The last page is the one where position + 1 equals the count, for example position 3 of
        // 4 images; swiping back hides and disables the button again.
        confirmText.setVisibility(position + 1 == guideAdapter.getCount() ? View.VISIBLE : View.GONE);
        confirmText.setEnabled(position + 1 == guideAdapter.getCount());

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
