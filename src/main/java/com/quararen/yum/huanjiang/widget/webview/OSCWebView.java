/*
 * The constructor configures WebSettings and creates an LDJSService bound to this view with four
 * named plugins. It then installs a chrome client and a view client that forward title, progress,
 * page-finish and error events to the single listener in mListener, which each callback first
 * checks for null. hasRule compares the current page's host with the hosts of two root URLs from
 * Network. onDestroy detaches the view and destroys it.
 */
package com.quararen.yum.huanjiang.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.JSBridge.LDJSActivityInterface;
import com.netease.JSBridge.LDJSService;
import com.quararen.yum.huanjiang.module.jsbridge.LDPAppInfo;
import com.quararen.yum.huanjiang.module.jsbridge.LDPDevice;
import com.quararen.yum.huanjiang.module.jsbridge.LDPNavCtrl;
import com.quararen.yum.huanjiang.module.jsbridge.LDPUIGlobalCtrl;
import com.quararen.yum.huanjiang.network.Network;

/**
 * The in-app browser's page view: JavaScript and storage on, the app's JS bridge plugins
 * registered, web links followed inside, other schemes (tel:, app links) handed to the system.
 * Loading is reported to the OnFinishListener.
 */
public class OSCWebView extends WebView {

    public interface OnFinishListener {
        void onReceivedTitle(String title);

        void onError();

        void onProgressChange(int newProgress);

        void onFinish();
    }

    private OnFinishListener mListener;

    public OSCWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With wide viewport and overview mode, pages that have a viewport meta tag use it, and
        // other pages are laid out wide and zoomed out to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        LDJSService bridge = new LDJSService(this, new LDJSActivityInterface() {
            @Override
            public Activity getActivity() {
                Context c = getContext();
                // The loop unwraps ContextWrapper layers until it reaches an Activity, so the
                // bridge still finds one when the view was built with a wrapped context.
                while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                return (Activity) c;
            }
        });
        bridge.registerPlugin("LDPAppInfo", new LDPAppInfo());
        bridge.registerPlugin("LDPDevice", new LDPDevice());
        bridge.registerPlugin("LDPNavCtrl", new LDPNavCtrl());
        bridge.registerPlugin("LDPUIGlobalCtrl", new LDPUIGlobalCtrl());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mListener != null) {
                    mListener.onReceivedTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mListener != null) {
                    mListener.onProgressChange(newProgress);
                }
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https itself. Any other scheme
                // goes to an ACTION_VIEW intent, and returning true keeps the page from trying to
                // load it.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    // NEW_TASK is added because getContext() is not guaranteed to be an Activity.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (RuntimeException e) {
                    // no app for this scheme
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mListener != null) {
                    mListener.onFinish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mListener != null) {
                    mListener.onError();
                }
            }
        });
    }

    /**
     * One listener receives all four callbacks; passing null stops the reports.
     */
    public void setOnFinishFinish(OnFinishListener listener) {
        mListener = listener;
    }

    /**
     * True for pages of the app's own sites: they fill themselves in through the JS bridge after
     * loading, so screens keep them hidden until they are set up.
     */
    public boolean hasRule() {
        // With no URL loaded yet the host stays null, and the method returns false.
        String host = TextUtils.isEmpty(getUrl()) ? null : Uri.parse(getUrl()).getHost();
        return host != null && (host.equals(Uri.parse(Network.YUM_ROOT_URL).getHost())
                || host.equals(Uri.parse(Network.YMH_ROOT_URL).getHost()));
    }

    public void onDestroy() {
        // Loading is stopped and the chrome client dropped first, so title and progress callbacks
        // stop before the view leaves its parent and destroy() runs.
        stopLoading();
        setWebChromeClient(null);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
