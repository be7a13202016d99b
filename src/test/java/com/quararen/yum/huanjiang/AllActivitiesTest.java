/*
 * Reads the manifest's activities and builds each one through Robolectric with the same intent,
 * then drains the main looper so crashes in posted work surface too. Each failure is logged and
 * added to one report, and the test fails if any was recorded.
 */
package com.quararen.yum.huanjiang;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quararen.yum.huanjiang.model.entities.NewsCateBean;
import com.quararen.yum.huanjiang.model.entities.NewsItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.junit.Assert.assertTrue;

/** Every activity the manifest declares opens under Robolectric without a crash. */
public class AllActivitiesTest extends ServerTestCase {
    @Test
    public void everyDeclaredActivityStarts() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.quararen.yum.huanjiang", PackageManager.GET_ACTIVITIES);
        // Makes sure the manifest lookup returned the full list, so an empty list cannot pass.
        assertTrue(info.activities.length > 40);
        StringBuilder failed = new StringBuilder();
        for (ActivityInfo a : info.activities) {
            try {
                // A declared class that is not an Activity throws here, and that failure is
                // recorded too.
                Class<? extends Activity> c = Class.forName(a.name).asSubclass(Activity.class);
                Robolectric.buildActivity(c, extrasFor(c)).setup();
                ShadowLooper.idleMainLooper();
            } catch (Throwable t) {
                failed.append(a.name).append(": ").append(t).append('\n');
                t.printStackTrace();
            }
        }
        assertTrue(failed.toString(), failed.length() == 0);
    }

    /** The two screens that are only ever started with their extras get them. */
    private static Intent extrasFor(Class<?> c) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        NewsCateBean.DataBean cate = new NewsCateBean.DataBean();
        // Every activity gets both extras; screens that ignore them are unaffected.
        intent.putExtra("cateBean", cate);
        ArrayList<NewsItem.DataBean> list = new ArrayList<>();
        list.add(new NewsItem.DataBean());
        intent.putExtra("list", list);
        return intent;
    }
}
