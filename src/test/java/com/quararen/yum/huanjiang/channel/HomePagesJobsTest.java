/*
 * Runs the home tab's channels against the test server: the recommend feed with its top story,
 * service shortcuts, news rows and inline video, then the service list, the newspaper issues and
 * the weather page. topStory reads the visible top-story title. scrollTo scrolls the visible list
 * 200 px per poll until a text appears. The failure test makes the position endpoint fail four
 * times and expects the cached stories to remain. Its finally block keeps calling that endpoint
 * until it answers normally again, so failures not yet used up cannot reach other tests.
 */
package com.quararen.yum.huanjiang.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.VideoJobs;
import com.quararen.yum.huanjiang.module.baokan.activities.BaokanNewsActivity;
import com.quararen.yum.huanjiang.module.baokan.activities.BaokanPaperActivity;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.me.weather.weather.WeatherActivity;
import com.quararen.yum.huanjiang.module.news.activities.NewsDetailsActivity;
import com.quararen.yum.huanjiang.module.web.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's recommend, service and newspaper channels, and its weather. */
public class HomePagesJobsTest extends VideoJobs {
    private static String topStory(MainsActivity a) {
        return ((TextView) shown(a.getWindow().getDecorView(), R.id.tv_top_title)).getText().toString();
    }

    private static TextView scrollTo(MainsActivity a, final String s) throws Exception {
        waitUntil(() -> {
            // Scrolling only happens while the text is absent, so the list stops at the first poll
            // that finds it.
            if (text(a, s) == null) ((RecyclerView) shown(a.getWindow().getDecorView(), R.id.recyclerView)).scrollBy(0, 200);
            return text(a, s) != null;
        });
        return text(a, s);
    }

    @Test
    public void recommendFeedWithBannerServicesAndInlineVideo() throws Exception {
        // A 60000 ms duration is registered for the video URL with the shadow retriever, so the
        // inline player can read it.
        ShadowMediaMetadataRetriever.addMetadata(SERVER.baseUrl() + "files/v105.mp4", METADATA_KEY_DURATION, "60000");
        MainsActivity a = mainTab(0);
        waitUntil(() -> "环江部署春耕生产工作".equals(topStory(a)));
        assertEquals("环江部署春耕生产工作", ((TextView) shown(a.getWindow().getDecorView(), R.id.tv_title)).getText().toString());
        ((View) waitText(a, "公交线路").getParent()).performClick();
        assertTrue(next(a, WebActivity.class).getIntent().getStringExtra("url").endsWith("share/service/12"));

        row(scrollTo(a, "环江发布：端午假期出行提示")).performClick();
        // The news row opens details for story 110.
        assertEquals(110, next(a, NewsDetailsActivity.class).getIntent().getIntExtra("ident", 0));
        View video = row(scrollTo(a, "视频｜航拍环江梯田"));
        video.findViewById(R.id.cover_image).performClick();
        final PLVideoTextureView player = video.findViewById(R.id.video_texture_view);
        // Tapping the cover must start the inline player in that same row.
        waitUntil(player::isPlaying);
        // Reaching 没有更多了 proves the feed pages to its end.
        scrollTo(a, "没有更多了");
    }

    @Test
    public void recommendFeedKeepsItsCachedStoriesWhenTheServerFails() throws Exception {
        MainsActivity a = mainTab(0);
        waitUntil(() -> "环江部署春耕生产工作".equals(topStory(a)));
        // Four position requests fail in a row; the second visit must still show the cached top
        // story and news rows.
        for (int i = 0; i < 4; i++) SERVER.failNext("api/news/position");
        try {
            final MainsActivity b = mainTab(0);
            waitUntil(() -> !topStory(b).isEmpty() && text(b, "热点") == null);
            assertEquals("环江部署春耕生产工作", topStory(b));
            scrollTo(b, "环江发布：端午假期出行提示");
        } finally {
            while (call("api/news/position/columnid/1", null).contains("不可用")) ;
        }
    }

    @Test
    public void serviceChannelOpensAService() throws Exception {
        MainsActivity a = mainTab(0);
        waitText(a, "服务").performClick();
        waitText(a, "便民服务");
        ((View) waitText(a, "社保查询").getParent()).performClick();
        assertTrue(next(a, WebActivity.class).getIntent().getStringExtra("url").endsWith("share/service/21"));
        // a second visit shows the cached list, then the network's in its place
        File cache = new File(a.getFilesDir(), "service_list.json");
        // The cache's time is reset to 0 so the second visit's rewrite shows up as a later
        // modification time.
        cache.setLastModified(0);
        MainsActivity b = mainTab(0);
        waitText(b, "服务").performClick();
        waitUntil(() -> cache.lastModified() > 0);
        // After the network list replaces the cached one, 便民服务 appears exactly once rather than
        // twice.
        assertEquals(1, texts(b.getWindow().getDecorView(), new ArrayList<>()).stream().filter(t -> t.getText().toString().equals("便民服务")).count());
    }

    @Test
    public void newspaperIssuesPagesAndArticle() throws Exception {
        MainsActivity a = mainTab(0);
        waitText(a, "报刊").performClick();
        View older = row(waitText(a, "河池日报 第5320期"));
        // Issue 5321 sits above 5320, so newer issues come first.
        assertTrue(row(text(a, "河池日报 第5321期")).getTop() < older.getTop());
        older.performClick();
        BaokanPaperActivity p = next(a, BaokanPaperActivity.class);
        waitText(p, "第01版：要闻");
        tapRow(p, "全市春耕工作有序推进");
        BaokanNewsActivity n = next(p, BaokanNewsActivity.class);
        waitText(n, "全市春耕工作有序推进");
        waitText(n, "本报记者");
    }

    @Test
    public void weatherOfTheCounty() throws Exception {
        MainsActivity a = mainTab(0);
        a.findViewById(R.id.weather_layout).performClick();
        WeatherActivity w = next(a, WeatherActivity.class);
        waitText(w, "多云");
        // The weather query uses longitude then latitude; the regex takes the possibly negative
        // temp value, and the page must show it followed by ℃.
        String now = call("v7/weather/now?location=108.26,24.83", null);
        assertEquals(now.replaceAll(".*\"temp\":\"(-?\\d+)\".*", "$1") + "℃", ((TextView) w.findViewById(R.id.weather_temp)).getText().toString());
        ImageView icon = w.findViewById(R.id.weather_icon);
        // 多云 must be shown with icon_weather_duoyun.
        assertEquals(R.mipmap.icon_weather_duoyun, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
