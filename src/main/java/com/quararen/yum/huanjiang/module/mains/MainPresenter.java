/*
 * Runs the sendMoney account request on an IO thread and delivers the result on the Android main
 * thread, calling the view only on success. The latest subscription is kept in mDisposable so
 * unsubscribe can cancel it.
 */
package com.quararen.yum.huanjiang.module.mains;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.network.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MainPresenter implements MainContract.MainPresenter {
    private Disposable mDisposable;
    private final MainContract.View mView;

    public MainPresenter( MainContract.View mView) {
        this.mView = mView;
    }


    @Override
    public void unsubscribe() {
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void sendMoney() {
        // Each call overwrites mDisposable, so unsubscribe disposes only the most recent request.
        mDisposable = Network.getAccountApi()
                .sendMoney()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        if (bean != null) {
                            // Code 1 is the only case that reaches the view; the message toast
                            // below shows for every non-null response.
                            if(bean.getCode()==1){
                                mView.sendMoney(bean);
                            }
                            // Concatenating with an empty string turns a null message into the
                            // text "null" instead of throwing.
                            BaseApplication.showToast(""+bean.getMsg());

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BaseApplication.showToast(throwable.getMessage());
                    }
                });
    }
}
