/*
 * Drives TaskDetailsActivity through Robolectric with the three extras a task row passes: taskId,
 * taskType and numOrMoney. Each test signs in as an employee of store 1516 before opening the
 * activity, because setup makes the activity request its data at once. Each test then waits for
 * loaded text to appear before asserting anything. One test checks the title, tag, status, reward,
 * goal, progress sums, end date and the employee's rank. The other presses the share button and
 * completes a Wechat share, then reads what ShareSDK recorded.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import static com.veltavel.microPos.Activity.TaskManagerActivityTest.text;
import static org.junit.Assert.assertEquals;

/** A task's detail, opened as TaskListItemClickListener opens it, and sharing the task. */
public class TaskDetailsActivityTest extends AppTestCase {

    /**
     * setup() takes the activity through create, start and resume, so its requests have already
     * been sent when this returns.
     */
    private static TaskDetailsActivity open(String taskId, int taskType, int numOrMoney) {
        Intent intent = new Intent().putExtra("taskId", taskId).putExtra("taskType", taskType).putExtra("numOrMoney", numOrMoney);
        return Robolectric.buildActivity(TaskDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsInfoProgressRankAndStaffRanking() throws Exception {
        signIn("16333333333", "1516");
        TaskDetailsActivity activity = open("1", 2, 1);
        View root = activity.getWindow().getDecorView();
        // The list is the activity's ListView, whose adapter count includes the header and footer
        // views as well as the data rows.
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // header, footer and XListView's own header around the title row and the 10 employees
        await(() -> list.getAdapter().getCount() == 14 && text(root, R.id.tv_task_details_staff_ranking).length() > 0);
        assertEquals("春季新品冲刺", text(root, R.id.tv_task_detail_good));
        assertEquals("促销", text(root, R.id.tv_reposrtSales_tag));
        assertEquals("进行中", text(root, R.id.tv_task_detail_underway));
        assertEquals("奖励 200 金币", text(root, R.id.tv_task_detail_goods));
        assertEquals("目标：销售 20000.00 元", text(root, R.id.tv_task_detail_goal));
        // With 6800.00 sold of the 20000.00 goal, the remainder is 20000 − 6800 = 13200.00, which
        // is the second figure.
        assertEquals("已售 6800.00 元，还差 13200.00 元", text(root, R.id.tv_report_taskdetail_sales));
        // The end date is 10 days after server.today(), so this expectation holds whichever day
        // the test runs.
        assertEquals("截止日期：" + server.today().plusDays(10), text(root, R.id.tv_task_detail_endTime));
        assertEquals("我的排名：第4名 / 共10人", text(root, R.id.tv_task_details_staff_ranking));
    }

    @Test
    public void sharesTheTaskLink() throws Exception {
        signIn("16333333333", "1516");
        // Clearing the recorded share means lastShareParams can only come from this test's click.
        ShareSDK.clearLastShare();
        TaskDetailsActivity activity = open("1", 2, 1);
        View root = activity.getWindow().getDecorView();
        // The share button is pressed only after the title has loaded, because the shared title
        // and link come from the loaded task.
        await(() -> "春季新品冲刺".equals(text(root, R.id.tv_task_detail_good)));
        activity.findViewById(R.id.btn_task_share).performClick();
        // lastShown is the share panel the button opened, and sharing it to Wechat.NAME acts as
        // the user's tap on that platform.
        OnekeyShare.lastShown.share(activity, Wechat.NAME);
        assertEquals("春季新品冲刺", ShareSDK.lastShareParams.getTitle());
        // The link joins the server URL, task id 1, the task image URL, storeid 1516, an empty
        // salesid and the signed-in employee 10003.
        assertEquals(server.url() + "/web/task/1?id=" + server.url() + "/img/task_detail_1.png&storeid=1516&salesid=&employeeId=10003",
                ShareSDK.lastShareParams.getUrl());
    }
}
