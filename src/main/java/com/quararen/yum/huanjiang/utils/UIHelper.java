/*
 * Starts the app's screens and related intents, so the extra keys each screen reads ("ident",
 * "specialId", "groupBean", "cateBean", "columnid", "list" and others) are written in one place.
 * Most methods build an explicit Intent and call startActivity on the given context; the web and
 * media-account screens go through their own static show methods. It also sends the user-info
 * broadcast. clearAppCache wipes WebView storage on the calling thread, then empties the cache and
 * files directories on an AppOperator thread and posts the toast back to the main looper.
 */
package com.quararen.yum.huanjiang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebStorage;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.entities.NewsCateBean;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.model.entities.SpecialDetailBean;
import com.quararen.yum.huanjiang.module.baoliao.activities.BaoliaoDetailsActivity;
import com.quararen.yum.huanjiang.module.channel.activities.ChannelNewsActivity;
import com.quararen.yum.huanjiang.module.news.activities.NewsDetailsActivity;
import com.quararen.yum.huanjiang.module.special.activities.SpecialChannelNewsActivity;
import com.quararen.yum.huanjiang.module.special.activities.SpecialDetailActivity;
import com.quararen.yum.huanjiang.module.video.activities.FullscreenActivity;
import com.quararen.yum.huanjiang.module.video.activities.ShortVideoActivity;
import com.quararen.yum.huanjiang.module.web.WebActivity;
import com.quararen.yum.huanjiang.module.ymh.YmhHomeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's screens with the extras each one reads.
 */
public class UIHelper {
    /**
     * Receivers must register an IntentFilter with exactly this action string.
     */
    public static final String ACTION_USER_INFO_UPDATE = "com.quararen.yum.huanjiang.action.USER_INFO_UPDATE";

    /**
     * Pass an Activity as context; starting an activity from a non-activity context without
     * FLAG_ACTIVITY_NEW_TASK fails on most Android versions.
     */
    public static void showNewsDetail(Context context, long id) {
        // The id goes out as an int extra, so it must fit in int range before the cast.
        context.startActivity(new Intent(context, NewsDetailsActivity.class).putExtra("ident", (int) id));
    }

    public static void showBaoliaoDetail(Context context, long id) {
        context.startActivity(new Intent(context, BaoliaoDetailsActivity.class).putExtra("ident", (int) id));
    }

    public static void showSpecial(Context context, long id) {
        context.startActivity(new Intent(context, SpecialDetailActivity.class).putExtra("specialId", (int) id));
    }

    public static void showSpecialChannelNews(Context context, SpecialDetailBean.DataBean.GroupBean groupBean) {
        // This putExtra overload compiles only because the bean is Serializable or Parcelable.
        context.startActivity(new Intent(context, SpecialChannelNewsActivity.class)
                .putExtra("groupBean", groupBean));
    }

    public static void showChannelNews(Context context, NewsCateBean.DataBean cateBean) {
        context.startActivity(new Intent(context, ChannelNewsActivity.class)
                .putExtra("cateBean", cateBean));
    }

    /**
     * url may be server-relative, as the list rows hold it; the player gets the full URL.
     */
    public static void showFullscreen(Context context, boolean isPlaying, long position, String url, String title) {
        // position is a long extra and url is already absolute, so the player reads them as they
        // are.
        context.startActivity(new Intent(context, FullscreenActivity.class)
                .putExtra("isPlaying", isPlaying)
                .putExtra("position", position)
                .putExtra("url", StringUtils.fullUrl(url))
                .putExtra("title", title));
    }

    /**
     * The List is copied into an ArrayList because putExtra takes a Serializable, which List is
     * not. The items must be serializable too.
     */
    public static void showShortVideoDetail(Context context, int columnid, int position, List<NewsItem.DataBean> items) {
        context.startActivity(new Intent(context, ShortVideoActivity.class)
                .putExtra("columnid", columnid)
                .putExtra("position", position)
                .putExtra("list", new ArrayList<>(items)));
    }

    public static void openInternalBrowser(Context context, String url) {
        WebActivity.show(context, url);
    }

    public static void openExternalBrowser(Context context, String url) {
        try {
            // With no app able to open the URL, startActivity throws ActivityNotFoundException and
            // a toast shows instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            BaseApplication.showToastShort(R.string.utils_no_browser);
        }
    }

    /**
     * The media account's ("云媒号") home page on the media server, in the in-app browser.
     */
    public static void showYmhHome(Activity activity, int mediaId) {
        YmhHomeActivity.show(activity, mediaId);
    }

    /**
     * App-wide (not local) broadcast: MeFragment registers for it with registerReceiver.
     */
    public static void sendBroCastUpdataUserInfo(Context context) {
        // setPackage keeps the broadcast inside this app.
        context.sendBroadcast(new Intent(ACTION_USER_INFO_UPDATE).setPackage(context.getPackageName()));
    }

    public static boolean isMethodsCompat(int apiLevel) {
        // True when the running API level is apiLevel or higher.
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    /**
     * Empties the cache dirs, the files dir (the JSON caches) and the WebView storage, off the main
     * thread; showToast tells the user when it is done.
     */
    public static void clearAppCache(final boolean showToast) {
        final Context context = BaseApplication.context();
        try {
            // Deletes the web storage that WebViews keep. It runs on the calling thread, while the
            // file deletions run later on a background thread.
            WebStorage.getInstance().deleteAllData();
        } catch (Throwable ignored) {
            // no WebView on this device
        }
        // The recursive deletions can be slow, so they run off the caller's thread.
        AppOperator.runOnThread(new Runnable() {
            @Override
            public void run() {
                deleteContents(context.getCacheDir());
                deleteContents(context.getFilesDir());
                // getExternalCacheDir can be null when external storage is unavailable;
                // deleteContents skips null.
                deleteContents(MethodsCompat.getExternalCacheDir(context));
                if (showToast) {
                    // The toast must be shown on the main thread, so it is posted to the main
                    // looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            BaseApplication.showToastShort(R.string.utils_cache_cleared);
                        }
                    });
                }
            }
        });
    }

    /**
     * Depth-first: each child's contents go before the child itself, because File.delete fails on
     * a non-empty directory. dir itself is kept, and failed deletes are ignored.
     */
    private static void deleteContents(File dir) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteContents(f);
                f.delete();
            }
        }
    }
}
