/*
 * Runs the registration requests against the account API with RxJava, doing the network work on
 * the io scheduler and calling the view back on the Android main thread. A single Disposable is
 * shared by all three requests, and each one first disposes whatever is still pending, so only the
 * latest request can reach the view. The owner must call unsubscribe on teardown so that a late
 * response does not call into a view that is gone. A failed code send always reaches the view as a
 * message string, while a failed completion is shown as a toast and the view hears nothing.
 */
package com.quararen.yum.huanjiang.module.redenvelope;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.SendCodeBean;
import com.quararen.yum.huanjiang.network.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RegPresenter implements RegContract.RegPresenter {

    private final RegContract.View mView;
    /**
     * Holds only the most recent subscription and is overwritten by each request.
     */
    private Disposable mDisposable;

    public RegPresenter(RegContract.View view) {
        mView = view;
    }

    @Override
    public void unsubscribe() {
        // This is null before the first request, and disposing twice is skipped by the isDisposed
        // check.
        if (mDisposable != null && !mDisposable.isDisposed())
            mDisposable.dispose();
    }




    @Override
    public void onSendCode(String mobile) {
        // Cancels any earlier send or completion so its late reply cannot reach the view after
        // this one starts.
        unsubscribe();
        mDisposable = Network.getAccountApi().getSendCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SendCodeBean>() {
                    @Override
                    public void accept(SendCodeBean result) throws Exception {
                        // A null result falls back to the same fixed failure text that the error
                        // path uses.
                        if(result!=null){
                            mView.onSendCodeResult(result.getMsg());
                        }else {
                            mView.onSendCodeResult("发送失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // The exception detail is dropped, and the view only receives the fixed
                        // failure text.
                        mView.onSendCodeResult("发送失败");
                    }
                });
    }

    @Override
    public void completed(String platform, String openId, String apiPlatform, String accessToken, String mobile, String captcha) {
        unsubscribe();
        mDisposable = Network.getAccountApi().completed(platform,openId,apiPlatform,accessToken,mobile,captcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean result) throws Exception {
                        // A null result is dropped silently, so the view's completed is never
                        // called for it.
                        if(result!=null){
                            mView.completed(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                            // Errors bypass the view entirely, and only the exception's message is
                            // toasted.
                            BaseApplication.showToast(e.getMessage());
                    }
                });
    }

    @Override
    public void completedNoOpenId(String platform, String apiPlatform, String accessToken, String mobile, String captcha) {
        unsubscribe();
        // Same flow and error handling as completed, with no openid sent.
        mDisposable = Network.getAccountApi().completedNoOpenId(platform,apiPlatform,accessToken,mobile,captcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean result) throws Exception {
                        if(result!=null){
                            mView.completed(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        BaseApplication.showToast(e.getMessage());
                    }
                });
    }
}
