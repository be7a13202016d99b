/*
 * Tests the in-app browser and the JavaScript bridge it exposes to pages. browse opens WebActivity
 * through its show method from a plain activity and keeps the activity and its web view in two
 * fields. Every test must call it before anything else. call invokes the registered LDJSNative
 * interface directly with callback id cb7 and runs the main looper. It then returns the last
 * JavaScript the view evaluated, which is the callback's answer. started takes the browser's
 * started intents one at a time, in the order they were started.
 */
package com.quararen.yum.huanjiang.baoliao;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

import com.netease.JSBridge.LDJSService;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.web.WebActivity;
import com.quararen.yum.huanjiang.module.ymh.YmhHomeActivity;
import com.quararen.yum.huanjiang.widget.webview.OSCWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebBridgeTest extends BaoliaoJobs {
    private WebActivity web;
    private OSCWebView page;

    /** The in-app browser, opened the way the app opens it, on url. */
    private void browse(String url) {
        // A bare activity is the caller, so WebActivity.show runs with an activity context.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.show(from, url);
        web = next(from, WebActivity.class);
        ViewGroup root = web.findViewById(R.id.ll_root);
        // The web view is the last child of ll_root.
        page = (OSCWebView) root.getChildAt(root.getChildCount() - 1);
    }

    /** What the bridge evaluates back in the page after the page's call window.LDJSNative.exec(...). */
    private String call(String plugin, String action, String args) {
        ((LDJSService) shadowOf(page).getJavascriptInterface("LDJSNative")).exec(plugin, action, "cb7", args);
        ShadowLooper.idleMainLooper();
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    private Intent started() {
        // Each call removes the intent it returns, so consecutive calls yield successive starts.
        return shadowOf(web).getNextStartedActivity();
    }

    /** Job 5: the browser loads its URL, shows progress and the title, reveals the server's page once set up; back walks the history, then closes. */
    @Test
    public void browserShowsPageAndGoesBackThenCloses() throws Exception {
        String url = SERVER.baseUrl() + "share/about";
        browse(url);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        // Progress 70 is mirrored on the progress bar; the page itself stays invisible until 800
        // ms of main-looper time have passed.
        chrome.onProgressChanged(page, 70);
        assertEquals(70, ((ProgressBar) web.findViewById(R.id.progressBar)).getProgress());
        assertEquals(View.INVISIBLE, page.getVisibility());
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, page.getVisibility());
        chrome.onReceivedTitle(page, "关于爱环江");
        assertEquals("关于爱环江", text(web, R.id.title));

        // Two history entries let the view go back, and the page-finished callback then shows the
        // back button. The first back press goes back once and keeps the browser open; the second
        // closes it.
        shadowOf(page).pushEntryToHistory(url);
        shadowOf(page).pushEntryToHistory(SERVER.baseUrl() + "share/app");
        shadowOf(page).getWebViewClient().onPageFinished(page, SERVER.baseUrl() + "share/app");
        assertEquals(View.VISIBLE, web.findViewById(R.id.tv_back).getVisibility());
        web.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    /** Job 6: a page's bridge calls reach the four plugins; results go back to the page or open screens. */
    @Test
    public void pageCallsReachPluginsAndGetAnswers() throws Exception {
        String phone = login();
        // The device id is set so the device info's uuid field can be checked against a1b2c3.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        browse(SERVER.baseUrl() + "share/app");
        // The user info carries the uid AccountHelper holds and, as username, the phone number
        // login() returned.
        assertEquals("window.LDJSBridge && LDJSBridge.callbackFromNative(\"cb7\",true,{\"uid\":" + AccountHelper.getUserId()
                + ",\"username\":\"" + phone + "\"})", call("LDPAppInfo", "getUserInfo", "{}"));
        // checkLogin takes null arguments and answers 1 for a logged-in user.
        assertTrue(call("LDPAppInfo", "checkLogin", null).endsWith("(\"cb7\",true,1)"));
        String device = call("LDPDevice", "getDeviceInfo", "{}");
        assertTrue(device, device.contains("\"uuid\":\"a1b2c3\"") && device.contains("\"platform\":\"Android\""));
        // getClientId answers with the static DEVICE_TOKEN as it is at call time.
        BaseApplication.DEVICE_TOKEN = "token7";
        assertTrue(call("LDPAppInfo", "getClientId", null).endsWith("(\"cb7\",true,\"token7\")"));
        assertTrue(call("LDPNavCtrl", "openLinkInNewWebView", "{\"url\":\"" + SERVER.baseUrl() + "share/app\"}").endsWith("(\"cb7\",true,1)"));
        assertEquals(SERVER.baseUrl() + "share/app", started().getStringExtra("url"));
        // An unknown action is answered false with the text "no action LDPNavCtrl.fly".
        assertTrue(call("LDPNavCtrl", "fly", "{}").contains("(\"cb7\",false,\"no action LDPNavCtrl.fly\")"));

        // openWindow starts a WebActivity on the given url.
        call("LDPUIGlobalCtrl", "openWindow", "{\"title\":\"关于\",\"url\":\"" + SERVER.baseUrl() + "share/about\"}");
        Intent i = started();
        assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(SERVER.baseUrl() + "share/about", i.getStringExtra("url"));
        call("LDPUIGlobalCtrl", "openBrowser", "{\"url\":\"https://www.example.org/\"}");
        assertEquals("https://www.example.org/", started().getDataString());
        // No package of that name is installed, so the url is started as the intent's data
        // instead.
        call("LDPUIGlobalCtrl", "openApp", "{\"package\":\"com.example.absent\",\"url\":\"https://app.example/get\"}");
        assertEquals("https://app.example/get", started().getDataString());
        // The mediaId arrives as the string "1" and is passed on as the int extra id 1.
        call("LDPUIGlobalCtrl", "openHomePage", "{\"mediaId\":\"1\",\"title\":\"环江发布\"}");
        i = started();
        assertEquals(YmhHomeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("id", 0));
        // share answers by showing a dialog.
        call("LDPUIGlobalCtrl", "share", "{\"title\":\"爱环江\",\"desc\":\"客户端\",\"sharelink\":\"" + SERVER.baseUrl() + "share/app\"}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        call("LDPUIGlobalCtrl", "closeWindow", "{}");
        assertTrue(web.isFinishing());
    }
}
