package com.quararen.yum.huanjiang.module.account;

import com.quararen.yum.huanjiang.base.BasePresenter;

/**
 * Groups each account screen's view callbacks with the presenter that drives it. A screen
 * implements one nested view interface and calls the matching presenter.
 */
public interface AccountContract {

    // 登录 view
    interface Login {

        // 登录成功
        void onLoginSuccess(String msg);

        // 登录错误
        void onLoginError(String msg);
    }

    // 登录界面的Presenter, 用来处理界面的逻辑判断
    interface LoginPresenter extends BasePresenter {
        // 登陆操作
        void onLogin(String account, String password);
    }

    // 注册 view
    interface Reg {
        // 注册成功
        void onRegSuccess(String msg);

        // 注册错误
        void onRegError(String msg);

        // 发送验证码
        void onSendCodeResult(String msg);
    }

    // 注册界面的Presenter, 用来处理界面的逻辑判断
    interface RegPresenter extends BasePresenter {
        // 注册操作
        void onReg(String phone, String password, String code);

        // 发送验证码
        void onSendCode(String phone);
    }

    // 重置密码 view
    interface Reset {
        // 完成成功
        void onResetSuccess(String msg);

        // 完成失败
        void onResetError(String msg);

        // 发送验证码
        void onSendCodeResult(String msg);
    }

    // 修改密码界面的Presenter, 用来处理界面的逻辑判断
    interface ResetPresenter extends BasePresenter {
        // 完成
        void onReset(String phone, String password, String code);

        // 发送验证码
        void onSendCode(String phone);
    }


}
