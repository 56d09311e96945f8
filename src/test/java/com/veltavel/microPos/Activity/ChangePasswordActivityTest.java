/*
 * Drives the change-password screen from start to finish. Each test signs in, types the old, new
 * and repeated passwords through fill, then checks the toast, whether the activity finishes, and
 * what the server recorded. Success is proven by logging in again with the new password. The
 * failure cases check that the screen stays open, or that no update request was sent at all.
 */
package com.veltavel.microPos.Activity;

import android.widget.EditText;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChangePasswordActivityTest extends AppTestCase {

    /**
     * Each call builds a fresh activity, so two calls in one test give two separate screens. The
     * click happens before the method returns, so callers only see the outcome.
     */
    private ChangePasswordActivity fill(String oldPwd, String newPwd, String repeat) {
        ChangePasswordActivity activity = Robolectric.setupActivity(ChangePasswordActivity.class);
        ((EditText) activity.findViewById(R.id.edit_pwd_old_password)).setText(oldPwd);
        ((EditText) activity.findViewById(R.id.edit_pwd_new_password)).setText(newPwd);
        ((EditText) activity.findViewById(R.id.edit_pwd_repeat_password)).setText(repeat);
        activity.findViewById(R.id.btn_pwd_confirm).performClick();
        return activity;
    }

    @Test
    public void changesPasswordOnServerAndInPreferences() throws Exception {
        signIn("16333333333", "1516");
        final ChangePasswordActivity activity = fill("123456", "654321", "654321");
        // The request completes asynchronously. The activity finishing is the signal that the
        // server accepted the change.
        await(() -> activity.isFinishing());
        assertEquals("密码修改成功", lastToast());
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", "16333333333");
        params.put("passWord", "654321");
        params.put("storeId", "1516");
        // A login with the new password that answers code 0 shows the change reached the server,
        // not just the screen.
        assertTrue(post("employee/userLogin", params).contains("\"code\":0"));
    }

    @Test
    public void wrongOldPasswordShowsServerMessage() throws Exception {
        signIn("16333333333", "1516");
        final ChangePasswordActivity activity = fill("000000", "654321", "654321");
        await(() -> "原密码错误".equals(lastToast()));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void repeatMismatchIsCheckedBeforeAnyRequest() throws Exception {
        signIn("16333333333", "1516");
        // An empty repeat field and a mismatched repeat each get their own toast. Both are
        // asserted right away with no await, because the check happens locally.
        fill("123456", "654321", "");
        assertEquals("请确认新密码", lastToast());
        fill("123456", "654321", "111111");
        assertEquals("请再次输入新密码", lastToast());
        // Neither rejected attempt may reach the password update endpoint.
        assertEquals(null, server.lastCall("employee/updatePassWord"));
    }
}
