/*
 * Response wrapping one Serializable team record: identity, leader, head counts, sales split by
 * employee kind, finished tasks and a leader flag.
 */
package com.veltavel.microPos.staff;

import com.veltavel.microPos.model.BaseResponse;
import java.io.Serializable;

/**
 * 团队信息
 */

public class TeamInfoResponse extends BaseResponse {

    public TeamInfo data;

    public static class TeamInfo implements Serializable {
        public int teamId; // 团队id
        public String teamName; // 团队名称
        public String teamLeader; // 队长
        public String defaultRole;
        public String teamMember;
        public int teamNums; // 团队总人数
        public int allowedRecruit; // 允许招募人数
        public float totalSales; // 累计销售额
        public float employeeSales; // 员工的销售额
        public float microEmployeeSales; // 海外员工销售额
        public int finishTask; // 员工完成团队任务数量
        /**
         * An int flag whose values are not described here, unlike TeamResponse, where 1 means
         * leader.
         */
        public int isLeader;
    }
}
