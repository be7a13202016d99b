/*
 * Login screen that signs in with a username and password through LoginPresenter, or through QQ,
 * WeChat or Weibo. LoginActivity_ViewBinding assigns the views and routes clicks to onClick();
 * password results come back through onLoginSuccess() and onLoginError(). The QQ and Weibo SDKs
 * finish in onActivityResult(), which uses openType to hand the data to the SDK that started.
 * Their tokens are then sent to the account API, and a successful reply becomes a User passed to
 * AccountHelper.login(). A successful password, QQ or Weibo login sets RESULT_OK and finishes the
 * screen, and so does a local ACTION_ACCOUNT_FINISH_ALL broadcast received while the screen
 * exists.
 */
package com.quararen.yum.huanjiang.module.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.config.StatusBarUtil;
import com.quararen.yum.huanjiang.model.entities.LoginBean;
import com.quararen.yum.huanjiang.model.entities.User;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.SimpleTextWatcher;
import com.quararen.yum.huanjiang.utils.TLog;
import com.quararen.yum.huanjiang.utils.UIHelper;
import com.quararen.yum.open.factory.OpenBuilder;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * 登录界面
 */

public class LoginActivity extends BackActivity implements AccountContract.Login, IUiListener {

    /**
     * Local broadcast action that makes this screen set RESULT_OK and close. It is registered in
     * initWidget() and unregistered in onDestroy().
     */
    public static final String ACTION_ACCOUNT_FINISH_ALL = "com.quararen.yum.huanjiang.action.finish.all";

    // 由 LoginActivity_ViewBinding 绑定
    EditText mEtUserName;
    EditText mEtPassword;
    View mIvClearUserName;
    View mIvClearPassword;

    /**
     * Created in initWidget() with this activity as its view; onClick() calls it for password
     * logins.
     */
    private LoginPresenter mPresenter;
    private LocalBroadcastManager mManager;
    private BroadcastReceiver mReceiver;

    /**
     * Kept so onActivityResult() can hand the Weibo and QQ authorization results back to the SDK
     * objects that started them.
     */
    private SsoHandler mSsoHandler;
    private Tencent mTencent;

    // 1: 微信, 2: QQ, 3: 微博
    private int openType;


    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initWidget() {
        // Only the username clear button's visibility is set from the current text here; the
        // password clear button changes only once the password text changes.
        super.initWidget();
        StatusBarUtil.setLightMode(this);
        setTitle("登录");
        mPresenter = new LoginPresenter(this);

        // 输入框有内容的时候，才显示清空按钮
        mIvClearUserName.setVisibility(TextUtils.isEmpty(mEtUserName.getText()) ? View.GONE : View.VISIBLE);
        // 监听事件
        mEtUserName.addTextChangedListener(mUserNameWatcher);
        // 密码同理
        mEtPassword.addTextChangedListener(mPassswordWatcher);

        //注册清空
        registerLocalReceiver();
    }


    /**
     * Receives every click bound in LoginActivity_ViewBinding and dispatches by view id. The
     * password path sends the text exactly as typed, untrimmed. The progress shown here is hidden
     * by onLoginSuccess() or onLoginError().
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_username:
                mEtUserName.getText().clear();
                mEtUserName.requestFocus();
                break;
            case R.id.iv_clear_password:
                mEtPassword.getText().clear();
                mEtPassword.requestFocus();
                break;
            case R.id.btn_regist:// 跳转到注册界面
                RegActivity.show(v.getContext());
                break;
            case R.id.tv_forget:
                ResetPasswordActivity.show(v.getContext());
                break;
            case R.id.btn_login://登录操作
                if (prepareForLogin()) {
                    showProgress(getResources().getString(R.string.progress_login));
                    // 然后开始请求
                    mPresenter.onLogin(mEtUserName.getText().toString(), mEtPassword.getText().toString());
                }
                break;
            case R.id.iv_login_qq:
                tencentLogin();
                break;
            case R.id.iv_login_wx:
                wechatLogin();
                break;
            case R.id.iv_login_sina:
                weiBoLogin();
                break;
        }
    }

    /**
     * 使用腾讯登陆
     */
    private void tencentLogin() {
        // openType is set to 2 before the SDK starts, so tencentOnActivityResult() forwards its
        // result. The callback only hides the wait dialog; the token reaches onComplete() through
        // handleLoginData() in onActivityResult().
        showWaitDialog(R.string.login_tencent_hint);
        openType = 2;
        // mTencent is kept for handleLoginData(), and so that onComplete() can store the openid
        // and token on it.
        mTencent = OpenBuilder.with(this).useTencent("YOUR_TENCENT_APP_ID")
                .login(this,new OpenBuilder.Callback() {
                    @Override
                    public void onFailed() {
                        hideWaitDialog();
                    }

                    @Override
                    public void onSuccess() {
                        hideWaitDialog();
                    }
                });
    }

    private void wechatLogin() {
        openType = 1;
        showWaitDialog(R.string.login_wechat_hint);
        // The handler is created on the main thread, so handleMessage() runs there. A success here
        // hides the dialog and broadcasts a user-info update, but it neither sets a result nor
        // finishes the screen.
        AccountHelper.wechatLogin(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj holds the Integer set by AccountHelper.wechatLogin(): 1 for
                // LoginSuccess, 0 for LoginFail. Any other value does nothing.
                int result = (int) msg.obj;
                if (result == AccountHelper.LoginFail) {
                    hideWaitDialog();
                    BaseApplication.showToast(R.string.login_hint);
                } else if (result == AccountHelper.LoginSuccess) {
                    hideWaitDialog();
                    UIHelper.sendBroCastUpdataUserInfo(LoginActivity.this);
                }
            }
        });
    }

    /**
     * 新浪登录
     */
    private void weiBoLogin() {
        showWaitDialog(R.string.login_weibo_hint);
        // openType 3 routes the SSO result to weiBoOnActivityResult(), which feeds it to
        // mSsoHandler and through it to this listener.
        openType = 3;
        mSsoHandler = OpenBuilder.with(this)
                .useWeibo("YOUR_WEIBO_APP_KEY")
                .login(new WeiboAuthListener() {
                    @Override
                    public void onComplete(Bundle values) {
                        // The dialog is hidden as soon as authorization returns; an invalid
                        // session ends here with no message.
                        hideWaitDialog();
                        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
                        if (accessToken.isSessionValid()) {
                            String openId = accessToken.getUid();
                            String token = accessToken.getToken();
                            Long time = accessToken.getExpiresTime();
                            // The expiry is sent as the decimal string of the Long from
                            // getExpiresTime().
                            String expires = time.toString();
                            // The 3 here matches openType for Weibo, just as the QQ call in
                            // onComplete() sends 2.
                            Network.getAccountApi().onApiLogin(token, openId, expires, 3, 1, "363")
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<LoginBean>() {
                                        @Override
                                        public void accept(LoginBean entry) throws Exception {
                                            if (entry == null) {
                                                BaseApplication.showToast("登录失败");
                                                return;
                                            }
                                            // Success needs code 1 and user info. Only the id and
                                            // username are copied into the new User, and
                                            // AccountHelper.login() adds the session cookie; it
                                            // returns false unless the cookie store holds at least
                                            // two cookies.
                                            if (entry.getCode() == 1 && entry.getData().getUserinfo() != null) {
                                                User user = new User();
                                                user.setUid(entry.getData().getUserinfo().getId());
                                                user.setName(entry.getData().getUserinfo().getUsername());

                                                // login() runs on the main thread here and can hold
                                                // it while a failing save is retried.
                                                boolean loginStatus = AccountHelper.login(user);
                                                // 登陆成功以后，给予提示
                                                if (loginStatus) {
                                                    BaseApplication.showToast("登录成功");
                                                    setResult(Activity.RESULT_OK);
                                                    finish();
                                                } else {
                                                    BaseApplication.showToast("登录异常");
                                                }
                                            } else {// 失败
                                                // 提示服务端返回的信息
                                                BaseApplication.showToast(entry.getMsg());
                                            }
                                            hideWaitDialog();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            BaseApplication.showToast(throwable.toString());
                                            hideWaitDialog();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onWeiboException(WeiboException e) {
                        e.printStackTrace();
                        hideWaitDialog();
                    }

                    @Override
                    public void onCancel() {
                        hideWaitDialog();
                    }
                });
    }


    // 监听用户名输入框
    // 如果有内容，右边有个清空的按钮
    private TextWatcher mUserNameWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIvClearUserName.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * Like mUserNameWatcher, this is a field initializer, so it already exists when initWidget()
     * attaches it; it toggles the password clear button.
     */
    private TextWatcher mPassswordWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mIvClearPassword.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * Checks only for empty text, so a username of three spaces passes. On failure it shows a
     * toast, moves focus to the first empty field and returns false, so onClick() skips the
     * request.
     */
    private boolean prepareForLogin() {
        // 验证用户名
        if (TextUtils.isEmpty(mEtUserName.getText().toString())) {
            // 提示
            BaseApplication.showToast(getString(R.string.tip_please_input_username));
            mEtUserName.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(mEtPassword.getText().toString())) {
            BaseApplication.showToast(getString(R.string.tip_please_input_password));
            mEtPassword.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onLoginSuccess(String msg) {
        // Paired with showProgress() in onClick(). RESULT_OK tells a caller that used
        // startActivityForResult that the login succeeded.
        hideProgress();
        BaseApplication.showToast(msg);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onLoginError(String msg) {
        // Leaves the screen open with the fields filled so the user can retry.
        hideProgress();
        BaseApplication.showToast(msg);
    }

    /**
     * Starts the screen without asking for a result.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * With a requestCode, every successful login sets RESULT_OK (WeChat's through
     * ACTION_ACCOUNT_FINISH_ALL).
     */
    public static void show(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    /**
     * The result goes to the fragment's onActivityResult with this requestCode.
     */
    public static void show(Fragment f, int requestCode) {
        f.startActivityForResult(new Intent(f.getActivity(), LoginActivity.class), requestCode);
    }

    @Override
    public void onComplete(Object object) {
        // The QQ login reply arrives here via handleLoginData(), and the object is cast to
        // JSONObject. getString() throws when a key is missing, and the catch then only hides the
        // dialog.
        JSONObject jo = (JSONObject) object;
        TLog.i("apilogin", "qqlogin:" + jo.toString());
        try {
            String openId = jo.getString("openid");

            String accessToken = jo.getString("access_token");

            String expires = jo.getString("expires_in");

            // The openid and token are set on mTencent before the server call, so the SDK holds
            // them whether or not the server login works.
            mTencent.setOpenId(openId);

            mTencent.setAccessToken(accessToken, expires);

            Network.getAccountApi().onApiLogin(accessToken, openId, expires, 2, 1, "363")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LoginBean>() {
                        @Override
                        public void accept(LoginBean entry) throws Exception {
                            if (entry == null) {
                                BaseApplication.showToast("登录失败");
                                return;
                            }
                            // Handled the same way as the Weibo reply: code 1 with user info
                            // builds a User and calls AccountHelper.login().
                            if (entry.getCode() == 1 && entry.getData().getUserinfo() != null) {
                                User user = new User();
                                user.setUid(entry.getData().getUserinfo().getId());
                                user.setName(entry.getData().getUserinfo().getUsername());

                                boolean loginStatus = AccountHelper.login(user);
                                // 登陆成功以后，给予提示
                                if (loginStatus) {
                                    BaseApplication.showToast("登录成功");
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else {
                                    BaseApplication.showToast("登录异常");
                                }
                            } else {// 失败
                                // 提示服务端返回的信息
                                BaseApplication.showToast(entry.getMsg());
                            }
                            hideWaitDialog();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            BaseApplication.showToast(throwable.toString());
                            hideWaitDialog();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
        }
    }

    /**
     * QQ errors and cancellations only hide the wait dialog, leaving the screen open.
     */
    @Override
    public void onError(UiError uiError) {
        hideWaitDialog();
    }

    @Override
    public void onCancel() {
        hideWaitDialog();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both helpers are called for every result. Each one checks openType, so only the SDK that
        // began the current login consumes the data.
        tencentOnActivityResult(data);
        weiBoOnActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void weiBoOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (openType == 3) {
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    private void tencentOnActivityResult(Intent data) {
        if (openType == 2) {
            if (mTencent != null) {
                mTencent.handleLoginData(data, this);
            }
        }
    }

    /**
     * mManager and mReceiver are created once and reused; the receiver only reacts to
     * ACTION_ACCOUNT_FINISH_ALL.
     */
    private void registerLocalReceiver() {
        if (mManager == null) {
            mManager = LocalBroadcastManager.getInstance(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ACCOUNT_FINISH_ALL);

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (ACTION_ACCOUNT_FINISH_ALL.equals(intent.getAction())) {
                        LoginActivity.this.setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            };
        }
        mManager.registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver so a later broadcast can't reach a destroyed activity. The null
        // checks cover a destroy that happens before initWidget() ran.
        super.onDestroy();
        if (mManager != null && mReceiver != null) {
            mManager.unregisterReceiver(mReceiver);
        }
    }
}
