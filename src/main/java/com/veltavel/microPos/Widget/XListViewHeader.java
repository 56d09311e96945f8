/*
 * Shows the pull-to-refresh header. Its inflated container starts at zero height and is pinned to
 * the bottom, so setVisiableHeight uncovers it from the bottom as the list is pulled down.
 * setState swaps the hint text, shows the progress bar only in state 2, and remembers the last
 * state so that repeating it does nothing.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltavel.microPos.R;

/**
 * XListView的下拉刷新头部：高度随手指拉动变化，状态 0 下拉刷新、1 松开刷新、2 正在刷新
 */
public class XListViewHeader extends LinearLayout {

    private LinearLayout container;
    private ProgressBar progressBar;
    private TextView hintView;
    /**
     * Because this starts at 0, an early setState(0) returns at once and leaves whatever hint the
     * layout inflated.
     */
    private int state = 0;

    public XListViewHeader(Context context) {
        super(context);
        // 初始高度为0，内容贴在底部随拉动露出
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(container, lp);
        setGravity(Gravity.BOTTOM);
        // The lookup runs on this header, so it finds the views inside the added container.
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
        hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
    }

    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
        if (state == 0) {
            hintView.setText(R.string.xlistview_header_hint_normal);
        } else if (state == 1) {
            hintView.setText(R.string.xlistview_header_hint_ready);
        } else if (state == 2) {
            hintView.setText(R.string.xlistview_header_hint_loading);
        }
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights are clamped to 0 rather than ignored.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }
}
