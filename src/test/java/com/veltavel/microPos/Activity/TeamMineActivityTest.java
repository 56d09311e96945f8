/*
 * Drives TeamMineActivity under Robolectric against the in-process server's data for store 1516.
 * As the leader 13800000005 it checks the team header, today's four-row ranking, the invite dialog
 * whose WeChat button shares a join link built from the stored path, and the screens started from
 * the member-list row and the notification item. A second case signs in as 16111111111 and checks
 * that the member-list row then starts nothing. Both cases use AppTestCase.await to pump the main
 * looper until replies from worker threads land.
 */
package com.veltavel.microPos.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.staff.TeamInfoResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static com.veltavel.microPos.Activity.TaskManagerActivityTest.row;
import static com.veltavel.microPos.Activity.TaskManagerActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My team (TeamMineActivity): info, today's ranking, the invite QR, and the ways to its member screens. */
public class TeamMineActivityTest extends AppTestCase {

    @Test
    public void leaderSeesTeamRankingAndInvitesByQr() throws Exception {
        signIn("13800000005", "1516");
        // The join path is stored before the activity starts so the shared link is built from it.
        // The assertion below expects storeId kept and teamId 1 and employeeId 10005 appended for
        // this leader.
        UserPreferences.setCkyEmployeePath(context(), server.url() + "/web/join/maker?storeId=1516");
        // Clears the recorded share so the platform and params checked after the WeChat click can
        // only come from that click.
        ShareSDK.clearLastShare();
        TeamMineActivity activity = Robolectric.setupActivity(TeamMineActivity.class);
        View root = activity.getWindow().getDecorView();
        RecyclerView ranking = (RecyclerView) activity.findViewById(R.id.rv_team_mine);
        // Waits on the ranking count alone; the header texts are read right after, so they must
        // have arrived no later than the ranking rows.
        await(() -> ranking.getAdapter().getItemCount() == 4);
        assertEquals("团队名称：静安先锋队", text(root, R.id.tv_team_mine_name));
        assertEquals("队长：刘洋", text(root, R.id.tv_team_mine_lead));
        assertEquals("团队人数：4 人", text(root, R.id.tv_team_mine_num));
        assertEquals("团队今日销售额：532.00元", text(root, R.id.tv_team_mine_team_sale));
        View first = row(ranking, 0);
        assertEquals("张伟", text(first, R.id.tv_mine_name));
        assertEquals("178.00", text(first, R.id.tv_mine_sale));

        shadowOf(activity).clickMenuItem(R.id.action_search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_code_wechat).performClick();
        assertEquals(Wechat.NAME, ShareSDK.lastSharePlatform);
        assertEquals(server.url() + "/web/join/maker?storeId=1516&teamId=1&employeeId=10005", ShareSDK.lastShareParams.getUrl());

        activity.findViewById(R.id.rl_List_of_players).performClick();
        Intent players = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamListActivity.class.getName(), players.getComponent().getClassName());
        // TeamListActivity gets the team id as an int extra. The notification item's screen gets a
        // whole TeamInfo object under the same key, so the two reads differ.
        assertEquals(1, players.getIntExtra("team_team_id", 0));
        shadowOf(activity).clickMenuItem(R.id.action_notification);
        Intent requests = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, ((TeamInfoResponse.TeamInfo) requests.getSerializableExtra("team_team_id")).teamId);
    }

    @Test
    public void playerListDoesNothingWithoutATeam() throws Exception {
        signIn("16111111111", "1516");
        TeamMineActivity activity = Robolectric.setupActivity(TeamMineActivity.class);
        // Waits until the myTeamInfo request has reached the server, so the click below comes
        // after the screen asked for its team.
        await(() -> server.lastCall("team/myTeamInfo") != null);
        activity.findViewById(R.id.rl_List_of_players).performClick();
        // A null intent means the click started no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
