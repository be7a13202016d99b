/*
 * Hosts a full-screen web page: initWidget builds an OSCWebView in code, inserts it into the bound
 * root layout and loads the "url" extra that one of the static show overloads put there. The
 * activity registers itself as the web view's finish listener, so title, progress and finish
 * callbacks drive the toolbar title, the progress bar, the in-page back text and the share dialog.
 * The web view stays invisible until onProgressChange reveals it. Back presses walk the web
 * history first, and on leaving, the "isShowAd" and "isFromAgree" extras decide whether
 * MainsActivity is started.
 */
package com.quararen.yum.huanjiang.module.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.share.ShareDialog;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.TDevice;
import com.quararen.yum.huanjiang.widget.webview.OSCWebView;

public class WebActivity extends BackActivity implements OSCWebView.OnFinishListener {

    /**
     * These four views are assigned by WebActivity_ViewBinding, not in this class, and initWidget
     * depends on mLinearRoot already being set.
     */
    ProgressBar mProgressBar;
    LinearLayout mLinearRoot;
    TextView mTvBack;
    TextView mTvTitle;

    private boolean isShowAd;
    private boolean isFromAgree;
    protected OSCWebView mWebView;
    protected ShareDialog mShareDialog;
    private String mUrl;
    private String mTitle;
    /**
     * Set the first time progress reaches the threshold, so later progress callbacks never post a
     * second delayed reveal.
     */
    private boolean isWebViewFinish;

    @Override
    protected int getContentView() {
        return R.layout.activity_web;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setTitle("");
        // Height 0 with weight 1 makes the LinearLayout give the web view whatever space its other
        // children leave.
        mWebView = new OSCWebView(this);
        LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        paramsLinear.weight = 1;
        // Kept invisible here; onProgressChange is the only place that shows it.
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.setLayoutParams(paramsLinear);
        mLinearRoot.addView(mWebView);
        mWebView.setOnFinishFinish(this);

        mUrl = getIntent().getStringExtra("url");
        isShowAd = getIntent().getBooleanExtra("isShowAd", false);
        isFromAgree = getIntent().getBooleanExtra("isFromAgree", false);

        // The toolbar is looked up again here and made the support action bar, with the up
        // indicator on but the home button disabled.
        mToolBar= (Toolbar) findViewById(R.id.toolbar);

        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(false);
            }

            // Tints the navigation icon white after the action bar setup above has enabled the up
            // indicator.
            DrawableCompat.setTint(mToolBar.getNavigationIcon(), Color.WHITE);
        }
        mShareDialog = new ShareDialog(this);

        // An empty or missing extra leaves the web view blank, because nothing is loaded.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }

    }

    /**
     * show webbrowser
     *
     * @param context context
     * @param url url
     */
    public static void show(Context context, String url) {
        // Unlike the other two overloads, this one also returns silently when the device has no
        // WebView.
        if(!TDevice.hasWebView(context)) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * With isShowAd true, the opened activity starts MainsActivity from its finish().
     */
    public static void show(Context context, String url, boolean isShowAd){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowAd", isShowAd);
        context.startActivity(intent);
    }

    /**
     * isFromAgree true stops onBackPressed and onDestroy from starting MainsActivity.
     */
    public static void show(Context context, String url, boolean isShowAd, boolean isFromAgree){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowAd", isShowAd);
        intent.putExtra("isFromAgree", isFromAgree);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_share) {
            if (!TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mUrl)) {
                mShareDialog.init(this, mWebView.getTitle(), " ", mWebView.getUrl());
                mShareDialog.show();
            }
        }
        return false;
    }

    @Override
    public void onReceivedTitle(String title) {
        if (isDestroyed()) {
            return;
        }
        mShareDialog.setTitle(title);
        mTitle = title;
        if(!TextUtils.isEmpty(title) && !StringUtils.isUrl(title)) {
            mTvTitle.setText(title);
        }
        mShareDialog.init(this, title, "", mWebView.getUrl());
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
    }

    @Override
    public void onError() {

    }

    /***
     * 页面加载进度回调
     * @param newProgress newProgress
     */
    @Override
    public void onProgressChange(int newProgress) {
        if (isDestroyed()) {
            return;
        }
        mProgressBar.setProgress(newProgress);
        if (!mWebView.hasRule()) {
            mWebView.setVisibility(View.VISIBLE);
            return;
        }
        if (newProgress >= 60 && isWebViewFinish == false) {
            isWebViewFinish = true;
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity may be destroyed during the 800 ms delay, so it is checked
                    // again.
                    if (isDestroyed()) {
                        return;
                    }
                    mWebView.setVisibility(View.VISIBLE);
                }
            }, 800);
        }
    }

    @Override
    public void onFinish() {
        if (isDestroyed()) {
            return;
        }
        mProgressBar.setVisibility(View.INVISIBLE);
        if(mWebView.canGoBack()) {
            mTvBack.setVisibility(View.VISIBLE);
        } else {
            mTvBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (isShowAd) {
            MainsActivity.show(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through web history first and only leaves the activity when there is none.
        if (this.mWebView.canGoBack()) {
            this.mWebView.goBack();
        } else {
            // MainsActivity.IS_SHOW is a static flag. MainsActivity is started only when that flag
            // is false and the page was not opened with isFromAgree.
            if (!MainsActivity.IS_SHOW && !isFromAgree) {
                MainsActivity.show(this);
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mWebView != null) {
            mWebView.onDestroy();
        }
        if (!MainsActivity.IS_SHOW && !isFromAgree) {
            MainsActivity.show(this);
        }
    }
}
