/*
 * Drives two red-envelope paths to a claim. In the first, a password user signs in from the
 * envelope screen and binds WeChat. In the second, a WeChat user binds a phone, first entering a
 * rejected code and then the stub server's SMS code. Each path ends in claim, which reads the
 * amount off the main screen's dialog.
 */
package com.quararen.yum.huanjiang.account;

import android.view.View;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.redenvelope.EnvelopeActivity;
import com.quararen.yum.huanjiang.module.redenvelope.RegActivity;
import com.quararen.yum.huanjiang.ui.dialog.RedEnvelopeDialog;
import com.quararen.yum.huanjiang.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

/** Job 8: the red envelope, from logged out or with the WeChat or phone binding missing. */
public class AccountEnvelopeTest extends AccountJobs {
    @Test
    public void passwordUserBindsWechatThenClaims() throws Exception {
        MainsActivity main = main();
        EnvelopeActivity e = Robolectric.buildActivity(EnvelopeActivity.class).setup().get();
        // While signed out, this tap leads to LoginActivity.
        click(e, R.id.bt_get);
        next(e, LoginActivity.class);
        String m = newUser("envpass1");
        login(m, "envpass1");
        // Once signed in without WeChat, the same tap leads to WXEntryActivity.
        click(e, R.id.bt_get);
        next(e, WXEntryActivity.class);
        waitUntil(e::isFinishing);
        claim(main);
    }

    @Test
    public void wechatUserBindsPhoneThenClaims() throws Exception {
        MainsActivity main = main();
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(l, R.id.iv_login_wx);
        next(l, WXEntryActivity.class);
        waitUntil(AccountHelper::isLogin);
        EnvelopeActivity e = Robolectric.buildActivity(EnvelopeActivity.class).setup().get();
        click(e, R.id.bt_get);
        RegActivity r = next(e, RegActivity.class);
        String m = phone();
        type(r, R.id.et_photo, m);
        click(r, R.id.btn_send);
        waitUntil(() -> "验证码已发送".equals(toast()));
        // 000000 is expected to be refused, which checks the error toast before the real code is
        // tried.
        type(r, R.id.et_code, "000000");
        click(r, R.id.bt_login);
        waitUntil(() -> "验证码错误或已过期".equals(toast()));
        type(r, R.id.et_code, SERVER.smsCode(m));
        click(r, R.id.bt_login);
        // Both the registration screen and the envelope screen close after binding.
        waitUntil(() -> r.isFinishing() && e.isFinishing());
        claim(main);
    }

    /** The main screen's dialog shows the amount; its button has it sent and closes. */
    private static void claim(MainsActivity main) throws Exception {
        waitUntil(() -> main.dialog != null && main.dialog.isShowing());
        RedEnvelopeDialog d = main.dialog;
        View v = d.getWindow().getDecorView();
        // For example, "1.5 元" becomes 1.5, which must be above 0, and the toast must then read
        // 红包1.5元已发放.
        String price = text(v, R.id.tv_price).replace(" 元", "");
        assertTrue(price, Double.parseDouble(price) > 0);
        v.findViewById(R.id.bt_get_red).performClick();
        waitUntil(() -> !d.isShowing());
        assertEquals("红包" + price + "元已发放", toast());
    }
}
