/*
 * Robolectric tests for the forgot-password screen. requestCode types a phone number, waits for
 * the screen to resolve that phone's store and asks for an SMS code. The tests then read the
 * issued code from the test server through LoginApi, or choose a wrong one, and submit a new
 * password. Success is confirmed by logging in with the new password through the server API.
 */
package com.veltavel.microPos.Activity;

import android.widget.EditText;

import com.veltavel.microPos.AppTestCase;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

import standin.LoginApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ForgetPasswordActivityTest extends AppTestCase {

    private static void type(ForgetPasswordActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Typing the account triggers a store lookup, and the code button is only pressed after
     * selectedStoreId becomes 1516. The button must be disabled right after the click, before the
     * server's confirmation toast arrives.
     */
    private ForgetPasswordActivity requestCode() throws Exception {
        final ForgetPasswordActivity activity = Robolectric.setupActivity(ForgetPasswordActivity.class);
        type(activity, R.id.et_forget_account, "16333333333");
        await(() -> activity.selectedStoreId == 1516);
        activity.findViewById(R.id.btn_reset_verCode_btn).performClick();
        assertTrue(!activity.findViewById(R.id.btn_reset_verCode_btn).isEnabled());
        await(() -> "验证码已发送".equals(lastToast()));
        return activity;
    }

    @Test
    public void resetsPasswordWithTheSmsCode() throws Exception {
        final ForgetPasswordActivity activity = requestCode();
        // Reads the code the test server issued for this phone.
        String code = LoginApi.authCode(server, "16333333333");
        assertNotNull(code);
        type(activity, R.id.et_validate_code, code);
        type(activity, R.id.et_new_password, "abcdef");
        type(activity, R.id.et_confirm_password, "abcdef");
        activity.findViewById(R.id.tv_forget_reset_password).performClick();
        await(() -> activity.isFinishing());
        assertEquals("密码重置成功", lastToast());
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", "16333333333");
        params.put("passWord", "abcdef");
        params.put("storeId", "1516");
        // A response containing code 0 shows the new password is now accepted for this phone and
        // store.
        assertTrue(post("employee/userLogin", params).contains("\"code\":0"));
    }

    @Test
    public void wrongCodeShowsServerMessage() throws Exception {
        final ForgetPasswordActivity activity = requestCode();
        // Picks a code that is sure to differ from the issued one: "111111" if the issued code
        // happens to be "000000", otherwise "000000".
        type(activity, R.id.et_validate_code, "000000".equals(LoginApi.authCode(server, "16333333333")) ? "111111" : "000000");
        type(activity, R.id.et_new_password, "abcdef");
        type(activity, R.id.et_confirm_password, "abcdef");
        activity.findViewById(R.id.tv_forget_reset_password).performClick();
        await(() -> "验证码错误".equals(lastToast()));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void codeNeedsPhoneAndStoreFirst() throws Exception {
        ForgetPasswordActivity activity = Robolectric.setupActivity(ForgetPasswordActivity.class);
        // With no phone typed, and then with a seven-digit number, the screen refuses locally. The
        // final check proves no authCode request reached the server.
        activity.findViewById(R.id.btn_reset_verCode_btn).performClick();
        assertEquals("请输入手机号", lastToast());
        type(activity, R.id.et_forget_account, "1633333");
        activity.findViewById(R.id.btn_reset_verCode_btn).performClick();
        assertEquals("请输入正确的手机号", lastToast());
        assertEquals(null, server.lastCall("employee/authCode"));
    }
}
