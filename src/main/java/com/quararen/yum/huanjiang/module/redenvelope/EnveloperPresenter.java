/*
 * Posts the envelope order through the account API on an IO thread and handles the reply on the
 * main thread. The message of every non-null reply is toasted. Only a reply with code 1 and
 * non-null data reaches the view's postOrder, and errors toast the throwable's message.
 */
package com.quararen.yum.huanjiang.module.redenvelope;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.entities.PostOrderBean;
import com.quararen.yum.huanjiang.network.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class  EnveloperPresenter implements EnveloperContract.EnveloperPresenter {
    /**
     * Reassigned by each postOrder call; unsubscribe disposes whichever request it currently
     * holds.
     */
    private Disposable mDisposable;
    private final EnveloperContract.View mView;

    public EnveloperPresenter(EnveloperContract.View view) {
        mView = view;

    }

    @Override
    public void unsubscribe() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void postOrder() {

        mDisposable = Network.getAccountApi()
                .postOrder()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PostOrderBean>() {
                               @Override
                               public void accept(PostOrderBean postOrderBean) throws Exception {
                                   if (postOrderBean!=null){
                                       // Concatenating with "" turns a null message into the text
                                       // "null" rather than passing null to showToast.
                                       BaseApplication.showToast(""+postOrderBean.getMsg());

                                        // A reply with any other code, or with null data, is only
                                        // toasted, and the view is not told.
                                        if (postOrderBean.getCode() == 1) {
                                           if (postOrderBean.getData()!=null){
                                               mView.postOrder(postOrderBean);
                                           }
                                       }

                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                BaseApplication.showToast(throwable.getMessage());
                            }
                        });

    }
}
