/*
 * Runs the two SMS-code flows against the stub server. Sign-up refuses a wrong code, then
 * registers the number with the right one. Password reset makes the old password stop working.
 * SERVER.smsCode reads the code the server sent to a number, so no test depends on a fixed code.
 */
package com.quararen.yum.huanjiang.account;

import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.account.RegActivity;
import com.quararen.yum.huanjiang.module.account.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class AccountRegTest extends AccountJobs {
    /** Job 2: sign up with an SMS code (a wrong code gets the server's refusal), then log in. */
    @Test
    public void signUpWithSmsCodeThenLogIn() throws Exception {
        String m = phone();
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(l, R.id.btn_regist);
        RegActivity r = next(l, RegActivity.class);
        type(r, R.id.et_mobile, m);
        click(r, R.id.btn_request_verification_code);
        waitUntil(() -> "验证码已发送".equals(toast()));
        String code = SERVER.smsCode(m);
        assertNotNull(code);

        type(r, R.id.et_password, "newpass1");
        // Picks a code that must differ from the real one: 654321 if the real code is 123456,
        // otherwise 123456.
        type(r, R.id.et_verification_code, code.equals("123456") ? "654321" : "123456");
        click(r, R.id.btn_reg);
        waitUntil(() -> "验证码错误或已过期".equals(toast()));
        // A refused sign-up keeps the screen open for another try.
        assertFalse(r.isFinishing());

        type(r, R.id.et_verification_code, code);
        click(r, R.id.btn_reg);
        waitUntil(() -> r.isFinishing() && "注册成功".equals(toast()));
        login(m, "newpass1");
        assertEquals(m, AccountHelper.getUser().getName());
    }

    /** Job 3: reset the password with a code; success shows and only the new password works. */
    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        String m = newUser("oldpass1");
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(l, R.id.tv_forget);
        ResetPasswordActivity r = next(l, ResetPasswordActivity.class);
        type(r, R.id.et_phone_number, m);
        click(r, R.id.btn_request_verification_code);
        waitUntil(() -> "验证码已发送".equals(toast()));
        TextView send = r.findViewById(R.id.btn_request_verification_code);
        // Advances the main looper 61 seconds so the countdown begun by the code request has run
        // out and the send button is enabled again.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(send.isEnabled());

        type(r, R.id.et_verification_code, SERVER.smsCode(m));
        type(r, R.id.et_password, "newpass2");
        click(r, R.id.btn_confirm);
        waitUntil(() -> "密码已重置，请登录".equals(toast()));
        // A reset is not a code request: the send button must not start another countdown.
        assertTrue(send.isEnabled());

        // A fresh login screen, where the server must now refuse the old password.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.et_username, m);
        type(again, R.id.et_password, "oldpass1");
        click(again, R.id.btn_login);
        waitUntil(() -> "密码错误".equals(toast()));
        login(m, "newpass2");
    }
}
