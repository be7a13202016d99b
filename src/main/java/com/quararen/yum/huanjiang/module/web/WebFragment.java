/*
 * Embeds a web page as a fragment, with the URL supplied through newInstance arguments under
 * ARG_URL. initWidget finds its own views, builds an OSCWebView in code and starts loading. The
 * reveal logic in onProgressChange matches WebActivity's, and onFinish only hides the progress
 * bar. Title and error callbacks do nothing, no isDestroyed guards exist, and onDestroy releases
 * the web view.
 */
package com.quararen.yum.huanjiang.module.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.fragments.BaseFragment;
import com.quararen.yum.huanjiang.widget.webview.OSCWebView;

/**
 * Fragment that shows a web page.
 * Use the {@link WebFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WebFragment extends BaseFragment implements OSCWebView.OnFinishListener {
    // the fragment initialization parameters
    private static final String ARG_URL = "param1";

    ProgressBar mProgressBar;
    LinearLayout mLinearRoot;

    /**
     * Public, so the hosting code can reach the web view directly.
     */
    public OSCWebView mWebView;
    private String mUrl;
    /**
     * Makes sure the delayed reveal is posted only once.
     */
    private boolean isWebViewFinish;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param url url
     * @return A new instance of fragment WebFragment.
     */
    public static WebFragment newInstance(String url) {
        // The URL goes into the arguments Bundle, which Android restores along with the fragment.
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public WebFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mProgressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        mLinearRoot = (LinearLayout) root.findViewById(R.id.ll_root);
        // The fragment must be created through newInstance; otherwise getArguments() returns null
        // here.
        mUrl = getArguments().getString(ARG_URL);
        mWebView = new OSCWebView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.setLayoutParams(params);
        mLinearRoot.addView(mWebView);
        mWebView.setOnFinishFinish(this);

        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onProgressChange(int newProgress) {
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
                    mWebView.setVisibility(View.VISIBLE);
                }
            }, 800);
        }
    }

    @Override
    public void onFinish() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mWebView != null) {
            mWebView.onDestroy();
        }
    }
}
