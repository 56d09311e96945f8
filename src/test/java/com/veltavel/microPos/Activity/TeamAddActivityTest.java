/*
 * Walks the three-screen team creation flow, then checks the stored team and the server's addTeam
 * checks. fill completes TeamAddActivity's form and taps next. The test builds TeamAddMberActivity
 * from the intent started for result, and LeaderSelectorActivity from the members screen's
 * request. Each result is handed back by hand with receiveResult: the leader result sets the
 * leader's name, the members screen finishes with code 112, and passing 112 back to
 * TeamAddActivity finishes it too.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import static com.veltavel.microPos.Activity.TaskManagerActivityTest.json;
import static com.veltavel.microPos.Activity.TaskManagerActivityTest.row;
import static com.veltavel.microPos.Activity.TaskManagerActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a team: TeamAddActivity, then the members and leader (TeamAddMberActivity, LeaderSelectorActivity). */
public class TeamAddActivityTest extends AppTestCase {

    /** Fills the first step; role is the row of the default role to pick, -1 to turn recruiting off. */
    private static TeamAddActivity fill(String name, String limit, int role) throws Exception {
        // setupActivity starts the screen with no extras, as a fresh team form.
        TeamAddActivity add = Robolectric.setupActivity(TeamAddActivity.class);
        if (role < 0) {
            // A negative role taps the recruit toggle instead of choosing a role; the blank-limit
            // test uses this.
            add.findViewById(R.id.iv_team_recruit).performClick();
        } else {
            RecyclerView roles = (RecyclerView) add.findViewById(R.id.rv_team_add);
            // The 4 role rows must be loaded before one is picked; in the first test, row 2 is
            // stored as defaultRole "clerk".
            await(() -> roles.getAdapter().getItemCount() == 4);
            row(roles, role).performClick();
        }
        ((EditText) add.findViewById(R.id.et_team_add_Name)).setText(name);
        ((EditText) add.findViewById(R.id.et_team_limit_count)).setText(limit);
        // Next is tapped only after the name and limit are set, because that step reads both
        // fields.
        add.findViewById(R.id.tv_team_add_next).performClick();
        return add;
    }

    private static RecyclerView list(Activity activity, int id) {
        return ((PullLoadMoreRecyclerView) activity.findViewById(id)).getRecyclerView();
    }

    @Test
    public void createsTheTeamWhichThenShowsAsMyTeam() throws Exception {
        signIn("16111111111", "1516");
        // The limit of 5 shows on the next screen as at most 4 selectable members.
        TeamAddActivity add = fill("新锐队", "5", 2); // 店员
        // The members screen was started for result, and step2 keeps the request so that its
        // result can be returned to add later.
        ShadowActivity.IntentForResult step2 = shadowOf(add).getNextStartedActivityForResult();
        TeamAddMberActivity members = Robolectric.buildActivity(TeamAddMberActivity.class, step2.intent).setup().get();
        RecyclerView picker = list(members, R.id.rv_team_add_member);
        // Row 0 is the search header, so the two people are rows 1 and 2.
        await(() -> picker.getAdapter().getItemCount() == 3); // search header, 王建国, 何立
        // Row 2 is 何立, user 10012, the signed-in user, so the counter becomes 1 of 4.
        row(picker, 2).performClick();
        assertEquals("已选队员 1/4 人", text(members.getWindow().getDecorView(), R.id.tv_team_add_member_count));

        members.findViewById(R.id.rl_team_add_leader).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(members).getNextStartedActivityForResult();
        LeaderSelectorActivity leaders = Robolectric.buildActivity(LeaderSelectorActivity.class, pick.intent).setup().get();
        RecyclerView leaderList = list(leaders, R.id.rv_leader_selector);
        await(() -> leaderList.getAdapter().getItemCount() == 3);
        // Picking a row finishes the leader screen with a result intent, which receiveResult then
        // delivers to the members screen.
        row(leaderList, 1).performClick();
        assertTrue(leaders.isFinishing());
        shadowOf(members).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(leaders).getResultIntent());
        assertEquals("王建国", text(members.getWindow().getDecorView(), R.id.tv_team_add_leader_name));

        members.findViewById(R.id.tv_team_add_member_confirm).performClick();
        await(members::isFinishing);
        // 112 is the result code that TeamAddActivity is handed below, after which it finishes.
        assertEquals(112, shadowOf(members).getResultCode());
        shadowOf(add).receiveResult(step2.intent, 112, null);
        assertTrue(add.isFinishing());

        HashMap<String, String> p = new HashMap<>();
        // The team holds 何立 (10012) and the leader 王建国, so teamNums is 2 and isLeader is 0 for
        // 10012.
        p.put("userId", "10012");
        JsonObject team = json("team/myTeamInfo", p).getAsJsonObject("data");
        assertEquals("新锐队", team.get("teamName").getAsString());
        assertEquals("王建国", team.get("teamLeader").getAsString());
        assertEquals(2, team.get("teamNums").getAsInt());
        assertEquals(0, team.get("isLeader").getAsInt());
        assertEquals("clerk", team.get("defaultRole").getAsString());
        // Recruiting stays on, because fill only taps the toggle for a negative role.
        assertEquals(1, team.get("allowedRecruit").getAsInt());
    }

    @Test
    public void aBlankMemberLimitIsAskedFor() throws Exception {
        signIn("16111111111", "1516");
        // A role of -1 turns recruiting off and leaves the limit blank.
        TeamAddActivity add = fill("新锐队", "", -1);
        assertEquals("请输入团队人数上限", lastToast());
        // No next screen was started, so a blank limit stops the flow at the first step.
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void membersMustBeFreeAndFitTheLimit() throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("storeId", "1516");
        p.put("userId", "10001");
        p.put("teamName", "新锐队");
        // A limit of 1 with two members fails on the size check before any other check.
        p.put("teamNum", "1");
        p.put("allowedRecruit", "1");
        p.put("defaultRole", "clerk");
        p.put("teamLeader", "10001");
        p.put("teamMember", "10012,10001");
        assertEquals("所选人数超过团队人数上限", json("team/addTeam", p).get("msg").getAsString());
        p.put("teamNum", "5");
        p.put("teamMember", "10003,10001");
        // 10003 (张伟) already belongs to a team, so the whole request is refused.
        assertEquals("张伟已加入其他团队", json("team/addTeam", p).get("msg").getAsString());
        p.put("teamName", "静安先锋队");
        // The leading comma leaves an empty first id, and the name 静安先锋队 already exists, so the
        // name check answers.
        p.put("teamMember", ",10001");
        assertEquals("团队名称已存在", json("team/addTeam", p).get("msg").getAsString());
        p.put("teamName", "新锐队");
        // A blank defaultRole is rejected with its own message.
        p.put("defaultRole", "");
        assertEquals("请选择角色", json("team/addTeam", p).get("msg").getAsString());
        // None of the refused calls stored a team, so the table still holds 2.
        assertEquals(2, server.table("teams").size());
    }
}
