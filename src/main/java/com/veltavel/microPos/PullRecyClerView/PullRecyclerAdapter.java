package com.veltavel.microPos.PullRecyClerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.veltavel.microPos.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 上拉加载列表的通用Adapter：可带一个头部，数据由子类在onCreate/onBind里展示
 * <p>
 * The adapter keeps its own list. addReDatas(List) and addDatas(List) replace it with a copy of
 * the given rows (callers often pass their own accumulated list), addReDatas(List, int) appends a
 * page, and setData(List, boolean) does one or the other. getListData() returns the live list, so
 * callers may clear or edit it and then call notifyDataSetChanged().
 * <p>
 * Positions handed to onBind and to the OnItemClickListener are data positions: the header, if
 * any, is not counted, so position 0 is always getListData().get(0).
 */
public abstract class PullRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;

    private final List<T> mDatas = new ArrayList<>();

    private View mHeaderView;

    private OnItemClickListener<T> mListener;

    /**
     * Creates the holder of a data row. viewType is whatever getItemViewType gave for the row.
     */
    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    /**
     * Fills a data row. realPosition is the index in getListData(), header excluded.
     */
    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mListener = listener;
    }

    /**
     * Puts a header above the rows; null removes it.
     */
    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
        notifyDataSetChanged();
    }

    /**
     * 替换全部数据（第一页或刷新）
     */
    public void addReDatas(List<T> datas) {
        replaceDatas(datas);
    }

    /**
     * 追加一页数据。pageSize is the page size that was requested; the rows actually given are the
     * ones appended, so a short last page is appended in full.
     */
    public void addReDatas(List<T> datas, int pageSize) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        List<T> page = new ArrayList<>(datas);
        int start = getHeaderCount() + mDatas.size();
        mDatas.addAll(page);
        notifyItemRangeInserted(start, page.size());
    }

    /**
     * 替换全部数据：callers pass the whole list they have accumulated so far.
     */
    public void addDatas(List<T> datas) {
        replaceDatas(datas);
    }

    /**
     * firstPage replaces the rows, otherwise the rows are appended.
     */
    public void setData(List<T> datas, boolean firstPage) {
        if (firstPage) {
            replaceDatas(datas);
        } else {
            addReDatas(datas, datas == null ? 0 : datas.size());
        }
    }

    /**
     * The adapter's own list; never null.
     */
    public List<T> getListData() {
        return mDatas;
    }

    /**
     * true when there are no rows to show (the header does not count).
     */
    public boolean blnDataBind() {
        return mDatas.isEmpty();
    }

    /**
     * 取得格式化文本：the string resource with one argument.
     */
    public String getFormatData(Context context, int resId, String str) {
        return String.format(context.getResources().getString(resId), str);
    }

    /**
     * 取得格式化文本：the string resource with two arguments.
     */
    public String getFormatData(Context context, int resId, String str1, String str2) {
        return String.format(context.getResources().getString(resId), str1, str2);
    }

    private void replaceDatas(List<T> datas) {
        // Copied first, so passing getListData() itself does not clear the rows away.
        List<T> rows = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
        mDatas.clear();
        mDatas.addAll(rows);
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    /**
     * Data position of an adapter position, or -1 for the header.
     */
    private int getRealPosition(int position) {
        return position - getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // Headers are usually inflated with a null parent; give them the full width.
            if (mHeaderView.getLayoutParams() == null) {
                mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new PullRecyclerViewHolder(mHeaderView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        final int realPosition = getRealPosition(position);
        final T data = mDatas.get(realPosition);
        if (mListener != null) {
            // Set before onBind, so a row that sets its own click listener on itemView keeps it.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener == null) {
                        return;
                    }
                    int adapterPosition = viewHolder.getAdapterPosition();
                    int clicked = adapterPosition == RecyclerView.NO_POSITION ? realPosition : getRealPosition(adapterPosition);
                    if (clicked >= 0 && clicked < mDatas.size()) {
                        mListener.onItemClick(clicked, mDatas.get(clicked));
                    }
                }
            });
        }
        onBind(viewHolder, realPosition, data);
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mDatas.size();
    }

    /**
     * 列表行的ViewHolder基类（也用作头部的holder）
     */
    public class PullRecyclerViewHolder extends RecyclerView.ViewHolder {

        public PullRecyclerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
