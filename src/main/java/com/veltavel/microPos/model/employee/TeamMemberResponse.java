package com.veltavel.microPos.model.employee;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

/**
 * 员工加入申请列表（employee/getEmployeeApplyList，分页）
 */
public class TeamMemberResponse extends BaseResponse {

    public List<ApplyMember> data;

    public static class ApplyMember {
        public String userId; // 申请人id
        public String employeeName; // 申请人姓名
        public String employeePhone; // 申请人手机号
        public String applyTime; // 申请时间
        public String applyRemark; // 申请备注
        /**
         * Empty or "0" when the applicant asks to join the store only, not a team.
         */
        public String teamId; // 申请加入的团队id
        public String teamName; // 申请加入的团队名称
        public int teamNum; // 团队人数上限
        public int memberNum; // 团队现有人数

        /**
         * Local state, not sent by the server.
         */
        public boolean isSelected; // 批量操作时是否选中
        public boolean isShow; // 批量操作时是否显示勾选

        /**
         * Places left in the team: teamNum minus memberNum. A limit of 5 with 3 members gives 2, so
         * passing three applicants for that team at once goes over the limit.
         */
        public int getDiffNum() {
            return teamNum - memberNum;
        }
    }
}
