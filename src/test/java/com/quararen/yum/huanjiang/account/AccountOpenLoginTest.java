/*
 * Tries each of the three open sign-in buttons on the login screen reached from the me tab. Each
 * round checks the signed-in name and the platform the server recorded, then logs out through
 * settings so the next round starts logged out. buttons, names and the platform array are indexed
 * together by i.
 */
package com.quararen.yum.huanjiang.account;

import android.app.Activity;
import android.view.View;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.setting.SettingActivity;
import com.quararen.yum.huanjiang.wxapi.WXEntryActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountOpenLoginTest extends AccountJobs {
    /** Job 4: QQ, WeChat and Weibo sign-in from the me tab, each ended by logging out in settings. */
    @Test
    public void openSignInThenLogOut() throws Exception {
        MainsActivity main = main();
        View me = me(main);
        int[] buttons = {R.id.iv_login_qq, R.id.iv_login_wx, R.id.iv_login_sina};
        String[] names = {"QQ用户", "微信用户", "微博用户"};
        for (int i = 0; i < 3; i++) {
            me.findViewById(R.id.login_info).performClick();
            LoginActivity l = next(main, LoginActivity.class);
            click(l, buttons[i]);
            // The second button starts WXEntryActivity; next checks that and builds it so the
            // sign-in can go on.
            if (i == 1) next(l, WXEntryActivity.class);
            waitUntil(() -> AccountHelper.isLogin() && l.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
            String name = names[i];
            waitUntil(() -> text(me, R.id.tv_name).equals(name));
            cookie = appCookie();
            // The user's platform is the sign-in type (QQ 2, WeChat 1, Weibo 3): the red envelope reads it.
            assertTrue(post("api/user/info").contains("\"platform\":" + new int[]{2, 1, 3}[i]));

            me.findViewById(R.id.ll_setting).performClick();
            SettingActivity s = next(main, SettingActivity.class);
            click(s, R.id.rl_del_account);
            confirm();
            // Logging out must close settings and bring back the login button before the next
            // round clicks login_info.
            waitUntil(() -> s.isFinishing() && !AccountHelper.isLogin()
                    && me.findViewById(R.id.personal_login_button).getVisibility() == View.VISIBLE);
        }
    }
}
