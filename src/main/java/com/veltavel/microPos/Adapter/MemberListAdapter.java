/*
 * Backs a pull-to-refresh RecyclerView of employees, showing name, phone, avatar and a type icon,
 * with an optional selection checkbox on each row. Selection lives in each item's isSelector flag.
 * Row clicks, setAllChecked and setLeader change that flag, and getSelectorData, getCheckItemCount
 * and removeSelectorData read it. setCheckHide(true) hides the checkboxes and stops onBind from
 * installing its own row click listener. Each bulk change to the list ends in a notify call, so
 * bound rows pick up the new flags.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.Widget.CircleImageView;
import com.veltavel.microPos.staff.EmployeeListResponse;
import com.veltavel.microPos.staff.EmployeePageResponse;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

public class MemberListAdapter extends PullRecyclerAdapter<EmployeePageResponse.EmployeeItem> {

    Context context;
    /**
     * Defaults to false, so checkboxes are shown until setCheckHide(true) is called.
     */
    private boolean checkHidden = false;//是否隐藏复选框
    /**
     * Set through setMaxMemberNum; it defaults to Integer.MAX_VALUE.
     */
    int maxMemberNum = Integer.MAX_VALUE; //团队成员数限制
    /**
     * userId of the team leader; it stays -1 until setLeader is called.
     */
    int leaderId = -1;

    public MemberListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int position, EmployeePageResponse.EmployeeItem item) {
        if (holder instanceof MemberViewHolder) {
            final MemberViewHolder memberHolder = (MemberViewHolder) holder;
            // Visibility is set on every bind so that a recycled holder follows the current
            // checkHidden value.
            memberHolder.checkView.setVisibility(checkHidden ? View.GONE : View.VISIBLE);
            if (!checkHidden)
                memberHolder.checkView.setImageResource(item.isSelector ?
                        R.mipmap.team_check_press : R.mipmap.team_check_normal);
            memberHolder.nameView.setText(item.employeeName);
            // In this list the sales and count fields are always hidden and the phone icon is
            // always shown.
            memberHolder.saleView.setVisibility(View.GONE);
            memberHolder.numView.setVisibility(View.GONE);
            memberHolder.phoneIcon.setVisibility(View.VISIBLE);
            memberHolder.phoneView.setText(item.employeePhone);
            ImageLoaderUtils.disPlayImage(item.employeeLogo, memberHolder.headView);
            // employeeType 2 gets its own icon; every other value, including unknown ones, gets
            // the store icon.
            memberHolder.typeIcon.setImageResource(item.employeeType == 2 ?
                    R.mipmap.team_type_chuang : R.mipmap.team_type_store);
            // A new listener is attached on every bind, holding the item and the position at bind
            // time. Without checkboxes (the leader picker) the row click stays with the adapter's
            // OnItemClickListener.
            if (!checkHidden)
                memberHolder.itemView.setOnClickListener(new SelectorClickListener(this, item, position));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row's layout params come from the
        // RecyclerView.
        return new MemberViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.member_list_item, parent, false));
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView checkView;
        CircleImageView headView;
        TextView nameView;
        TextView saleView;
        TextView phoneView;
        TextView numView;
        ImageView typeIcon;
        ImageView phoneIcon;

        public MemberViewHolder(View itemView) {
            super(itemView);
            checkView = (ImageView) itemView.findViewById(R.id.iv_check_member_list);
            headView = (CircleImageView) itemView.findViewById(R.id.iv_member_list_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_member_list_name);
            saleView = (TextView) itemView.findViewById(R.id.tv_member_list_sale);
            phoneView = (TextView) itemView.findViewById(R.id.tv_member_list_phone);
            numView = (TextView) itemView.findViewById(R.id.tv_member_list_num);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_member_list_type);
            phoneIcon = (ImageView) itemView.findViewById(R.id.iv_member_list_phone);
        }
    }

    /**
     * 设置是否需要显示多选框
     *
     * @param isHidden true隐藏 false显示
     */
    public void setCheckHide(boolean isHidden) {
        checkHidden = isHidden;
    }

    /**
     * 设置是否全选
     *
     * @param isCheck true全选 flase全未选
     */
    public void setAllChecked(boolean isCheck) {
        // A null or empty list returns without a refresh. Otherwise every item's flag is
        // overwritten, and then a full refresh redraws all rows.
        if (getListData() != null && getListData().size() != 0) {
            Iterator<EmployeePageResponse.EmployeeItem> iterator = getListData().iterator();
            while (iterator.hasNext()) {
                iterator.next().isSelector = isCheck;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 删除其中选中的员工
     */
    public void removeSelectorData() {
        if (getListData() != null && getListData().size() != 0) {
            Iterator iterator = getListData().iterator();
            while (iterator.hasNext()) {
                // Removing through the iterator lets the loop delete while iterating without a
                // ConcurrentModificationException.
                if (((EmployeePageResponse.EmployeeItem) iterator.next()).isSelector) iterator.remove();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 获取选中员工的Id字符串
     */

    public String getSelectorData() {
        // Example: selected userIds 12 and 34 build "12,34,", and dropping the last character
        // gives "12,34". With no selection, or no list, the result is the empty string.
        String staId = "";
        if (getListData() == null || getListData().size() == 0) return staId;
        StringBuilder staff = new StringBuilder();
        Iterator<EmployeePageResponse.EmployeeItem> iterator = getListData().iterator();
        while (iterator.hasNext()) {
            EmployeePageResponse.EmployeeItem item = iterator.next();
            if (item.isSelector)
                staff.append(item.userId).append(",");
        }
        // The builder is empty when no item is selected; returning here keeps deleteCharAt from
        // running on an empty builder, where it would throw.
        if (StringUtils.isEmpty(staff.toString())) return staId;
        staId = staff.deleteCharAt(staff.length() - 1).toString();
        return staId;
    }

    /**
     * 选中员工数量
     */
    public int getCheckItemCount() {
        int count = 0;
        // Counts the selected items. Unlike the methods above, it has no null check, so the list
        // must already be set.
        Iterator<EmployeePageResponse.EmployeeItem> iterator = getListData().iterator();
        while (iterator.hasNext()) {
            EmployeePageResponse.EmployeeItem memberListItem = iterator.next();
            if (memberListItem.isSelector) count++;
        }
        return count;
    }

    /**
     * 清除其中的组长选中状态
     */
    private void clearLeaderSelection() {
        int size = getListData().size();
        for (int i = 0; i < size; i++) {
            EmployeePageResponse.EmployeeItem item = getListData().get(i);
            // Only the leader's row is cleared, and only if it is selected. The refresh uses the
            // list index plus one, so index 0 refreshes adapter position 1.
            if (item.userId == leaderId && item.isSelector) {
                item.isSelector = false;
                notifyItemChanged(i + 1);
            }
        }
    }

    /**
     * Stores the new leader and then deselects that employee at once, so the leader is not left
     * among the selected members.
     */
    public void setLeader(int userId) {
        leaderId = userId;
        clearLeaderSelection();
    }

    public void setMaxMemberNum(int maxNum) {
        maxMemberNum = maxNum;
    }

    /**
     * The caller sets this public listener. itemClick takes no arguments, so the receiver has to
     * ask the adapter for counts or ids itself.
     */
    public MemberItemClickListener OnItemClickListener;

    public interface MemberItemClickListener {
        void itemClick();
    }

    public void setOnItemClickListener(MemberItemClickListener itemClickListener) {
        this.OnItemClickListener = itemClickListener;

    }
}
