/*
 * Binds join applications to list rows in one of two modes. In the checkbox mode, tapping a row
 * toggles its selection; in the other mode, each row has pass and reject buttons. Those buttons
 * hand off to listener classes that set rejectAction and open one shared confirmation dialog,
 * whose confirm button reports the result to the RejectCallback. Before a pass,
 * getMemberFullEntity groups team applicants by team, and a limit dialog blocks the pass when any
 * team would overflow.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.PullRecyClerView.PullRecyclerAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.EditDialog;
import com.veltavel.microPos.Widget.StoreStatusDialog;
import com.veltavel.microPos.callback.RejectCallback;
import com.veltavel.microPos.model.employee.TeamMemberResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ApplyMemberAdapter extends PullRecyclerAdapter<TeamMemberResponse.ApplyMember> {

    //是否隐藏底部按钮（拒绝和通过按钮）

    private boolean bottomHidden;

    /**
     * 是否显示加入的团队
     */
    private boolean displayTeam;

    /**
     * 1 通过，2 拒绝
     */
    int rejectAction = 0;

    /**
     * The context inflates rows and builds both dialogs. The callback receives the confirmed pass
     * or reject from the dialog listeners.
     */
    Context context;
    RejectCallback callback;

    /**
     * Created lazily on the first limit warning and reused afterwards; only its title changes
     * between uses.
     */
    private StoreStatusDialog selectorDialog;
    /**
     * Shared by the pass and reject listeners, which relabel its button and hint after
     * setRejectDialog has created or reshown it.
     */
    EditDialog rejectDialog;

    /**
     * Cached confirm button of rejectDialog, so each setRejectDialog call can rebind it to the
     * current applicant.
     */
    private Button rejectButton = null;

    public ApplyMemberAdapter(Context context, RejectCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    @Override
    public void onBind(final RecyclerView.ViewHolder t, int position, final TeamMemberResponse.ApplyMember applyEntity) {

        if (t instanceof ApplyViewHolder) {
            final ApplyViewHolder holder = (ApplyViewHolder) t;

            holder.tv_apply_name.setText(applyEntity.employeeName);
            holder.tv_apply_phone.setText(applyEntity.employeePhone);
            holder.tv_apply_time.setText(applyEntity.applyTime);
            holder.tv_apply_remark.setText(applyEntity.applyRemark);

            // In checkbox mode the row root gets a toggle listener; otherwise the pass/reject bar
            // is shown instead of the checkbox.
            if (bottomHidden) {
                holder.ck_check.setVisibility(View.VISIBLE);
                holder.rl_bottom.setVisibility(View.GONE);

                holder.root.setOnClickListener(new ApplyItemClickListener(this, applyEntity, holder));
            } else {
                holder.ck_check.setVisibility(View.GONE);
                holder.rl_bottom.setVisibility(View.VISIBLE);

            }

            // The checked state is always restored from the model, because holders are recycled
            // between applicants.
            holder.ck_check.setChecked(applyEntity.isSelected);

            if (displayTeam) {
                holder.rl_apply_team.setVisibility(View.VISIBLE);
                // The team label shows a non-empty teamName and is cleared otherwise.
                if (applyEntity.teamName != null && applyEntity.teamName.length() > 0) {
                    holder.tv_apply_time_team.setText(applyEntity.teamName);
                } else {
                    holder.tv_apply_time_team.setText("");
                }
            }

            // Listeners are rebuilt on every bind so that each one captures this row's applicant
            // rather than one left over from an earlier row.
            holder.btn_apply_reject.setOnClickListener(new ApplyMemberRejectClickListener(this, applyEntity));
            holder.btn_apply_pass.setOnClickListener(new ApplyMemberPassClickListener(this, applyEntity));
        }
    }

    class ApplyViewHolder extends PullRecyclerAdapter<TeamMemberResponse.ApplyMember>.PullRecyclerViewHolder {
        public TextView tv_apply_name, tv_apply_phone, tv_apply_time, tv_apply_remark;
        public RelativeLayout root, rl_bottom;
        public Button btn_apply_reject, btn_apply_pass;
        public CheckBox ck_check;

        //-------加入团队
        public RelativeLayout rl_apply_team;
        public TextView tv_apply_time_team;


        public ApplyViewHolder(View itemView) {
            super(itemView);
            tv_apply_name = (TextView) itemView.findViewById(R.id.tv_apply_name);
            tv_apply_phone = (TextView) itemView.findViewById(R.id.tv_apply_phone);
            tv_apply_time = (TextView) itemView.findViewById(R.id.tv_apply_time);
            tv_apply_remark = (TextView) itemView.findViewById(R.id.tv_apply_remark);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            rl_bottom = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
            btn_apply_reject = (Button) itemView.findViewById(R.id.btn_apply_reject);
            btn_apply_pass = (Button) itemView.findViewById(R.id.btn_apply_pass);
            ck_check = (CheckBox) itemView.findViewById(R.id.ck_check);
            rl_apply_team = (RelativeLayout) itemView.findViewById(R.id.rl_apply_team);
            tv_apply_time_team = (TextView) itemView.findViewById(R.id.tv_apply_time_team);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.employee_apply_item, parent, false);
        return new ApplyViewHolder(view);
    }

    /**
     * Takes effect on rows bound afterwards; rows already on screen keep their mode until they are
     * rebound.
     */
    public void setBottomHide(boolean hid) {
        this.bottomHidden = hid;
    }

    /**
     * 是否显示 加入的团队
     */
    public void setDispalyTeam(boolean dis) {
        this.displayTeam = dis;
    }

    /**
     * 列表中的所有团队员工是否有超出上限的团队
     *
     * @return 超出上限的团队的员工列表，没有则为 null
     */
    public List<TeamMemberResponse.ApplyMember> getMemberFullEntity() {

        // Stays null, not an empty list, when no team exceeds its limit, and callers test for
        // null.
        List<TeamMemberResponse.ApplyMember> entityList = null;
        Map<String, List<TeamMemberResponse.ApplyMember>> map = new HashMap<>();
        for (TeamMemberResponse.ApplyMember entity : getListData()) {
            // Applicants with an empty teamId or teamId "0" count as having no team and are left
            // out. Every row in the list is scanned, whether or not it is selected.
            if (!StringUtils.isEmpty(entity.teamId) && !entity.teamId.equals("0")) {
                if (!map.containsKey(entity.teamId)) {
                    ArrayList<TeamMemberResponse.ApplyMember> entities = new ArrayList<>();
                    map.put(entity.teamId, entities);
                }
                map.get(entity.teamId).add(entity);
            }
        }

        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // A group is over the limit when its size exceeds the diffNum of its first member. For
            // example, three applicants for team "12" whose first member has diffNum 2 give 3 > 2,
            // so that list is returned. HashMap order is unspecified, so if several teams
            // overflow, any one of them may be returned.
            if (((List<TeamMemberResponse.ApplyMember>) entry.getValue()).size() > ((List<TeamMemberResponse.ApplyMember>) entry.getValue()).get(0).getDiffNum()) {

                entityList = (List<TeamMemberResponse.ApplyMember>) entry.getValue();
                break;
            }
        }

        return entityList;
    }


    /**
     * 返回列表中是否有团队员工
     */
    public boolean isContainTeamMember() {
        // Uses the same no-team rule as getMemberFullEntity and stops at the first team applicant;
        // an empty list yields false.
        boolean contain = false;
        for (TeamMemberResponse.ApplyMember entity : getListData()) {
            if (!StringUtils.isEmpty(entity.teamId) && !entity.teamId.equals("0")) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    /**
     * 展示团队人数超出上限的弹窗
     */
    final void showTeamLimitDialog(final String teamName) {
        // The single-button setup and the middle text are applied only when the dialog is first
        // created.
        if (null == selectorDialog) {
            selectorDialog = new StoreStatusDialog(context);

            selectorDialog.setMiddleText(R.string.store_queue_details_dialog_online_confirm);
            selectorDialog.showSingleSelectorDialog();
        }
        // The team name fills the placeholder of the limit format string on every call.
        selectorDialog.setTitleText(String.format(context.getString(R.string.member_selector_title_num_single_limit_tips), teamName));
        selectorDialog.showDialog();
    }

    /**
     * 同意或拒绝  dialog
     */
    public void setRejectDialog(final String userId, final String remark) {
        // The cancel button is wired once, when the dialog is created. Every call ends by binding
        // the confirm button to the given userId and remark, so the dialog always confirms the
        // most recent applicant.
        if (null == rejectDialog) {
            rejectDialog = new EditDialog(context, R.layout.employee_delete_dialog);
            rejectButton = (Button) rejectDialog.getView(R.id.btn_delete);
            //取消
            rejectDialog.setOnListener(R.id.btn_delete_cancel, new CancelDialogClickListener(this));

            // On first creation this listener is replaced by the one bound at the end of the
            // method.
            rejectButton.setOnClickListener(new RejectConfirmClickListener(this, userId, remark));
        } else {
            //dialog已经存在
            rejectDialog.dialogShow();
        }

        //确定
        rejectButton.setOnClickListener(new RejectConfirmAltClickListener(this, userId, remark));
    }


}
