/*
 * Covers the inquiries tab and the publish, view and comment path for an inquiry. The tab test
 * reads the two web pages' titles and loaded addresses. The second test builds an inquiry from a
 * Parcel with a video file and runs it through the background publisher three times. A failed
 * video upload and a failed publish each give the failure notice before the third run succeeds. It
 * then opens the inquiry from my inquiries, pages through its comments and adds one. Finally it
 * opens inquiry 1 with a failing first load, checks that a comment sent meanwhile is not posted,
 * and retries the load by tapping the error view.
 */
package com.quararen.yum.huanjiang.baoliao;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.model.entities.WenzhengBean;
import com.quararen.yum.huanjiang.model.entities.WenzhengModle;
import com.quararen.yum.huanjiang.module.me.MyWenzhengActivity;
import com.quararen.yum.huanjiang.module.web.WebFragment;
import com.quararen.yum.huanjiang.module.wenzheng.activities.WenzhengDetailsActivity;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.service.ServerTaskUtils;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WenzhengTest extends BaoliaoJobs {
    /** Job 4: the inquiries tab shows its two web pages as tabs. */
    @Test
    public void inquiriesTabShowsTwoWebPages() throws Exception {
        // Tab 3 is the inquiries fragment; page 1 is titled 县长信箱.
        ViewPager vp = tab(3, "wenzheng").getView().findViewById(R.id.viewPager);
        assertEquals("县长信箱", vp.getAdapter().getPageTitle(1));
        for (int i = 0; i < 2; i++) {
            // Each page is selected first, and its web view is awaited before the address it
            // loaded is compared.
            vp.setCurrentItem(i);
            WebFragment f = (WebFragment) ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(i);
            waitUntil(() -> f.mWebView != null);
            assertEquals(i == 0 ? "http://politics.example/politicsWeb/index.html" : "http://www.county.example/hdjl/xzxx/",
                    shadowOf(f.mWebView).getLastLoadedUrl());
        }
    }

    /** Job 4: an inquiry with a video goes up through the background publisher; my inquiries opens it with its department, comments paged and a new comment. */
    @Test
    public void publishedInquiryOpensFromMyInquiries() throws Exception {
        login();
        Application app = RuntimeEnvironment.getApplication();
        File clip = new File(app.getFilesDir(), "clip.mp4");
        try (FileOutputStream o = new FileOutputStream(clip)) {
            o.write("mp4 clip bytes".getBytes());
        }
        // The values are written in the order WenzhengModle.CREATOR reads them: an int, title,
        // content, two ints, an empty image list and the video path.
        Parcel p = Parcel.obtain();
        p.writeInt(0);
        p.writeString("校门口缺少斑马线");
        p.writeString("希望在实验小学门口画斑马线。");
        p.writeInt(3);
        p.writeInt(2);
        p.writeStringList(Collections.emptyList());
        p.writeString(clip.getPath());
        // Rewinding to position 0 makes createFromParcel read from the first written value rather
        // than from the end.
        p.setDataPosition(0);
        WenzhengModle task = WenzhengModle.CREATOR.createFromParcel(p);
        // A failed upload or publish ends in a failure notice, not a hang or a crash.
        SERVER.failNext("api/common/uploadVideo");
        // The same task object is submitted three times: a failed upload, a failed publish, then
        // success.
        ServerTaskUtils.publicWenzheng(app, task);
        assertEquals("问政失败", publish());
        SERVER.failNext("api/guestbook/add");
        ServerTaskUtils.publicWenzheng(app, task);
        assertEquals("问政失败", publish());
        ServerTaskUtils.publicWenzheng(app, task);
        assertEquals("问政成功", publish());
        // The inquiry just published is first on page 1 of my inquiries.
        WenzhengBean.DataBean mine = Network.getMeApi().getMyWenZheng(1, 20).blockingFirst().getData().get(0);
        String shown = new String(call("api/guestbook/show/id/" + mine.getId(), false), "UTF-8");
        // The regex pulls the video URL out of the detail JSON; fetching it must return the clip's
        // bytes.
        assertArrayEquals("mp4 clip bytes".getBytes(), call(shown.replaceAll(".*\"video\":\"([^\"]+)\".*", "$1"), false));
        // Twenty-one comments, 附议0 to 附议20, are added so the comment list needs more than one
        // page.
        for (int i = 0; i < 21; i++) Network.getWenzhengApi().onComment(mine.getId(), "附议" + i, 0, "363").blockingFirst();

        MyWenzhengActivity my = Robolectric.buildActivity(MyWenzhengActivity.class).setup().get();
        RecyclerView list = my.findViewById(R.id.recyclerView);
        waitUntil(() -> row(list, R.id.tv_title, "校门口缺少斑马线") != null);
        row(list, R.id.tv_title, "校门口缺少斑马线").performClick();
        WenzhengDetailsActivity d = next(my, WenzhengDetailsActivity.class);
        waitUntil(() -> text(d, R.id.new_title).equals("校门口缺少斑马线"));
        assertEquals("受理部门：县交通运输局", text(d, R.id.tv_department));
        assertEquals("等待部门回复", text(d, R.id.tv_reply));
        RecyclerView rv = d.findViewById(R.id.recyclerView);
        // The list holds 22 items after the first load and 23 after scrolling to the end loads the
        // rest.
        waitUntil(() -> rv.getAdapter().getItemCount() == 22);
        rv.scrollBy(0, 100000);
        waitUntil(() -> rv.getAdapter().getItemCount() == 23);
        d.findViewById(R.id.comment_bar_box).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.comment_sheet_edit)).setText("支持");
        sheet.findViewById(R.id.comment_sheet_commit).performClick();
        waitUntil(() -> "评论成功".equals(toast()));
        // The new comment is first on page 1 of the inquiry's comments.
        assertEquals("支持", Network.getWenzhengApi().getWenzhengComments(mine.getId(), 1).blockingFirst().getData().get(0).getContent());

        // Only the first detail load of inquiry 1 fails, so the tap on the error view reloads it
        // successfully.
        SERVER.failNext("api/guestbook/show");
        WenzhengDetailsActivity answered = Robolectric.buildActivity(WenzhengDetailsActivity.class, new Intent().putExtra("ident", 1)).setup().get();
        EmptyLayout error = answered.findViewById(R.id.lay_error);
        waitUntil(() -> error.getErrorState() == EmptyLayout.NETWORK_ERROR);
        // A comment sent while the inquiry is not loaded neither crashes nor posts; a tap retries the load.
        answered.findViewById(R.id.comment_bar_box).performClick();
        sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.comment_sheet_edit)).setText("同问");
        sheet.findViewById(R.id.comment_sheet_commit).performClick();
        error.performClick();
        waitUntil(() -> text(answered, R.id.tv_reply).startsWith("部门回复：报名时间为8月中旬"));
        // The comment typed before the reload must not appear among inquiry 1's comments.
        assertFalse(Network.getWenzhengApi().getWenzhengComments(1, 1).blockingFirst().getData().stream().anyMatch(c -> "同问".equals(c.getContent())));
    }
}
