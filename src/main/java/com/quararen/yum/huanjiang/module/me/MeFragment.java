/*
 * Shows the signed-in user's avatar and nickname, or a login prompt when no one is signed in, and
 * routes taps on the profile menu to other screens. initWidget moves the toolbar below the status
 * bar, registers a receiver for UIHelper.ACTION_USER_INFO_UPDATE, and calls initUserInfo; each
 * later broadcast calls initUserInfo again. When AccountHelper reports a login, loadUserInfo
 * fetches the profile off the main thread, stores it in mBean and draws it with fillUI. onClick
 * passes that same mBean to the edit screen. onDestroy disposes any pending request and
 * unregisters the receiver.
 */
package com.quararen.yum.huanjiang.module.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.fragments.BaseFragment;
import com.quararen.yum.huanjiang.model.entities.LoginBean;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.setting.SettingActivity;
import com.quararen.yum.huanjiang.module.web.WebActivity;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.UIHelper;
import com.quararen.yum.huanjiang.utils.UiUtil;

import butterknife.BindView;
import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 个人信息
 */
public class MeFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    protected Toolbar mToolBar;
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    /**
     * Profile from the last response with code 1 and non-null user info. It stays null until such
     * a response arrives; until then fillUI draws nothing and the edit screen receives a null
     * extra.
     */
    private LoginBean.DataBean mBean;
    /**
     * The pending user-info request. It is disposed before each new load, so only one response can
     * update the screen, and in onDestroy.
     */
    private Disposable mDisposable;
    @BindView(R.id.personal_login_button)
    TextView mTvLogin;
    private BroadcastReceiver refreshReceiver;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        //状态栏需要占位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = UiUtil.getStatusBarHeight(this.getContext());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mToolBar.getLayoutParams();
            // Replaces the layout's top margin instead of adding to it: a 24px status bar gives a
            // margin of exactly 24px, whatever the XML set.
            layoutParams.topMargin = statusBarHeight;
            mToolBar.setLayoutParams(layoutParams);

        }
        // Each matching broadcast re-runs initUserInfo, so another screen can make this one
        // re-check the login and reload the profile without recreating it.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initUserInfo();
            }
        };
        // 注册一个刷新用户信息的广播
        IntentFilter filter = new IntentFilter(UIHelper.ACTION_USER_INFO_UPDATE);
        // Registered on the host activity, so it must be unregistered on that same activity. Until
        // then the receiver, which holds this fragment, stays registered.
        getActivity().registerReceiver(refreshReceiver, filter);

        initUserInfo();
    }

    /**
     * When signed in, hides the login button, shows the name and starts a fetch. When signed out,
     * hides the name and blanks the avatar so a previous picture does not stay visible; the name
     * text is only hidden, not cleared.
     */
    private void initUserInfo() {
        if (AccountHelper.isLogin()) {
            mTvLogin.setVisibility(View.GONE);
            mTvName.setVisibility(View.VISIBLE);
            loadUserInfo();
        } else {
            mTvName.setVisibility(View.GONE);
            mTvLogin.setVisibility(View.VISIBLE);
            mIvAvatar.setImageDrawable(null);
        }
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        unsubscribe();
        // The request runs on an io thread and both callbacks run on the main thread, where they
        // can touch the views. The returned Disposable is what unsubscribe cancels.
        mDisposable = Network.getAccountApi()
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginBean>() {
                    @Override
                    public void accept(LoginBean bean) throws Exception {
                        // 数据更新
                        if (bean == null) {
                            BaseApplication.showToast("加载失败");
                            return;
                        }
                        // Code 0 is treated as a server-side logout: the local login is cleared
                        // and a toast is shown, and the views are left unchanged here.
                        if (bean.getCode() == 0) {
                            AccountHelper.logout();
                            BaseApplication.showToast("未登录！");
                            return;
                        }
                        // Only code 1 with user info present counts as success. Any other code,
                        // such as 2, or code 1 with null user info, shows the server's msg as a
                        // toast and leaves mBean unchanged.
                        if (bean.getCode() == 1 && bean.getData().getUserinfo() != null) {
                            mBean = bean.getData();
                            fillUI();
                        } else {
                            BaseApplication.showToast(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures show a fixed toast; mBean and the views keep
                        // their last values.
                        BaseApplication.showToast("请求数据发生异常");
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The avatar loads only when its path is non-empty, so an empty path keeps the current image.
     * The path goes through StringUtils.fullUrl, and Glide.with(this) ties the load to this
     * fragment.
     */
    private void fillUI() {
        if (mBean == null)
            return;

        if (!TextUtils.isEmpty(mBean.getUserinfo().getAvatar())) {
            Glide.with(this).load(StringUtils.fullUrl(mBean.getUserinfo().getAvatar())).into(mIvAvatar);
        }
        mTvName.setText(mBean.getUserinfo().getNickname());
    }

    /**
     * Receives clicks forwarded by MeFragment_ViewBinding. Account entries check
     * AccountHelper.isLogin on each click and open the login screen when signed out. Settings,
     * share, about and ll_fl open without that check.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bg_avatar:
            case R.id.login_info:
                if (AccountHelper.isLogin()) {
                    Intent intent = new Intent(getContext(), EditUserInfoActivity.class);
                    Bundle bundle = new Bundle();
                    // Stored under the key mInfo; it is the cached profile, which is null if no
                    // load has succeeded yet.
                    bundle.putSerializable("mInfo", mBean);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    LoginActivity.show(getContext());
                }
                break;
            case R.id.ll_fl:
                BaseApplication.showToast("该功能正在开发中...");
                break;
            case R.id.ll_history://浏览记录
                if (AccountHelper.isLogin()) {
                    startActivity(new Intent(getContext(), HistoryActivity.class));
                } else {
                    LoginActivity.show(getContext());

                }

                break;
            case R.id.ll_comment://我的评论
                if (AccountHelper.isLogin()) {
                    startActivity(new Intent(getContext(), MyCommentActivity.class));
                } else {
                    LoginActivity.show(getContext());

                }
                break;
            case R.id.ll_message:// 我的消息
                if (AccountHelper.isLogin()) {
                    startActivity(new Intent(getContext(), MessageActivity.class));
                } else {
                    LoginActivity.show(getContext());

                }
                break;
            case R.id.ll_setting://设置
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.ll_aboutus://关于我们
                WebActivity.show(getContext(), "https://app.example/wap/my/about/appid/363");
                break;
            case R.id.ll_share://我要推荐
                startActivity(new Intent(getContext(), ShareActivity.class));
                break;
            case R.id.ll_baoliao://我的爆料
                if (AccountHelper.isLogin()) {
                    startActivity(new Intent(getContext(), MyBaoliaoActivity.class));
                } else {
                    LoginActivity.show(getContext());
                }
                break;
            case R.id.ll_fav://我的收藏
                if (AccountHelper.isLogin()) {
                    startActivity(new Intent(getContext(), MyCollectionActivity.class));
                } else {
                    LoginActivity.show(getContext());
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        // Cancels the request first, so a late response cannot reach fillUI after the fragment is
        // destroyed.
        unsubscribe();
        if (refreshReceiver != null)
            getActivity().unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    public void unsubscribe() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me_new;
    }
}
