// Stand-in for the outside library SwipeMenuListView (com.baoyz.swipemenulistview): only the members
// the app calls.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows carry a menu built by the SwipeMenuCreator. Each row is shown beside its
 * menu buttons, which stay hidden until the row is swiped in the swipe direction (or
 * {@link #openMenu} is called); a tap on a button goes to the OnMenuItemClickListener, and the
 * menu closes unless the listener returns true. Positions are those of the adapter given to
 * setAdapter (header views not counted).
 */
public class SwipeMenuListView extends ListView {
    /** Swipe right to left to open the menu (it shows on the right). */
    public static final int DIRECTION_LEFT = 1;
    /** Swipe left to right. */
    public static final int DIRECTION_RIGHT = -1;

    /** Told of a tap on button index of the menu of the row at position. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private int swipeDirection = DIRECTION_LEFT;
    private int openPosition = -1;
    private MenuAdapter menuAdapter;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
        refreshRows();
    }

    public SwipeMenuCreator getMenuCreator() {
        return menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return menuItemClickListener;
    }

    public void setSwipeDirection(int direction) {
        swipeDirection = direction;
        refreshRows();
    }

    public int getSwipeDirection() {
        return swipeDirection;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        openPosition = -1;
        super.setAdapter(menuAdapter);
    }

    /** The menu of the row at position, freshly built by the creator (null without a creator). */
    public SwipeMenu getMenu(int position) {
        if (menuCreator == null) {
            return null;
        }
        SwipeMenu menu = new SwipeMenu(getContext());
        if (menuAdapter != null && position >= 0 && position < menuAdapter.getCount()) {
            menu.setViewType(menuAdapter.getItemViewType(position));
        }
        menuCreator.create(menu);
        return menu;
    }

    /** Shows the menu of the row at position (closing any other). */
    public void openMenu(int position) {
        openPosition = position;
        refreshRows();
    }

    public void closeMenu() {
        openPosition = -1;
        refreshRows();
    }

    /** The row whose menu is shown, or -1. */
    public int getOpenPosition() {
        return openPosition;
    }

    /**
     * Taps button index of the menu of the row at position, as a person would after swiping the
     * row: hands it to the OnMenuItemClickListener and closes the menu unless that returns true.
     * Returns what the listener returned (false without one or with no such button).
     */
    public boolean clickMenuItem(int position, int index) {
        SwipeMenu menu = getMenu(position);
        if (menu == null || index < 0 || index >= menu.getMenuItems().size()) {
            return false;
        }
        boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(position, menu, index);
        if (!keepOpen) {
            closeMenu();
        }
        return keepOpen;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(dx) > slop * 2 && Math.abs(dx) > Math.abs(dy)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    int position = downPosition == INVALID_POSITION ? -1 : downPosition - getHeaderViewsCount();
                    boolean opening = dx * swipeDirection < 0;
                    if (opening && menuAdapter != null && position >= 0 && position < menuAdapter.getCount()) {
                        openMenu(position);
                    } else {
                        closeMenu();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void refreshRows() {
        if (menuAdapter != null) {
            menuAdapter.notifyChanged();
        }
    }

    /** Tag of a wrapped row: the app's own row view inside it. */
    private static final class RowTag {
        View content;
    }

    /** Wraps each row of the app's adapter together with its menu buttons. */
    private final class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter inner;
        private final android.database.DataSetObservable observers = new android.database.DataSetObservable();

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    observers.notifyChanged();
                }

                @Override
                public void onInvalidated() {
                    observers.notifyInvalidated();
                }
            });
        }

        void notifyChanged() {
            observers.notifyChanged();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            RowTag tag;
            if (convertView instanceof LinearLayout && convertView.getTag() instanceof RowTag) {
                row = (LinearLayout) convertView;
                tag = (RowTag) row.getTag();
            } else {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                tag = new RowTag();
                row.setTag(tag);
            }
            View content = inner.getView(position, tag.content, row);
            tag.content = content;
            row.removeAllViews();
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            int contentHeight = content.getLayoutParams() != null ? content.getLayoutParams().height
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0,
                    contentHeight == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.WRAP_CONTENT : contentHeight, 1f);
            LinearLayout buttons = new LinearLayout(getContext());
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Unlike the library, which builds a row's menu once when it first creates that row's
            // view, this stub builds the menu anew on every getView call, so the creator runs each
            // time a row is bound.
            final SwipeMenu menu = getMenu(position);
            if (menu != null) {
                for (int i = 0; i < menu.getMenuItems().size(); i++) {
                    SwipeMenuItem item = menu.getMenuItem(i);
                    TextView button = new TextView(getContext());
                    button.setGravity(Gravity.CENTER);
                    button.setText(item.getTitle());
                    button.setTextColor(item.getTitleColor());
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                    if (item.getBackground() != null) {
                        button.setBackground(item.getBackground());
                    }
                    final int index = i;
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean keepOpen = menuItemClickListener != null
                                    && menuItemClickListener.onMenuItemClick(position, menu, index);
                            if (!keepOpen) {
                                closeMenu();
                            }
                        }
                    });
                    buttons.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            // The buttons are shown or hidden outright, with no slide or animation, unlike the
            // library. Only the row at openPosition shows its menu.
            buttons.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (swipeDirection == DIRECTION_LEFT) {
                row.addView(content, contentParams);
                row.addView(buttons, buttonParams);
            } else {
                row.addView(buttons, buttonParams);
                row.addView(content, contentParams);
            }
            return row;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observers.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observers.unregisterObserver(observer);
        }
    }
}
