/*
 * A row of icon-and-text tabs built from a list of IconTabItem; a tap swaps icon and text colour
 * to mark the tapped tab and then tells a listener its index. notifyDataSetChanged rebuilds the
 * child tabs and reselects currentItem, and setCurrentItem marks the matching child selected and
 * posts a single scroll task, which attach and detach re-post and cancel. Measuring splits the
 * available width evenly among the tabs, while each TabView's inner content is sized from the
 * static pageSize, so setPageSize has to be called before any tab is created.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.callback.TabSelectListener;
import com.veltavel.microPos.entity.order.IconTabItem;

import java.util.List;

/**
 * 自定义TabPageIndicator
 */
public class IconTabPageIndicator extends LinearLayout {

    /**
     * Only one scroll task is kept; each new one replaces the previous one and cancels its pending
     * post.
     */
    Runnable scrollRunnable;
    private final LinearLayout tabContainer;
    private int tabWidth;
    private int currentItem;
    private TabSelectListener listener;
    private static final CharSequence emptyTitle = "";
    /**
     * Static, so the last value set through any instance applies to tabs created in every
     * instance.
     */
    private static int pageSize; // 每行显示个数

    /**
     * Icon arrays are indexed by tab position and chosen by tab count; position 0 holds the report
     * icon in the three-tab set and the store icon in the four- and five-tab sets.
     */
    int[] selectedIcons3 = new int[]{R.mipmap.report_blue,// 已选择的图片
            R.mipmap.store_blue, R.mipmap.mall_blue};

    int[] unselectedIcons3 = new int[]{R.mipmap.report_gray,// 未选择的图片
            R.mipmap.store_gray, R.mipmap.mall_gray};

    int[] selectedIcons4 = new int[]{R.mipmap.store_blue,// 已选择的图片
            R.mipmap.mall_blue,
            R.mipmap.task_blue, R.mipmap.distribution_blue};

    int[] unselectedIcons4 = new int[]{R.mipmap.store_gray,// 未选择的图片
            R.mipmap.mall_gray, R.mipmap.task_gray, R.mipmap.distribution_gray};

    int[] selectedIcons5 = new int[]{R.mipmap.store_blue,// 已选择的图片
            R.mipmap.report_blue, R.mipmap.mall_blue, R.mipmap.distribution_blue,
            R.mipmap.purchase_blue};

    int[] unselectedIcons5 = new int[]{R.mipmap.store_gray,// 未选择的图片
            R.mipmap.report_gray, R.mipmap.mall_gray, R.mipmap.distribution_gray,
            R.mipmap.purchase_gray};

    /**
     * Tab counts that decide which icon arrays setSelectedBG reads from.
     */
    private int tabCount3 = 3;
    private int tabCount4 = 4;
    private int tabCount5 = 5;

    /**
     * 上下文
     */
    public IconTabPageIndicator(Context context) {
        this(context, null);
    }

    /**
     * 带参数上下文
     */
    public IconTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);

        // Tabs are added to this inner container, so notifyDataSetChanged can clear them with
        // removeAllViews while the container stays attached to the indicator.
        tabContainer = new LinearLayout(context, null, R.attr.tabPageIndicator);
        ViewGroup.LayoutParams tabView = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        addView(tabContainer, tabView);
    }

    // 控制滚动
    private void scrollToTab(int tabIndex) {
        View tabView = tabContainer.getChildAt(tabIndex); // 选项卡
        // Cancelling the pending task first means rapid selection changes leave at most one task
        // queued.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }

        scrollRunnable = new ClearIndicatorTask(this);

        post(scrollRunnable);
    }

    private void addTab(int index, CharSequence text, int iconResId,
                        int textColor) {
        TabView tabView = new TabView(getContext());
        // The index is the item's list position, so when null items are skipped a tab's index can
        // differ from its child position.
        tabView.index = index;

        tabView.setOnClickListener(new IconClickListener(this));
        tabView.setText(text);
        tabView.setTextColor(textColor);
        if (iconResId > 0) {
            tabView.setIcon(iconResId);
        }
        // 设置每一个的宽度
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        tabView.setGravity(Gravity.CENTER_HORIZONTAL);
        tabContainer.addView(tabView, layoutParams);
    }

    // 设置页面列表
    public void notifyDataSetChanged(List<IconTabItem> tabItems) {
        tabContainer.removeAllViews();
        int size = tabItems.size();
        // Null items are skipped and null titles become an empty title, so a tab is made for each
        // non-null item.
        for (int i = 0; i < size; i++) {
            IconTabItem tabItem = tabItems.get(i);
            if (tabItem == null) {
                continue;
            }
            CharSequence title = tabItem.getTitle();
            if (title == null) {
                title = emptyTitle;
            }
            this.addTab(i, title, tabItem.getIconId(),
                    tabItem.getTextColor());
        }
        // Only a currentItem at or above size is pulled back to size - 1. With an empty list this
        // gives -1, and no tab is selected.
        if (currentItem >= size) {
            currentItem = size - 1;
        }
        // Reselecting after the rebuild marks the new children and reposts the scroll task.
        setCurrentItem(currentItem);
        requestLayout();
    }

    // 附加到窗口时重新提交滚动任务
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow removes any pending task, so it is queued again here when the view
        // is reattached.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    // 点击选项卡
    public void onClickIcon(TabView tabView) {
        int index = tabView.getIndex();
        // Icons and colours change before the listener runs; setCurrentItem is not called, so
        // currentItem and the children's selected state stay as they were.
        setSelectedBG(index);
        listener.onTabSelected(index);
    }

    // 从窗口分离时移除滚动任务
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    // 重写测量高度和宽度
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthSpec);// 宽度
        boolean lockedExpanded = widthSpecMode == MeasureSpec.EXACTLY;

        int tabCount = tabContainer.getChildCount();
        // A per-tab width is set only with two or more tabs and a bounded width; e.g. AT_MOST 720
        // with 3 tabs gives 240, while one tab or UNSPECIFIED gives -1, which TabView treats as no
        // override.
        if (tabCount > 1
                && (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST)) {
            tabWidth = MeasureSpec.getSize(widthSpec) / tabCount; // 选项卡的宽度
        } else {
            tabWidth = -1;
        }

        int oldWidth = getMeasuredWidth();
        super.onMeasure(widthSpec, heightSpec);
        int newWidth = getMeasuredWidth();

        // Only an exact spec whose result differs from the previous measure triggers reselection,
        // so measuring again at the same width does nothing.
        if (lockedExpanded && oldWidth != newWidth) {
            // 宽度改变后重新设置当前选中项
            setCurrentItem(currentItem);
        }
    }

    // 设置当前页面
    public void setCurrentItem(int item) {
        this.currentItem = item;

        int tabCount = tabContainer.getChildCount();
        // Only the child at position item is selected and scrolled to; an item of -1 or past the
        // end leaves every child unselected.
        for (int i = 0; i < tabCount; i++) {
            View child = tabContainer.getChildAt(i);
            boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(item);
            }
        }
    }

    // 设置选项卡对象的监听器
    public void setOnTabSelectedListener(TabSelectListener listener) {
        this.listener = listener;
    }

    // 每行显示个数
    public void setPageSize(int pageSize) {
        IconTabPageIndicator.pageSize = pageSize;
    }

    public void setSelectedBG(int index) {
        if (tabContainer != null) {
            // The tab at index gets the selected colour and icon and all others get the unselected
            // ones, so each call redraws the whole row.
            int count = tabContainer.getChildCount();

            int selected_textColor = ResourceUtils.getColorResources(
                    getContext(), R.color.bttommenu_olor_009bff);
            int unselected_textColor = ResourceUtils.getColorResources(
                    getContext(), R.color.text_color_969696);
            for (int i = 0; i < count; i++) {
                // Each child is expected to contain tab_image and tab_text, which TabView inflates
                // from tab_view.
                ImageView tab = (ImageView) (tabContainer.getChildAt(i)).findViewById(R.id.tab_image);
                TextView tabText = (TextView) (tabContainer.getChildAt(i))
                        .findViewById(R.id.tab_text);
                // With a tab count other than 3, 4 or 5 the id stays 0, and
                // setBackgroundResource(0) removes the icon background.
                int selectedId = 0;
                int textColor = 0;
                if (index == i) {
                    if (count == tabCount3) {
                        selectedId = selectedIcons3[i];
                    } else if (count == tabCount4) {
                        selectedId = selectedIcons4[i];
                    } else if (count == tabCount5) {
                        selectedId = selectedIcons5[i];
                    }
                    textColor = selected_textColor;
                } else {
                    if (count == tabCount3) {
                        selectedId = unselectedIcons3[i];
                    } else if (count == tabCount4) {
                        selectedId = unselectedIcons4[i];
                    } else if (count == tabCount5) {
                        selectedId = unselectedIcons5[i];
                    }
                    textColor = unselected_textColor;
                }
                tab.setBackgroundResource(selectedId);
                tabText.setTextColor(textColor);
            }
        }
    }

    /**
     * One tab: wraps the inflated tab_view layout and keeps its list index for click handling.
     */
    class TabView extends LinearLayout {
        private int index;
        private ImageView iconView;
        private TextView textView;

        public TabView(Context context) {
            super(context, null, R.attr.tabView);
            View view = View.inflate(context, R.layout.tab_view, null);
            iconView = (ImageView) view.findViewById(R.id.tab_image);
            textView = (TextView) view.findViewById(R.id.tab_text);

            WindowManager wm = (WindowManager) getContext().getSystemService(
                    Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();

            LinearLayout.LayoutParams tabView = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Inner content width is the screen width divided by pageSize, e.g. 1080 / 4 = 270 px,
            // independent of the weight the container gives this tab.
            tabView.width = width / pageSize;

            view.setLayoutParams(tabView);
            addView(view);
        }

        public int getIndex() {
            return index;
        }

        @Override
        public void onMeasure(int widthSpec, int heightSpec) {
            // The first pass uses the parent's spec; when the indicator has computed a tabWidth, a
            // second pass forces exactly that width.
            super.onMeasure(widthSpec, heightSpec);

            if (tabWidth > 0) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(tabWidth,
                        MeasureSpec.EXACTLY), heightSpec);
            }
        }

        public void setIcon(int imageResId) { // 图标
            // Zero or negative ids are ignored, leaving the icon background from the layout.
            if (imageResId > 0) {
                iconView.setBackgroundResource(imageResId);
            }
        }

        public void setText(CharSequence text) { // 文本
            textView.setText(text);
        }

        public void setTextColor(int textColor) { // 文本颜色
            textView.setTextColor(textColor);
        }
    }
}
