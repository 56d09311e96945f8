/*
 * Covers removing a member of team 1 in TeamListActivity, then the server's deleteTeamMember and
 * member-search rules. The UI test opens a member's detail and switches to manage mode through the
 * toolbar. It then selects the same row, removes it and confirms. After the success toast it
 * checks the adapter, the team record and the employee's teamId. The toolbar item action_search
 * serves both as the manage switch and as the remove action, so the two menu calls must come in
 * that order.
 */
package com.veltavel.microPos.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import standin.PosServer;

import static com.veltavel.microPos.Activity.TaskManagerActivityTest.json;
import static com.veltavel.microPos.Activity.TaskManagerActivityTest.row;
import static com.veltavel.microPos.Activity.TaskManagerActivityTest.text;
import static com.veltavel.microPos.Activity.TeamMemberRequestActivityTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The member list of my team (TeamListActivity, opened from TeamMineActivity with "team_team_id"). */
public class TeamListActivityTest extends AppTestCase {

    @Test
    public void removedMemberLeavesTheListAndTheTeam() throws Exception {
        signIn("13800000005", "1516");
        // Here team_team_id is the int 1, while TeamMemberRequestActivity reads a TeamInfo under
        // the same key.
        TeamListActivity activity = Robolectric.buildActivity(TeamListActivity.class, new Intent().putExtra("team_team_id", 1)).setup().get();
        RecyclerView members = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.rv_team_list)).getRecyclerView();
        // The count of 5 is the search header plus 4 members.
        await(() -> members.getAdapter().getItemCount() == 5); // search header and 4 members
        assertEquals("刘洋", text(row(members, 1), R.id.tv_member_list_name));
        assertEquals("张伟", text(row(members, 2), R.id.tv_member_list_name));

        // Outside manage mode, a click opens the member's detail with employeeId and teamId as
        // strings.
        row(members, 2).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("10003", detail.getStringExtra("employeeId"));
        assertEquals("1", detail.getStringExtra("teamId"));

        menu(activity, R.id.action_search); // 管理
        // In manage mode the same click selects the row instead of opening the detail.
        row(members, 2).performClick();
        menu(activity, R.id.action_search); // 移除
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定将选中的1名队员移出团队吗？", text(confirm.getWindow().getDecorView(), R.id.tv_store_status_title));
        // In this dialog the right button confirms the removal.
        confirm.findViewById(R.id.tv_store_status_right).performClick();
        await(() -> "移除成功".equals(lastToast()));
        // After the removal, 5 rows become 4.
        assertEquals(4, members.getAdapter().getItemCount());
        assertFalse(PosServer.holds(server.find("teams", "teamId", 1), "members", 10003));
        // A teamId of 0 marks the employee as being in no team.
        assertEquals(0, PosServer.integer(server.find("employees", "userId", 10003), "teamId"));
    }

    @Test
    public void theLeaderStaysAndOnlyMembersGo() throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("teamId", "1");
        p.put("userIds", "10003,10005");
        // A batch that names the leader, 10005, is refused with this message.
        assertEquals("队长不可移除", json("team/deleteTeamMember", p).get("msg").getAsString());
        p.put("userIds", "10007");
        assertEquals("该员工不是本团队队员", json("team/deleteTeamMember", p).get("msg").getAsString());
        p.put("page", "1");
        p.put("rows", "10");
        // The name fragment 张 matches 张伟, whose userId is 10003.
        p.put("userName", "张");
        JsonObject found = json("team/getTeamEmployeeList", p).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("10003", found.get("userId").getAsString());
    }
}
