/*
 * Presenter-side contract for a screen that receives its presenter and reports errors.
 */
package com.quararen.yum.huanjiang.base;

public interface BaseView<P> {
    void setPresenter(P presenter);

    void showNetworkError(int strRes);
}
