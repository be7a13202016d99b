/*
 * Keeps the signed-in account for the whole process: a lazily loaded User cached in a static
 * instance and mirrored to SharedPreferences, plus a static PersistentCookieStore. Login screens
 * build a User from the server's reply and call login(), which stamps it with the cookie store's
 * contents and saves it through updateUserCache() before broadcasting a user-info update.
 * isLogin(), getUserId() and getCookie() all read through getUser(). Both logout() overloads clear
 * the cache and the cookies, then check that the stored copy is gone before sending the user-info
 * and LOGOUT broadcasts; the View overload keeps polling until that is true.
 */
package com.quararen.yum.huanjiang.module.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.entities.LoginBean;
import com.quararen.yum.huanjiang.model.entities.User;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.network.cookie.PersistentCookieStore;
import com.quararen.yum.huanjiang.utils.SharedPreferencesHelper;
import com.quararen.yum.huanjiang.utils.TLog;
import com.quararen.yum.huanjiang.utils.UIHelper;
import com.quararen.yum.open.factory.OpenBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Process-wide account state: the cached User, its stored copy in SharedPreferences, and the
 * cookie store. init() must run first, because updateUserCache, login and logout read instance
 * and mCookieStore without a null check.
 */
public final class AccountHelper {
    private static final String TAG = AccountHelper.class.getSimpleName();

    private static AccountHelper instance;
    private Application application;
    private static PersistentCookieStore mCookieStore;
      /**
       * Values placed in Message.obj by wechatLogin(); LoginActivity unboxes msg.obj as an int and
       * compares it with these.
       */
      public static final int LoginSuccess = 1;
    public static final int LoginFail = 0;
    private static final String LOGIN_USER_KEY = "LOGIN_USER_KEY";

    /**
     * 微信登陆
     * @param activity
     * @param handler
     */
    public static void wechatLogin(Activity activity, final Handler handler) {
        // One Message serves both callbacks: its obj holds an Integer, 1 on success or 0 on
        // failure, and handleMessage() runs on the Looper the handler was built with.
        final Message message = new Message();
        OpenBuilder.with(activity)
                .useWechat("YOUR_WECHAT_APP_ID")
                .login(new OpenBuilder.Callback() {
                    @Override
                    public void onFailed() {
                        message.obj = LoginFail;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess() {
                        message.obj = LoginSuccess;
                        handler.sendMessage(message);
                    }
                });
    }


    private User user;

    /**
     * The first call creates the singleton and keeps its Application. Later calls ignore the
     * argument and reload the cached user from SharedPreferences instead. Every call replaces
     * mCookieStore with a new store built on the first Application.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new AccountHelper(application);
        } else {
            // 从缓存更新一次用户信息
            instance.user = SharedPreferencesHelper.loadFormSource(instance.application, User.class);
            TLog.d(TAG, "init reload:" + instance.user);
        }
        // 初始化CookieStore
        mCookieStore = new PersistentCookieStore(instance.application);
    }

    private AccountHelper(Application application) {
        this.application = application;
    }


    /**
     * Logged in means a positive uid and a non-empty cookie string. For example, uid 42 with
     * cookie "" gives false.
     */
    public static boolean isLogin() {
        return AccountHelper.getUserId() > 0 && !TextUtils.isEmpty(getCookie());
    }

    /**
     * 获取初始用户信息
     * @param handler
     */
    public static void getUserInfo(final Handler handler) {
        // Fetches the profile on an io thread and handles the reply on the main thread. Only code
        // 1 with non-null user info reaches the handler, as a Message whose obj is the LoginBean;
        // every other outcome ends in a toast.
        Network.getAccountApi().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginBean>() {
                    @Override
                    public void accept(LoginBean bean) throws Exception {
                        if(bean==null){
                            BaseApplication.showToast("加载失败");
                            return;
                        }
                        // Code 0 means the server sees no session, so the local account is wiped
                        // with logout(). That call also sends the logout broadcasts if the stored
                        // user is already gone.
                        if(bean.getCode()==0){
                            AccountHelper.logout();
                            BaseApplication.showToast("未登录！");
                            return;
                        }
                        if(bean.getCode()==1 && bean.getData().getUserinfo()!=null){
                            Message message = new Message();
                            message.obj = bean;
                            handler.sendMessage(message);
                        }else{
                            BaseApplication.showToast(bean.getMsg());
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BaseApplication.showToast("请求数据发生异常");
                    }
                });
    }

    /**
     * 获得当前的登陆口令
     *
     * @return
     */
    public static String getCookie() {
        // Never returns null: a missing cookie comes back as an empty string, which isLogin()
        // treats as logged out.
        String cookie = getUser().getCookie();
        return cookie == null ? "" : cookie;
    }

    public static long getUserId() {
        return getUser().getUid();
    }

    /**
     * Never returns null. Loads from SharedPreferences on first use or after clearUserCache(), and
     * falls back to an empty User that then stays cached. Synchronized so two threads can't load
     * and assign the cached user at the same time.
     */
    public static synchronized User getUser() {
        if (instance == null) {
            TLog.error("AccountHelper instances is null, you need call init() method.");
            // Without init() a fresh User comes back on each call, and nothing written to it is
            // kept.
            return new User();
        }
        if (instance.user == null)
            instance.user = SharedPreferencesHelper.loadFormSource(instance.application, User.class);
        if (instance.user == null)
            instance.user = new User();
        return instance.user;
    }

    /**
     * Replaces the cached user, writes it to SharedPreferences and returns the save result; null
     * input changes nothing and returns false.
     */
    public static boolean updateUserCache(User user) {
        if (user == null)
            return false;

        User oldUser = instance.user;

        // A user built without a cookie inherits the current one, so a profile refresh keeps the
        // session. The identity check skips the copy when the same object is passed back in.
        if (TextUtils.isEmpty(user.getCookie())) {
            if (oldUser != user) {
                user.setCookie(oldUser.getCookie());
            }
        }
        instance.user = user;

        return SharedPreferencesHelper.save(instance.application, user);
    }

    /**
     * Nulling the field makes the next getUser() reload from SharedPreferences, which remove() has
     * just cleared.
     */
    private static void clearUserCache() {
        instance.user = null;
        SharedPreferencesHelper.remove(instance.application, User.class);
    }

    // 判断用户的登陆不是判断user是否存在
    // 而是要判断Cookie是否存在

    public static boolean login(User user) {

        // The cookies come from the shared store, so this only succeeds after the login request
        // has left at least two cookies there. With zero or one, the user is not saved.
        if (mCookieStore.getCookies().size() < 2) { // Cookie 少于2个视为登录失败
            return false;
        }

        TLog.d(TAG, "login:" + user + " cookie：" + mCookieStore.getCookies().toString());
        // The stored session is the cookie list's toString(), the same string getCookie() later
        // returns.
        user.setCookie(mCookieStore.getCookies().toString());

        boolean isLoginSuccess;
        // 保存失败时最多重试10次
        for (int i = 10; !(isLoginSuccess = updateUserCache(user)) && i > 0; i--) {
            // The condition calls updateUserCache() before testing i. A save that keeps failing is
            // therefore tried 11 times, for i = 10 down to 0, with 10 sleeps of 100 ms, so the
            // calling thread is held for about one second.
            SystemClock.sleep(100);
        }
        //发送登陆消息
        if (isLoginSuccess) {
            // 发送广播到界面， 更改个人信息
            UIHelper.sendBroCastUpdataUserInfo(instance.application);
        }
        return isLoginSuccess;
    }


    /**
     * Clears memory, preferences and cookies at once. It then polls every 200 ms on the view's
     * handler until SharedPreferences no longer yields a user with a positive uid; only then are
     * the broadcasts sent and the runnable run.
     */
    public static void logout(final View view, final Runnable runnable) {
        clearUserCache();
        // 清空cookie
        mCookieStore.removeAll();
        // 确保下Preference删除掉数据
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removing any pending copy of this runnable before reposting keeps exactly one
                // poll queued.
                view.removeCallbacks(this);

                User user = SharedPreferencesHelper.load(instance.application, User.class);
                if (user == null || user.getUid() <= 0) {
                    clearAndPostBroadcast(instance.application);
                    runnable.run();
                } else {
                    // 持续等待
                    view.postDelayed(this, 200);
                }
            }
        }, 200);
    }

    /**
     * Sends the user-info update first, then a local LOGOUT broadcast to receivers registered with
     * LocalBroadcastManager.
     */
    private static void clearAndPostBroadcast(Application application) {
        UIHelper.sendBroCastUpdataUserInfo(instance.application);
        // 发送一条退出消息
        Intent intent = new Intent("com.quararen.yum.huanjiang.action.LOGOUT");
        LocalBroadcastManager.getInstance(application).sendBroadcast(intent);
    }

    /**
     * Synchronous variant: it checks the stored user once and broadcasts only if it is already
     * gone, so nothing is sent when the removal has not yet shown up.
     */
    public static void logout() {
        clearUserCache();
        // 清空cookie
        mCookieStore.removeAll();
        // 确保下Preference删除掉数据
        User user = SharedPreferencesHelper.load(instance.application, User.class);
        if (user == null || user.getUid() <= 0) {
            clearAndPostBroadcast(instance.application);
        }
    }
}
