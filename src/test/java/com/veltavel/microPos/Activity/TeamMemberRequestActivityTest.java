/*
 * Checks TeamMemberRequestActivity, which lists join applications for a team passed as a TeamInfo
 * extra, and the approve rules behind it. open builds that TeamInfo from only an id and a name.
 * menu fires toolbar items after idling the main looper, and TeamListActivityTest uses it too.
 * Approving a request through its row button and the dialog makes the applicant a member. In
 * manage mode, checked requests are rejected together. The last test fills team 1 to its limit,
 * after which an approval is refused while one rejection still goes through.
 */
package com.veltavel.microPos.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.staff.TeamInfoResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import standin.PosServer;

import static com.veltavel.microPos.Activity.TaskManagerActivityTest.json;
import static com.veltavel.microPos.Activity.TaskManagerActivityTest.row;
import static com.veltavel.microPos.Activity.TaskManagerActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Join requests of my team (TeamMemberRequestActivity), opened from TeamMineActivity with the team. */
public class TeamMemberRequestActivityTest extends AppTestCase {

    private static TeamMemberRequestActivity open(int teamId, String teamName) {
        // Only teamId and teamName are set, which is all the tests need.
        TeamInfoResponse.TeamInfo team = new TeamInfoResponse.TeamInfo();
        team.teamId = teamId;
        team.teamName = teamName;
        return Robolectric.buildActivity(TeamMemberRequestActivity.class, new Intent().putExtra("team_team_id", team)).setup().get();
    }

    private static RecyclerView list(TeamMemberRequestActivity activity) {
        return ((PullLoadMoreRecyclerView) activity.findViewById(R.id.rv_team_request_list)).getRecyclerView();
    }

    /** Taps a toolbar item as the user would, through the menu the activity built. */
    static void menu(android.app.Activity activity, int id) {
        // Running pending main-thread work first makes sure the activity's queued work has run
        // before the item with this menu id is fired with no flags.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.tl_tool)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void passingOneRequestMakesTheApplicantAMember() throws Exception {
        signIn("13800000005", "1516");
        TeamMemberRequestActivity activity = open(1, "静安先锋队");
        RecyclerView requests = list(activity);
        await(() -> requests.getAdapter().getItemCount() == 1);
        assertEquals("何立", text(row(requests, 0), R.id.tv_team_member_name));
        // The row's own confirm button asks for approval of that one applicant.
        row(requests, 0).findViewById(R.id.tv_team_member_confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定通过何立的申请吗？", text(confirm.getWindow().getDecorView(), R.id.tv_store_status_title));
        // In this dialog the left button confirms, while the removal dialog in TeamListActivity
        // uses the right one.
        confirm.findViewById(R.id.tv_store_status_left).performClick();
        await(() -> "操作成功!".equals(lastToast()));
        // A handled request leaves the list, so the single row is gone.
        assertEquals(0, requests.getAdapter().getItemCount());
        assertTrue(PosServer.holds(server.find("teams", "teamId", 1), "members", 10012));
        // Approving sets the applicant 10012's teamId to 1.
        assertEquals(1, PosServer.integer(server.find("employees", "userId", 10012), "teamId"));
    }

    @Test
    public void rejectingCheckedRequestsInABatch() throws Exception {
        // A different user and store are used so that team 2's request is the one listed.
        signIn("16222222222", "3329");
        TeamMemberRequestActivity activity = open(2, "徐汇飞鹰队");
        RecyclerView requests = list(activity);
        await(() -> requests.getAdapter().getItemCount() == 1);
        menu(activity, R.id.action_search); // 管理
        // In manage mode a row click checks the request, so the bottom button acts on it.
        row(requests, 0).performClick();
        activity.findViewById(R.id.tv_bottom_selector_left).performClick(); // 全部拒绝
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定拒绝选中的1位员工的申请吗？", text(confirm.getWindow().getDecorView(), R.id.tv_store_status_title));
        confirm.findViewById(R.id.tv_store_status_left).performClick();
        await(() -> requests.getAdapter().getItemCount() == 0);
        // The rejected request has status 2, and its employee, 10010, keeps teamId 0.
        assertEquals(2, PosServer.integer(server.find("teamApplies", "id", 2), "status"));
        assertEquals(0, PosServer.integer(server.find("employees", "userId", 10010), "teamId"));
    }

    @Test
    public void aFullTeamRefusesMoreMembers() throws Exception {
        // Team 1 has 4 members, so a limit of 4 leaves no free place.
        server.find("teams", "teamId", 1).addProperty("memberLimit", 4);
        HashMap<String, String> p = new HashMap<>();
        p.put("teamId", "1");
        JsonObject apply = json("team/getTeamEmployeeApplyList", p).getAsJsonArray("data").get(0).getAsJsonObject();
        // teamNum minus memberNum gives the free places, 4 − 4 = 0.
        assertEquals(0, apply.get("teamNum").getAsInt() - apply.get("memberNum").getAsInt());
        p.put("id", "1");
        p.put("operate", "1");
        // operate 1 (approve) is refused because the team is full.
        assertEquals("静安先锋队人数已达上限", json("team/approveTeamEmployeeApply", p).get("msg").getAsString());
        p.put("operate", "2");
        // operate 2 still succeeds when the team is full, and repeating it on the same id reports
        // that the request is already handled.
        assertEquals(0, json("team/approveTeamEmployeeApply", p).get("code").getAsInt());
        assertEquals("该申请已处理", json("team/approveTeamEmployeeApply", p).get("msg").getAsString());
    }
}
