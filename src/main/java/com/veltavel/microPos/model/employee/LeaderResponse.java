/*
 * Wraps the team-leader check; isLeader sits inside data, not at the reply's top level.
 */
package com.veltavel.microPos.model.employee;

import com.veltavel.microPos.model.BaseResponse;

/**
 * 是否是队长（team/checkIsTeamLeader）
 */
public class LeaderResponse extends BaseResponse {

    public LeaderInfo data;

    public static class LeaderInfo {
        public int isLeader; // 1 是队长，0 不是
    }
}
