/*
 * Receives the result of a WeChat authorization request as an Intent, both when the activity is
 * created and through onNewIntent, and turns the returned code into either a phone-binding request
 * or a login. handleIntent rebuilds a SendAuth.Resp from the intent extras, closes on a failed
 * response or a state other than "wechat_login", and uses the static
 * BaseApplication.isLoginWeChatAndBind flag to choose a path. Both paths exchange the code for
 * token data through the open API, then chain an account API call inside flatMap on an IO thread.
 * Results are handled on the main thread. The mDialog field is shared by showWaitDialog and
 * hideWaitDialog.
 */
package com.quararen.yum.huanjiang.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.event.BindPhotoEvent;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.LoginBean;
import com.quararen.yum.huanjiang.model.entities.User;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.AuthCodeUtil;
import com.quararen.yum.huanjiang.utils.DialogHelper;
import com.quararen.yum.huanjiang.utils.TDevice;
import com.quararen.yum.huanjiang.utils.TLog;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity {
    /**
     * Created lazily by showWaitDialog and set back to null by hideWaitDialog, so the next show
     * after a hide builds a new dialog.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_entry);
        // Handles the intent that launched the activity; later results delivered to this same
        // instance arrive through onNewIntent.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Reuses the held dialog if there is one; the message string is fetched on every call but only
     * used when a new dialog is built.
     */
    protected ProgressDialog showWaitDialog() {
        String message = getResources().getString(
                R.string.progress_submit);
        if (mDialog == null) {
            mDialog = DialogHelper.getProgressDialog(this, message);
        }

        mDialog.show();
        return mDialog;
    }

    protected void hideWaitDialog() {
        if (mDialog != null) {
            // The field is cleared before cancel, so a second call does nothing, and an exception
            // from cancel is printed rather than propagated.
            ProgressDialog temp = mDialog;
            mDialog = null;
            try {
                temp.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleIntent(Intent intent) {
        // A null intent returns without finishing, leaving the activity open.
        if (intent == null) return;
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String weChatCode = resp.code;
            // A successful response whose state is not "wechat_login" is not processed here; the
            // activity just closes.
            if (!"wechat_login".equals(resp.state)) {
                finish();
                return;
            }

            // The flag is cleared before dispatch, so it selects the bind path for one result
            // only; the next result takes the login path unless the flag is set again.
            if (BaseApplication.isLoginWeChatAndBind) {
                BaseApplication.isLoginWeChatAndBind = false;
                getBindOpenIdAndPhone(weChatCode);
            } else {
                getAccessTokenAndOpenId(weChatCode);
            }

        } else {
            // Any errCode other than ERR_OK, such as a cancelled or denied authorization, closes
            // the activity without a message.
            finish();
        }
    }

    private void getBindOpenIdAndPhone(String weChatCode) {
        // The log in doOnNext runs on the main thread, then observeOn switches back to io so JSON
        // parsing and the second request run off the main thread.
        Network.getOpenApi().getAccessTokenAndOpenId(weChatCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        TLog.i("apilogin", "wxlogin: response received");
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<Object, Observable<BaseBean>>() {
                    @Override
                    public Observable<BaseBean> apply(Object response) throws Exception {
                        TLog.i("apilogin", "wxlogin: response received");
                        String openid = "";
                        // If the response is null, openid stays empty and that empty value is
                        // still encoded and sent.
                        if (response != null) {
                            try {
                                JSONObject json = new JSONObject(response.toString());
                                // The return values other than openid are ignored, but a missing
                                // key (an error reply) throws and reaches the error consumer
                                // below, so no bind request is sent.
                                json.getString("access_token");
                                openid = json.getString("openid");
                                json.getString("expires_in");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                throw e;
                            }
                        }
                        // Relies on BaseApplication.mBean from an earlier login; the getPlatform
                        // and getApi_platform results are discarded.
                        if (BaseApplication.mBean != null) {
                            BaseApplication.mBean.getUserinfo().getPlatform();
                            String mobile = BaseApplication.mBean.getUserinfo().getMobile();
                            BaseApplication.mBean.getUserinfo().getApi_platform();
                            String token = BaseApplication.mBean.getUserinfo().getToken();

                            // The openid, the cached mobile number and an empty captcha are each
                            // encoded with the same AuthCodeUtil key before being sent to completed().
                            String openId = AuthCodeUtil.authcodeEncode(BaseApplication.context(), openid, "YOUR_AUTHCODE_KEY");
                            String phone = AuthCodeUtil.authcodeEncode(BaseApplication.context(), mobile, "YOUR_AUTHCODE_KEY");
                            String captcha = AuthCodeUtil.authcodeEncode(BaseApplication.context(), "", "YOUR_AUTHCODE_KEY");
                            return Network.getAccountApi()
                                    .completed("1", openId, "1", token, phone, captcha);
                        } else {
                            // In RxJava 2 a null Observable returned from the flatMap mapper ends
                            // the stream with a NullPointerException, which reaches the error
                            // consumer below.
                            return null;
                        }

                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        // The dialog is hidden for any result; only a non-null bean posts
                        // BindPhotoEvent and closes the activity.
                        hideWaitDialog();
                        if (bean != null) {
                            EventBus.getDefault().post(new BindPhotoEvent());
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure in the chain (network, JSON parsing, the mapper) ends here.
                        // Two toasts are shown, the generic hint and the throwable text, and the
                        // activity stays open.
                        requestFailureHint(throwable);
                        BaseApplication.showToast(throwable.toString());
                        hideWaitDialog();

                    }
                });
    }

    private void getAccessTokenAndOpenId(String weChatCode) {
        // Without connectivity a toast is shown and the activity stays open with no dialog and no
        // request.
        if (!HasInternet()) return;
        showWaitDialog();
        Network.getOpenApi().getAccessTokenAndOpenId(weChatCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        TLog.i("apilogin", "wxlogin: response received");
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<Object, Observable<LoginBean>>() {
                    @Override
                    public Observable<LoginBean> apply(Object response) throws Exception {
                        TLog.i("apilogin", "wxlogin: response received");
                        String access_token = "";
                        String openid = "";
                        String expires_in = "";
                        if (response != null) {
                            try {
                                JSONObject json = new JSONObject(response.toString());
                                // A missing key (an error reply) throws and reaches the error
                                // consumer below, so no login request is sent.
                                access_token = json.getString("access_token");
                                openid = json.getString("openid");
                                expires_in = json.getString("expires_in");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                throw e;
                            }
                        }
                        // If the response is null, all three strings stay empty and are sent as
                        // they are; the numeric and "363" arguments are passed unchanged.
                        return Network.getAccountApi()
                                .onApiLogin(access_token, openid, expires_in, 1, 1, "363");

                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginBean>() {
                    @Override
                    public void accept(LoginBean bean) throws Exception {
                        if (bean == null) {
                            BaseApplication.showToast("登录失败");
                            return;
                        }
                        // Success needs code 1 and a non-null userinfo. Only the id and username
                        // are copied into the User passed to AccountHelper.login.
                        if (bean.getCode() == 1 && bean.getData().getUserinfo() != null) {
                            User user = new User();
                            user.setUid(bean.getData().getUserinfo().getId());
                            user.setName(bean.getData().getUserinfo().getUsername());
                            if (AccountHelper.login(user)) {
                                BaseApplication.showToast("登录成功");
                                // RESULT_OK is set before finish so whichever activity started
                                // this one can read it.
                                setResult(RESULT_OK);
                                finish();
                                // 销毁登录界面
                                Intent intent = new Intent();
                                intent.setAction(LoginActivity.ACTION_ACCOUNT_FINISH_ALL);
                                // finish() only schedules destruction, so this broadcast is still
                                // sent after it. It goes only through the app-local
                                // LocalBroadcastManager.
                                LocalBroadcastManager.getInstance(WXEntryActivity.this)
                                        .sendBroadcast(intent);
                            } else {
                                BaseApplication.showToast("登录异常");
                            }
                        } else {
                            // Shown when the code is not 1 or the userinfo is missing, using the
                            // server's message.
                            BaseApplication.showToast(bean.getMsg());
                        }
                        // Reached on every non-null bean, whether login succeeded or not.
                        hideWaitDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        requestFailureHint(throwable);
                        BaseApplication.showToast(throwable.toString());
                        hideWaitDialog();

                    }
                });
    }

    private boolean HasInternet() {
        // Wraps TDevice.hasInternet and shows the network error toast only when it reports no
        // connection.
        if (!TDevice.hasInternet()) {
            BaseApplication.showToast(R.string.tip_network_error, 0);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 请求失败提示
     */
    private void requestFailureHint(Throwable throwable) {
        // A null throwable is tolerated; the hint toast is shown either way.
        if (throwable != null) {
            throwable.printStackTrace();
        }
        BaseApplication
                .showToast(getResources().getString(R.string.request_error_hint));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
