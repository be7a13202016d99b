/*
 * Signs a fresh user in with a password from the me tab's login entry, checking the empty and
 * wrong password refusals first and then what the me tab shows once signed in.
 */
package com.quararen.yum.huanjiang.account;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountLoginTest extends AccountJobs {
    /** Job 1: password sign-in from the me tab; the me tab shows the user's name and avatar. */
    @Test
    public void passwordLoginShowsUserOnMeTab() throws Exception {
        String m = newUser("secret1");
        MainsActivity main = main();
        View me = me(main);
        assertEquals(View.VISIBLE, me.findViewById(R.id.personal_login_button).getVisibility());
        me.findViewById(R.id.login_info).performClick();
        LoginActivity l = next(main, LoginActivity.class);

        type(l, R.id.et_username, m);
        click(l, R.id.btn_login);
        // An empty password is refused at once without waiting for the server; the wrong password
        // below needs waitUntil because that refusal comes back from the server.
        assertEquals("请输入密码", toast());
        type(l, R.id.et_password, "wrong12");
        click(l, R.id.btn_login);
        waitUntil(() -> "密码错误".equals(toast()));
        assertFalse(AccountHelper.isLogin());

        type(l, R.id.et_password, "secret1");
        click(l, R.id.btn_login);
        waitUntil(() -> AccountHelper.isLogin() && l.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode()); // a caller waiting for the result
        // Two cookies, each a yum_-prefixed name with a word value, joined by "; ".
        assertTrue(appCookie().matches("yum_\\w+=\\w+; yum_\\w+=\\w+"));
        // The default nickname is 环江网友 plus the number from its eighth character on; for an
        // 11-digit number, that is its last four digits.
        waitUntil(() -> text(me, R.id.tv_name).equals("环江网友" + m.substring(7)));
        assertEquals(View.GONE, me.findViewById(R.id.personal_login_button).getVisibility());
        waitUntil(() -> ((ImageView) me.findViewById(R.id.iv_avatar)).getDrawable() != null);
    }
}
