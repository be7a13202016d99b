/*
 * Routes the launch through the presenter and interactor. onCreate asks with checkPermission
 * false, and the answer comes back as initContentView, startHomeActivity or
 * startWelcomeGuideActivity. The dialog's Agree button asks again with true, which sends the flow
 * into the permission request. The home path loads the welcome picture off the main thread. The
 * timer, the fallbacks, the image tap and onDestroy all share the mGoHome runnable, so each can
 * cancel or run the same jump to the main screen.
 */
package com.quararen.yum.huanjiang.module.start;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.model.entities.WelcomeBean;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.start.welcome.WelcomeActivity;
import com.quararen.yum.huanjiang.module.web.WebActivity;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.StringUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import permissions.dispatcher.PermissionRequest;

/**
 * Launcher. A first open asks for the service agreement and privacy policy, then the permissions,
 * then shows the welcome guide. Later opens show the server's welcome picture for its time (a tap
 * opens its link) and then the main screen.
 */
public class SplashActivity extends AppCompatActivity implements SplashView {
    /**
     * Pages opened in the in-app web view from the two links in the agreement dialog.
     */
    private static final String URL_SERVICE = "https://app.example/wap/my/service/appid/363";
    private static final String URL_PRIVACY = "https://app.example/wap/my/privacy/appid/363";

    private SplashPresenter mPresenter;
    private ImageView mImageWelcome;
    private Disposable mDisposable;
    private final Handler mHandler = new Handler();
    /**
     * The single exit to the main screen, shared by the timer, the empty-picture path and the
     * error path. Its pending post is removed on tap and in onDestroy so it cannot fire twice or
     * after the screen is gone.
     */
    private final Runnable mGoHome = new Runnable() {
        @Override
        public void run() {
            MainsActivity.show(SplashActivity.this);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mImageWelcome = (ImageView) findViewById(R.id.iv_welcome);
        mPresenter = new SplashPresenterImpl(this, new SplashInteractorImpl(this));
        // Starts the decision with checkPermission false; the interactor calls straight back, so
        // one of initContentView, startHomeActivity or the guide follows before onCreate returns.
        mPresenter.isFirstOpen(false);
    }

    /**
     * The agreement, with links to both documents. Accepting goes on to the permissions; declining
     * leaves the app.
     */
    @Override
    public void initContentView() {
        SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.agreement_message));
        appendLink(text, getString(R.string.agreement_service), URL_SERVICE);
        text.append(getString(R.string.agreement_and));
        appendLink(text, getString(R.string.agreement_privacy), URL_PRIVACY);
        text.append(getString(R.string.agreement_end));
        // Not cancelable, so the user must pick Agree or Disagree; back or an outside touch cannot
        // skip the agreement.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.agreement_title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.agreement_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-enters the presenter with true: the acceptance is stored and the flow
                        // moves on to the permission request.
                        mPresenter.isFirstOpen(true);
                    }
                })
                .setNegativeButton(R.string.agreement_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void appendLink(SpannableStringBuilder text, String label, final String url) {
        // The span covers only the label just appended. For example, with 20 characters already
        // present and a 6-character label, it spans 20 to 26. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // appended later out of the link.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.show(SplashActivity.this, url, false, true);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void startWelcomeGuideActivity() {
        WelcomeActivity.show(this);
        finish();
    }

    /**
     * Shows the welcome picture for its time, then the main screen. Without a picture (or when the
     * server does not answer within 3 s) the main screen follows at once.
     */
    @Override
    public void startHomeActivity() {
        // On a timeout after 3 s the error consumer runs, so a slow server sends the user home
        // rather than leaving the splash open.
        mDisposable = Network.getOtherApi().getWelcomeInfo()
                .timeout(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WelcomeBean>() {
                    @Override
                    public void accept(WelcomeBean bean) throws Exception {
                        final WelcomeBean.DataBean data = bean.getData();
                        // Any code other than 1, missing data or an empty image path counts as "no
                        // picture" and goes home at once.
                        if (bean.getCode() != 1 || data == null || TextUtils.isEmpty(data.getImage())) {
                            mGoHome.run();
                            return;
                        }
                        Glide.with(SplashActivity.this).load(StringUtils.fullUrl(data.getImage())).centerCrop().into(mImageWelcome);
                        mImageWelcome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap on a picture without a link is ignored, and the timer
                                // keeps running.
                                if (!TextUtils.isEmpty(data.getUrl())) {
                                    // The pending jump home is cancelled first, otherwise the main
                                    // screen would also open behind the web page.
                                    mHandler.removeCallbacks(mGoHome);
                                    WebActivity.show(SplashActivity.this, data.getUrl(), true);
                                    finish();
                                }
                            }
                        });
                        // The server time is in seconds; for example, 3 becomes 3000 ms. A time of
                        // 0 posts the jump with no wait.
                        mHandler.postDelayed(mGoHome, data.getTime() * 1000L);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mGoHome.run();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the dispatcher, which chooses among the permission callbacks
        // below.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Proceed continues the system permission request; cancel ends it as a denial.
     */
    void showRationaleForCamera(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_rationale)
                .setCancelable(false)
                .setPositiveButton(R.string.permission_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.permission_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    /**
     * The app still opens without the permissions; the features that need them ask again or fail.
     */
    void showDeniedForCamera() {
        Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
        // Both denial outcomes still open the guide, so refusing never blocks the first launch.
        startWelcomeGuideActivity();
    }

    void showNeverAskForCamera() {
        Toast.makeText(this, R.string.permission_never_ask, Toast.LENGTH_LONG).show();
        startWelcomeGuideActivity();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending jump and the network subscription so neither can start MainsActivity
        // or touch the view after destruction; the presenter then lets go of this view.
        mHandler.removeCallbacks(mGoHome);
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
