/*
 * Builds the article page on a worker thread through AppOperator, then posts back to the view's
 * thread to load it with loadDataWithBaseURL. The worker pulls each img src out of the body,
 * resolves it through StringUtils.fullUrl and wraps the body in TEMPLATE. The resolved list
 * replaces mImages just before the page loads, so long-press indexes refer to the page being
 * shown. The last ACTION_DOWN point from onTouchEvent is read by the long-click listener, and the
 * onPageFinished hook runs mOnFinish.
 */
package com.quararen.yum.huanjiang.widget.webview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quararen.yum.huanjiang.module.web.WebActivity;
import com.quararen.yum.huanjiang.utils.AppOperator;
import com.quararen.yum.huanjiang.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Renders an article's HTML body inside the app's page template (pictures fit the width, relative
 * links resolve against the news server). Links open in the in-app browser; a long press on a
 * picture is reported to the OnSelectItemListener with the touch point and the picture's index.
 */
public class OWebView extends WebView {

    public interface OnSelectItemListener {
        void onSelected(int startX, int startY, int index, String url);
    }

    /**
     * Captures the quoted value of an img tag's src attribute, in any letter case; for example,
     * <IMG class="a" src='/p/1.jpg'> yields /p/1.jpg. The reluctant [^>]*? keeps the match inside
     * one tag. Because src must follow whitespace, data-src is not matched, and neither is an
     * unquoted value.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*['\"]([^'\"]+)['\"]",
            Pattern.CASE_INSENSITIVE);
    /**
     * This is a String.format pattern, so %% becomes a literal % in the CSS and the body fills the
     * single %s; any percent sign added to the CSS must be doubled.
     */
    private static final String TEMPLATE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">"
            + "<style>body{margin:0;padding:0 14px;color:#333;font-size:17px;line-height:1.7;word-wrap:break-word}"
            + "img,video,iframe{max-width:100%%;height:auto}p{margin:8px 0}a{color:#1976D2}</style></head>"
            + "<body>%s</body></html>";

    /**
     * Holds the resolved image URLs in document order and is changed only inside the posted
     * runnable.
     */
    private final List<String> mImages = new ArrayList<>();
    private OnSelectItemListener mListener;
    /**
     * A one-shot callback; a second load before the first page finishes replaces it.
     */
    private Runnable mOnFinish;
    private int mTouchX;
    private int mTouchY;

    public OWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebActivity.show(getContext(), url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The field is read and cleared before the callback runs, so later page finishes
                // do not run it again.
                Runnable onFinish = mOnFinish;
                mOnFinish = null;
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HitTestResult hit = getHitTestResult();
                // Returning false leaves the press to default handling when there is no listener
                // or the press was not on an image, including an image inside a link.
                if (mListener == null || hit == null || (hit.getType() != HitTestResult.IMAGE_TYPE
                        && hit.getType() != HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    return false;
                }
                String url = hit.getExtra();
                // indexOf returns the first equal entry, or -1 when the hit URL equals none of the
                // extracted ones.
                mListener.onSelected(mTouchX, mTouchY, mImages.indexOf(url), url);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press point is recorded, and super still gets every event, so scrolling and
        // long-press detection keep working.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchX = (int) event.getRawX();
            mTouchY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    public void setSelectItemListener(OnSelectItemListener listener) {
        mListener = listener;
    }

    /** Builds the page off the UI thread, loads it, and runs onFinish once it has rendered. */
    public void loadDetailDataAsync(final String htmlBody, Runnable onFinish) {
        mOnFinish = onFinish;
        AppOperator.runOnThread(new Runnable() {
            @Override
            public void run() {
                // A null body loads an empty page with an empty image list.
                final String body = htmlBody == null ? "" : htmlBody;
                final List<String> images = new ArrayList<>();
                Matcher m = IMG_SRC.matcher(body);
                while (m.find()) {
                    images.add(StringUtils.fullUrl(m.group(1)));
                }
                final String page = String.format(TEMPLATE, body);
                // Swapping the list and loading the page in one posted step keeps mImages in line
                // with the page.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mImages.clear();
                        mImages.addAll(images);
                        // Relative links and pictures in the body resolve against the server root
                        // that fullUrl("/") gives.
                        loadDataWithBaseURL(StringUtils.fullUrl("/"), page, "text/html", "utf-8", null);
                    }
                });
            }
        });
    }
}
