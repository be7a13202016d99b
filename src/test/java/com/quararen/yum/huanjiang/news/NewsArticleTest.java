/*
 * Robolectric tests of the article screen (NewsDetailsActivity) against SERVER. Each test opens an
 * article by id through the NewsJobs helpers, polls with waitUntil until the screen reaches a
 * state, taps views, and then checks the UI and, through http, what the server stored. The tests
 * cover a failed load with retry, like, share, the image menu, read-aloud and related items;
 * favourite and follow across login and an offline reopen; the restored scroll position; and audio
 * that carries on in FloatView. The static helpers at the end read the favourite icon, the
 * clipboard, related titles and the toolbar.
 */
package com.quararen.yum.huanjiang.news;

import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.news.activities.NewsDetailsActivity;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;
import com.quararen.yum.huanjiang.widget.FloatView;
import com.quararen.yum.huanjiang.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NewsArticleTest extends NewsJobs {
    /** Job 3: an article after a failed load and a retry: its fields, body, related list, like, share, image menu. */
    @Test
    public void articleRetriesThenShowsAndActs() throws Exception {
        // Only the next detail request fails, so the screen first shows NETWORK_ERROR, and the
        // later tap on the overlay is what loads the article.
        SERVER.failNext("api/news/detail");
        NewsDetailsActivity a = article(110);
        EmptyLayout overlay = (EmptyLayout) a.findViewById(R.id.lay_error);
        waitUntil(() -> overlay.getErrorState() == EmptyLayout.NETWORK_ERROR);
        // The WebView has no id and is reached as the first child of lay_webview.
        WebView web = (WebView) ((ViewGroup) a.findViewById(R.id.lay_webview)).getChildAt(0);
        // Robolectric renders no pages, so the WebViewClient's success callbacks are fired by
        // hand.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        overlay.performClick();
        waitUntil(() -> text(a, R.id.tv_title).equals("环江发布：端午假期出行提示"));
        // texts returns visible texts in layout order, and subList(1, 3) takes indexes 1 and 2.
        java.util.List<String> shown = texts(a.findViewById(R.id.lay_nsv));
        assertEquals(Arrays.asList("环江发布", "3小时前"), shown.subList(1, 3));
        assertTrue(shown.get(3).matches("\\d+阅读"));
        // The count comes from the label with its suffix removed; for example "12人点赞" gives 12, so
        // the like must show "13人点赞".
        int likes = Integer.parseInt(text(a, R.id.zan_number).replace("人点赞", ""));
        waitUntil(() -> overlay.getErrorState() == EmptyLayout.HIDE_LAYOUT);
        // The body goes to the WebView through loadDataWithBaseURL, and the shadow records the
        // last call so its HTML can be searched.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>请合理安排行程。</p>"));

        // like: the count goes up and the server keeps it
        a.findViewById(R.id.zan_layout).performClick();
        waitUntil(() -> text(a, R.id.zan_number).equals((likes + 1) + "人点赞"));
        // The article is read back from the server, not from the screen, so this proves the like
        // was stored.
        assertTrue(http("api/news/detail/id/110").contains("\"likes\":" + (likes + 1)));

        // share sheet from the bar: copy link, then WeChat (its stand-in answers through WXEntryActivity)
        a.findViewById(R.id.comment_bar_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_copy).performClick();
        assertEquals("已复制到剪贴板", toast());
        // The expected link is the server base URL plus the share path for article 110.
        String link = SERVER.baseUrl() + "share/news/110";
        assertEquals(link, clip(a));
        a.findViewById(R.id.comment_bar_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        // next asserts that the started activity is WXEntryActivity and then starts it; the bar's
        // sheet and the row under the article must both lead there.
        next(a, WXEntryActivity.class);
        a.findViewById(R.id.iv_wechat).performClick(); // the share row under the article
        next(a, WXEntryActivity.class);

        // image menu on a picture of the body: copy its link
        String img = SERVER.baseUrl() + "files/a110.png";
        // A long press shows the image menu only when the hit test reports an image, so the shadow
        // is given IMAGE_TYPE with the picture URL as its extra.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, img));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu3).performClick();
        assertEquals(img, clip(a));

        // read aloud (once the user has agreed, speech is set up): the menu item turns to stop
        ((BaseApplication) a.getApplication()).performInitialization();
        // The toolbar is found by a depth-first search of the decor view, and its menu item is
        // selected directly.
        android.view.MenuItem voice = toolbar(a.getWindow().getDecorView()).getMenu().findItem(R.id.menu_voice);
        a.onOptionsItemSelected(voice);
        assertEquals("停止朗读", voice.getTitle().toString());
        // Moving the main looper's clock ten seconds forward runs the delayed work, after which
        // the title must be back to its start label.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("朗读", voice.getTitle().toString());

        // a related article opens its own screen
        RecyclerView related = (RecyclerView) a.findViewById(R.id.rv_relation);
        assertEquals("[环江部署春耕生产工作, 木论保护区迎来观鸟季]", titlesOf(related));
        related.getChildAt(0).performClick();
        // The new screen gets the id under "ident", as articleScreen sends it, so related item 0
        // must carry 101.
        assertEquals(101, next(a, NewsDetailsActivity.class).getIntent().getIntExtra("ident", 0));
    }

    /** Job 3: favourite and follow, kept by the server; the article read again offline from DetailCache. */
    @Test
    public void favouriteFollowAndCachedArticle() throws Exception {
        // The first screen is opened while logged out, so tapping favourite starts LoginActivity
        // instead of changing anything.
        NewsDetailsActivity out = article(110);
        waitUntil(() -> text(out, R.id.tv_title).length() > 0);
        out.findViewById(R.id.comment_bar_fav).performClick();
        next(out, LoginActivity.class);
        // login registers a fresh user, so the favourite and follow start unset.
        login();
        NewsDetailsActivity a = article(110);
        // the favourite check's answer is in before the tap, so it cannot come after the tap's own
        waitUntil(() -> text(a, R.id.tv_title).length() > 0 && text(a, R.id.btn_relation).equals("关注") && networkIdle());
        // ic_fav is the icon before the tap, and ic_faved the one after a successful favourite.
        assertEquals(R.drawable.ic_fav, favIcon(a));
        a.findViewById(R.id.comment_bar_fav).performClick();
        waitUntil(() -> "收藏成功！".equals(toast()));
        assertEquals(R.drawable.ic_faved, favIcon(a));
        a.findViewById(R.id.btn_relation).performClick();
        waitUntil(() -> text(a, R.id.btn_relation).equals("已关注"));
        // Idling three seconds lets delayed main-thread work run before the screen is finished.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(3));
        a.finish();

        // opened again while the server fails: the cached article shows, and the server's state is read back
        SERVER.failNext("api/news/detail");
        NewsDetailsActivity b = article(110);
        // This runs only the tasks already queued, so the title checked next cannot come from a
        // later network answer.
        ShadowLooper.idleMainLooper();
        assertEquals("环江发布：端午假期出行提示", text(b, R.id.tv_title));
        waitUntil(() -> favIcon(b) == R.drawable.ic_faved && text(b, R.id.btn_relation).equals("已关注"));
        shadowOf(b.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Even though the detail request failed, the error overlay stays hidden because an article
        // is shown.
        assertEquals(EmptyLayout.HIDE_LAYOUT, ((EmptyLayout) b.findViewById(R.id.lay_error)).getErrorState());
        b.findViewById(R.id.comment_bar_fav).performClick();
        waitUntil(() -> "取消收藏！".equals(toast()) && favIcon(b) == R.drawable.ic_fav);
        b.findViewById(R.id.btn_relation).performClick();
        waitUntil(() -> text(b, R.id.btn_relation).equals("关注"));
        // A third screen reads the state again, which checks that the unfavourite and the unfollow
        // were both kept.
        NewsDetailsActivity c = article(110);
        waitUntil(() -> text(c, R.id.btn_relation).equals("关注") && text(c, R.id.tv_title).length() > 0);
        assertEquals(R.drawable.ic_fav, favIcon(c));
    }

    /** Job 3: the place read in an article is kept on leaving and scrolled back to once its page loads again. */
    @Test
    public void scrollKeptOnReturn() throws Exception {
        // The controller is kept so the test can drive pause, stop and destroy itself.
        org.robolectric.android.controller.ActivityController<NewsDetailsActivity> c = articleScreen(110);
        RecyclerView list = (RecyclerView) c.get().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() > 0 && text(c.get(), R.id.tv_title).length() > 0);
        list.scrollBy(0, 200);
        // The position is saved on the way out, and the new screen for the same id has to read it
        // back.
        c.pause().stop().destroy();
        NewsDetailsActivity b = article(110);
        waitUntil(() -> text(b, R.id.tv_title).length() > 0);
        WebView web = (WebView) ((ViewGroup) b.findViewById(R.id.lay_webview)).getChildAt(0);
        // The callback is called directly with a null URL; restoring the scroll waits for this
        // finish signal.
        shadowOf(web).getWebViewClient().onPageFinished(web, null); // the page has loaded
        shadowOf(b.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An offset of 200 equals the distance scrolled before leaving.
        assertEquals(200, ((RecyclerView) b.findViewById(R.id.recyclerView)).computeVerticalScrollOffset());
    }

    /** Job 3: an article's audio pauses and goes on from there; left while it plays, it goes on in the floating window. */
    @Test
    public void audioResumesAndGoesOnAfterLeaving() throws Exception {
        // Robolectric has no media data of its own, so the retriever shadow is told that the audio
        // URL lasts 60000 ms.
        ShadowMediaMetadataRetriever.addMetadata(SERVER.baseUrl() + "files/au120.mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        org.robolectric.android.controller.ActivityController<NewsDetailsActivity> c = articleScreen(120);
        NewsDetailsActivity a = c.get();
        waitUntil(() -> a.findViewById(R.id.ll_audio_view).isShown());
        PLVideoTextureView player = (PLVideoTextureView) a.findViewById(R.id.video_texture_view);
        View play = a.findViewById(R.id.start);
        play.performClick();
        waitUntil(player::isPlaying);
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The second click pauses playback; after five simulated seconds the position must be at
        // least 5000 ms.
        play.performClick();
        long at = player.getCurrentPosition();
        assertTrue(at >= 5000);
        play.performClick();
        waitUntil(player::isPlaying);
        // Playing again must go on from the paused point, not from zero.
        assertTrue(player.getCurrentPosition() >= at);

        c.pause().stop().destroy();
        // The activity's own window keeps the base application type, while the player itself is
        // handed to FloatView's static mCurAudioView.
        assertEquals(WindowManager.LayoutParams.TYPE_BASE_APPLICATION, a.getWindow().getAttributes().type);
        assertSame(player, FloatView.mCurAudioView);
        assertTrue(player.isPlaying());
        ((ViewGroup) FloatView.getFloatView().getExpandButtonLayout()).getChildAt(2).performClick(); // close
        assertFalse(player.isPlaying());
    }

    /** No request of the app's HTTP client is on its way. */
    static boolean networkIdle() throws Exception {
        // The private static okHttpClient field of Network is read by reflection, and get(null)
        // works because the field is static.
        java.lang.reflect.Field client = com.quararen.yum.huanjiang.network.Network.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        // runningCallsCount counts only calls being executed; calls still waiting in the
        // dispatcher's ready queue are not counted.
        return ((okhttp3.OkHttpClient) client.get(null)).dispatcher().runningCallsCount() == 0;
    }

    static int favIcon(NewsDetailsActivity a) {
        // getCreatedFromResId gives the resource the drawable was built from, so icons are
        // compared by resource id.
        return shadowOf(((ImageView) a.findViewById(R.id.comment_bar_fav)).getDrawable()).getCreatedFromResId();
    }

    static String clip(Context c) {
        // A clip must already exist, because getPrimaryClip returns null when nothing has been
        // copied.
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    static String titlesOf(RecyclerView rv) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Only attached children are read, so the result lists the rows laid out now, not every
        // adapter item.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(text(rv.getChildAt(i), R.id.tv_title));
        return out.toString();
    }

    static Toolbar toolbar(View v) {
        // The search is depth first and returns the first Toolbar found; a matching child is
        // searched twice, once to test and once to return. It returns null when there is none.
        if (v instanceof Toolbar) return (Toolbar) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (toolbar(((ViewGroup) v).getChildAt(i)) != null) return toolbar(((ViewGroup) v).getChildAt(i));
        return null;
    }
}
