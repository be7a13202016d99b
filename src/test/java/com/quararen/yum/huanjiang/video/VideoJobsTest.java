/*
 * Robolectric tests that drive the app's video screens through their real views: the video tab's
 * inline player and its full-screen hand-off, the short-video grid and pager, and the video detail
 * page with comments, replies, favourite, like and share. The class extends VideoJobs for its
 * shared SERVER and helper methods. A media length is registered through duration() before its
 * video opens, because the player view reads the duration once, through MediaMetadataRetriever,
 * when the path is set; without one it plays with no end. The reuse() and comment() helpers rebind
 * a recycled row and submit text through the latest comment dialog.
 */
package com.quararen.yum.huanjiang.video;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.VideoJobs;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.search.SearchActivity;
import com.quararen.yum.huanjiang.module.video.activities.FullscreenActivity;
import com.quararen.yum.huanjiang.module.video.activities.ShortVideoActivity;
import com.quararen.yum.huanjiang.module.video.activities.VideoDetailsActivity;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoJobsTest extends VideoJobs {
    /**
     * Finds the player view under v by its id, so one helper serves a list row, a detail page's
     * decor view and the full-screen window.
     */
    private static PLVideoTextureView player(View v) {
        return (PLVideoTextureView) v.findViewById(R.id.video_texture_view);
    }

    /**
     * Registers ms as the duration of the file's URL under the test server's files/ path. Example:
     * duration("v106.mp4", 60000) makes getDuration() return 60000 once that player has prepared.
     */
    private static void duration(String file, int ms) {
        ShadowMediaMetadataRetriever.addMetadata(SERVER.baseUrl() + "files/" + file, METADATA_KEY_DURATION, "" + ms);
    }

    @Test
    public void videoTabPlaysInlineFullScreenAndShortVideos() throws Exception {
        duration("v106.mp4", 60000);
        MainsActivity a = mainTab(1);
        View item = row(waitText(a, "视频｜香猪养殖助农增收"));
        ImageView cover = item.findViewById(R.id.cover_image);
        // The cover starts as a ColorDrawable placeholder, so waiting for another drawable means
        // the picture has loaded; this makes the placeholder check after reuse() show that
        // rebinding cleared it.
        waitUntil(() -> !(cover.getDrawable() instanceof ColorDrawable));
        // the selected title stands out from its strip
        View strip = shown(a.getWindow().getDecorView(), R.id.tabLayout);
        // The cast assumes the strip's background is a plain ColorDrawable; the selected title's
        // text colour must differ from it.
        assertNotEquals(((ColorDrawable) strip.getBackground()).getColor(), text(strip, "视频").getCurrentTextColor());
        final PLVideoTextureView v = player(item);
        item.findViewById(R.id.cover_image).performClick();
        waitUntil(v::isPlaying);
        assertEquals(View.GONE, item.findViewById(R.id.cover_image).getVisibility());
        // The position asserted below comes from the player's clock, its saved offset plus uptime
        // since play began, so it reaches 5000 only if this much uptime passes while playing.
        idle(5000);
        // Here mc_play pauses, which freezes the position that is read into pos.
        item.findViewById(R.id.mc_play).performClick();
        assertFalse(v.isPlaying());
        long pos = v.getCurrentPosition();
        assertTrue(pos >= 5000);
        // Full screen goes on from the same point, still paused.
        item.findViewById(R.id.full_screen_image).performClick();
        // The tap only records an Intent on the shadow; building the activity from that Intent
        // lets its extras carry the position and title across.
        ActivityController<FullscreenActivity> full = Robolectric.buildActivity(FullscreenActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        FullscreenActivity f = full.get();
        final PLVideoTextureView fv = player(f.getWindow().getDecorView());
        // A duration of 60000 means the full-screen player has prepared; opening resets the
        // position to 0, so it is only checked after this.
        waitUntil(() -> fv.getDuration() == 60000);
        assertEquals(pos, fv.getCurrentPosition());
        assertFalse(fv.isPlaying());
        assertEquals("视频｜香猪养殖助农增收", ((TextView) f.findViewById(R.id.full_text)).getText().toString());
        // Tears the full-screen activity down before the test goes back to the row in the main
        // tab.
        full.pause().stop().destroy();
        // The row reused for a video without source, time or picture keeps none of them (the grey placeholder shows).
        reuse(item, "{id:9,title:'无来源',images:[]}");
        assertEquals(View.GONE, item.findViewById(R.id.news_source).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.news_time).getVisibility());
        assertTrue(cover.getDrawable() instanceof ColorDrawable);

        // Short videos: the grid opens the player at the tapped one, which then moves on to the next.
        duration("v111.mp4", 3000);
        duration("v112.mp4", 3000);
        text(a, "小视频").performClick();
        View card = row(waitText(a, "小视频｜分龙节的歌声"));
        ImageView picture = card.findViewById(R.id.iv_image);
        waitUntil(() -> !(picture.getDrawable() instanceof ColorDrawable));
        tapRow(a, "小视频｜木论的清晨");
        ShortVideoActivity s = next(a, ShortVideoActivity.class);
        // The error layer must stay hidden once the player list opens.
        assertFalse(s.findViewById(R.id.lay_error).isShown());
        final RecyclerView list = s.findViewById(R.id.video_list);
        waitUntil(() -> player(list.findViewWithTag(1)).isPlaying());
        idle(3000);
        waitUntil(() -> list.findViewWithTag(2) != null && player(list.findViewWithTag(2)).isPlaying());
        // A slow drag back, let go with no video whole in view: the list settles on the earlier one and plays it.
        long t = SystemClock.uptimeMillis();
        int h = list.getHeight();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, h / 10, 0));
        for (int i = 1; i <= 60; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10, h * Math.min(i + 1, 8) / 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 610, MotionEvent.ACTION_UP, 10, h * 8 / 10, 0));
        // Settling must snap back to the earlier video, tag 1, and play it again.
        waitUntil(() -> player(list.findViewWithTag(1)).isPlaying());
        // The playing row, reused for another video, shows that one's cover again.
        View playing = list.findViewWithTag(1);
        assertEquals(View.GONE, playing.findViewById(R.id.cover_image).getVisibility());
        // Calls the adapter directly, as recycling would, with position 0 into the playing row's
        // holder.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(playing), 0);
        assertEquals(View.VISIBLE, playing.findViewById(R.id.cover_image).getVisibility());
        // A card of the grid reused for a video without a picture shows none of the last one's.
        reuse(card, "{id:9,title:'无图',images:[]}");
        assertTrue(picture.getDrawable() instanceof ColorDrawable);

        // Ends by checking that the search icon starts SearchActivity.
        a.findViewById(R.id.search_icon).performClick();
        next(a, SearchActivity.class);
    }

    @Test
    public void videoDetailCommentsRepliesFavouriteLikeShare() throws Exception {
        login();
        // A comment sent while the video has not come (its load failed) neither crashes nor goes.
        SERVER.failNext("api/news/detail");
        VideoDetailsActivity early = Robolectric.buildActivity(VideoDetailsActivity.class, new Intent().putExtra("ident", 106)).setup().get();
        // Waits for the network error state, so the comment below is sent while no video has
        // loaded.
        waitUntil(() -> ((EmptyLayout) early.findViewById(R.id.lay_error)).getErrorState() == EmptyLayout.NETWORK_ERROR);
        early.findViewById(R.id.comment_bar_box).performClick();
        comment("抢先");
        // The sheet still showing is how the test sees the comment was not sent.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Posts 21 comments straight to the API, more than the list shows before scrolling, so
        // loading further comments is exercised below.
        for (int i = 1; i <= 21; i++) call("api/comment/add", "type=1&id=106&pid=0&content=早先的评论" + i);
        MainsActivity a = mainTab(1);
        tapRow(a, "视频｜香猪养殖助农增收");
        final VideoDetailsActivity d = next(a, VideoDetailsActivity.class);
        // The count text must reflect the 21 comments posted above.
        waitText(d, "21条评论");
        assertTrue(text(d, "视频｜香猪养殖助农增收") != null);
        WebView body = (WebView) ((ViewGroup) d.findViewById(R.id.lay_webview)).getChildAt(0);
        // The body reaches the first child WebView through loadDataWithBaseURL; the check reads
        // the data the shadow recorded.
        waitUntil(() -> shadowOf(body).getLastLoadDataWithBaseURL().data.contains("香猪养殖助农增收。"));
        // Registered before the cover tap, since the player reads the duration when it opens the
        // path.
        duration("v106.mp4", 60000);
        d.findViewById(R.id.cover_image).performClick();
        waitUntil(player(d.getWindow().getDecorView())::isPlaying);

        d.findViewById(R.id.comment_bar_fav).performClick();
        // The favourite must reach the server: checkcollection answers with code 1 once it is
        // stored.
        waitUntil(() -> call("api/news/checkcollection", "type=1&id=106").contains("\"code\":1"));
        // Pulls the like count out of the detail JSON with a regex; for example "likes":7 gives
        // "7", so one tap must show 8人点赞 and the server must then hold 8.
        String likes = call("api/news/detail/id/106", null).replaceAll(".*\"likes\":(\\d+).*", "$1");
        d.findViewById(R.id.zan_layout).performClick();
        waitText(d, (Integer.parseInt(likes) + 1) + "人点赞");
        assertTrue(call("api/news/detail/id/106", null).contains("\"likes\":" + (Integer.parseInt(likes) + 1)));
        d.findViewById(R.id.comment_bar_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_copy).performClick();
        ClipboardManager cm = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy in the share sheet must put a link ending in share/news/106 on the clipboard.
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().endsWith("share/news/106"));

        comments(d, "早先的评论21");
        final RecyclerView list = d.findViewById(R.id.recyclerView);
        // Comment 21 shows once the comments are reached, while comment 1 does not; it only
        // appears after repeated 10000 px scrolls, each retried inside waitUntil, load more.
        assertNull(text(d, "早先的评论1"));
        waitUntil(() -> {
            list.scrollBy(0, 10000);
            return text(d, "早先的评论1") != null;
        });
        d.findViewById(R.id.comment_bar_box).performClick();
        comment("好看");
        // Tapping a comment's row opens the sheet again, and the text sent from it must show
        // inside that row's lay_reply.
        row(comments(d, "好看")).performClick();
        comment("同感");
        assertTrue(row(comments(d, "同感")).findViewById(R.id.lay_reply).isShown());
    }

    /**
     * Rebinds row's own holder in its parent RecyclerView with a NewsItem.DataBean item given as
     * JSON text; row must be a direct child of a RecyclerView.
     */
    private static void reuse(View row, String item) {
        RecyclerView list = (RecyclerView) row.getParent();
        rebind(list, list.getChildViewHolder(row), NewsItem.DataBean.class, item);
    }

    /** Scrolls to the comments (through the bar's count) until one with text s shows. */
    private static TextView comments(final VideoDetailsActivity d, final String s) throws Exception {
        // Each try taps the count bar again, so the jump repeats after more comments have loaded.
        waitUntil(() -> {
            d.findViewById(R.id.comment_bar_count_layout).performClick();
            return text(d, s) != null;
        });
        // Looks the text up again after the wait, so the caller gets the view that is showing now.
        return text(d, s);
    }

    private static void comment(String s) {
        // Uses the most recent dialog, which must be the comment sheet that a box or row tap has
        // just opened; with no dialog shown this fails.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.comment_sheet_edit)).setText(s);
        sheet.findViewById(R.id.comment_sheet_commit).performClick();
    }
}
