/*
 * Checks a report's detail screen end to end. A report with one picture and 21 comments is created
 * through the app's own APIs, and the first detail load is made to fail. After a retry the test
 * checks the title, author, body, like, share, comment paging, a new comment and a reply. open
 * builds the detail screen for an id passed as the ident extra, and comment drives the bottom
 * comment sheet.
 */
package com.quararen.yum.huanjiang.baoliao;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.module.baoliao.activities.BaoliaoDetailsActivity;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BaoliaoDetailTest extends BaoliaoJobs {
    static BaoliaoDetailsActivity open(int id) {
        return Robolectric.buildActivity(BaoliaoDetailsActivity.class, new Intent().putExtra("ident", id)).setup().get();
    }

    /** Job 2: a report's detail: text, pictures or video, like, share, comments paged, a comment and a reply. */
    @Test
    public void detailShowsReportAndTakesCommentsAndReplies() throws Exception {
        String me = "环江网友" + login().substring(7);
        // Publishes through the API directly, since the test only needs the report on the server
        // and not the publish screen.
        Network.getBaoliaoApi().onPubBaoliao("井盖缺失", "人民路井盖缺失。", 2, SERVER.baseUrl() + "files/p1.png", "", "", "", "", "363").blockingFirst();
        // The first report on page 1 of the user's own list is taken as the one just published.
        int id = Network.getMeApi().getMyBaoLiao(1, 20).blockingFirst().getData().get(0).getId();
        for (int i = 0; i < 21; i++) Network.getNewsApi().onComment(id, 3, "评论" + i, 0, "363").blockingFirst();
        // Makes the next detail request fail so the screen starts in the network-error state.
        SERVER.failNext("api/scoop/detail");
        BaoliaoDetailsActivity d = open(id);
        EmptyLayout error = d.findViewById(R.id.lay_error);
        waitUntil(() -> error.getErrorState() == EmptyLayout.NETWORK_ERROR);
        // A comment sent while the report is not loaded neither crashes nor posts; a tap retries the load.
        comment(d.findViewById(R.id.comment_bar_box), "写点评论", "说得对");
        error.performClick();
        waitUntil(() -> text(d, R.id.new_title).equals("井盖缺失"));
        assertEquals(me, text(d, R.id.tv_username));
        WebView body = (WebView) ((ViewGroup) d.findViewById(R.id.webview_panel)).getChildAt(0);
        waitUntil(() -> shadowOf(body).getLastLoadDataWithBaseURL().data.contains("人民路井盖缺失。"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.fl_image).getVisibility());
        d.findViewById(R.id.tv_praise).performClick();
        waitUntil(() -> text(d, R.id.tv_praise).equals("1"));
        d.findViewById(R.id.iv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        RecyclerView rv = d.findViewById(R.id.recyclerView);
        // The count rises from 22 to 23 only after scrolling to the end, which shows a further
        // page of comments loading on scroll.
        waitUntil(() -> rv.getAdapter().getItemCount() == 22);
        rv.scrollBy(0, 100000);
        waitUntil(() -> rv.getAdapter().getItemCount() == 23);
        comment(d.findViewById(R.id.comment_bar_box), "写点评论", "说得对");
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        rv.scrollToPosition(0);
        // Only rows on screen are searched, hence the scroll back to the top first.
        waitUntil(() -> row(rv, R.id.tv_content, "说得对") != null);
        // Replying from that row's sheet must name the commenter in the hint.
        comment(row(rv, R.id.tv_content, "说得对"), "回复：" + me, "谢谢");
        // Page 1 with size 1 of the report's comments (type 3) holds only the newest comment,
        // which must be the reply.
        waitUntil(() -> Network.getNewsApi().getNewsComments(id, 3, 1, 1).blockingFirst().getData().get(0).getContent().equals("谢谢"));

        // Report 2 on the stub server carries a video, so its screen must show the video view.
        BaoliaoDetailsActivity v = open(2);
        waitUntil(() -> v.findViewById(R.id.body_video).getVisibility() == View.VISIBLE);
    }

    /**
     * Opens the sheet, checks its hint, types the text and commits; the caller checks the outcome.
     */
    private static void comment(View opener, String hint, String text) {
        opener.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText e = sheet.findViewById(R.id.comment_sheet_edit);
        assertEquals(hint, e.getHint().toString());
        e.setText(text);
        sheet.findViewById(R.id.comment_sheet_commit).performClick();
    }
}
