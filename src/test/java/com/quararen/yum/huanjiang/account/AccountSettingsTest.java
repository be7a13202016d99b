/*
 * Walks the settings screen in one pass: clearing the cache, switch values kept in shared
 * preferences across a restart of the screen, the three page links, the update check, feedback,
 * and the channel reload that ends at the welcome screen.
 */
package com.quararen.yum.huanjiang.account;

import android.app.Application;
import android.view.View;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.module.me.FeedbackActivity;
import com.quararen.yum.huanjiang.module.setting.SettingActivity;
import com.quararen.yum.huanjiang.module.start.welcome.WelcomeActivity;
import com.quararen.yum.huanjiang.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountSettingsTest extends AccountJobs {
    /** Job 7: cache size and clearing, switches kept across starts, pages, update check, feedback, channel reload. */
    @Test
    public void settingsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File junk = new File(app.getCacheDir(), "junk.bin");
        // 5000 bytes in the cache directory make sure the size shown is not 0KB.
        Files.write(junk.toPath(), new byte[5000]);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View v = s.getWindow().getDecorView();
        assertNotEquals("0KB", text(v, R.id.tv_cache_size));
        click(s, R.id.rl_clean_cache);
        confirm();
        // The size label reads 0KB right after confirming, while the file deletion and the toast
        // come later.
        assertEquals("0KB", text(v, R.id.tv_cache_size));
        waitUntil(() -> !junk.exists() && "缓存已清除".equals(toast()));

        // Data saver on, push off; on the next start a tap flips each back only if it was kept.
        click(s, R.id.rl_sllms);
        click(s, R.id.rl_notifycheck);
        s.finish();
        // A new instance, which has to read the switches back from preferences.
        s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(s, R.id.rl_sllms);
        click(s, R.id.rl_notifycheck);
        // The defaults are the opposite of the expected values, so a key that was never written
        // fails the check.
        assertEquals(false, SPUtils.get(app, "省流量模式", true));
        assertEquals(true, SPUtils.get(app, "消息推送", false));

        for (int id : new int[]{R.id.rl_about, R.id.rl_privacy, R.id.rl_agreement}) {
            click(s, id);
            String url = shadowOf(s).getNextStartedActivity().getStringExtra("url");
            // Drops scheme and host to ask the stub server for the page, whose body must hold a
            // heading followed by a paragraph; the URL serves as the failure message.
            assertTrue(url, post(url.replaceFirst("^https?://[^/]+/", "")).contains("</h1><p>"));
        }
        click(s, R.id.rl_check_version);
        waitUntil(() -> "已经是最新版本".equals(toast()));

        click(s, R.id.rl_feedback);
        FeedbackActivity f = next(s, FeedbackActivity.class);
        click(f, R.id.btn_submit);
        assertEquals("请输入反馈内容", toast());
        type(f, R.id.et_content, "希望增加夜间模式/字体设置");
        click(f, R.id.btn_submit);
        waitUntil(() -> f.isFinishing() && "感谢您的反馈".equals(toast()));

        click(s, R.id.ll_updatecolumn);
        // A final copy of s, because the lambda cannot capture s once it has been reassigned.
        SettingActivity last = s;
        waitUntil(() -> last.isFinishing() && "更新成功".equals(toast()));
        // Reloading channels restarts the app at WelcomeActivity.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
