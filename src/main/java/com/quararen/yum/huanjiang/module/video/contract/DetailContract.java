package com.quararen.yum.huanjiang.module.video.contract;

/**
 * The video detail screen has the same roles as the news detail (detail body with comments, a host
 * with the error layout and comment bar), so it reuses the news contract's members.
 */
public interface DetailContract {

    interface View extends com.quararen.yum.huanjiang.module.news.contract.DetailContract.View {
    }

    interface EmptyView extends com.quararen.yum.huanjiang.module.news.contract.DetailContract.EmptyView {
    }

    interface Presenter extends com.quararen.yum.huanjiang.module.news.contract.DetailContract.Presenter {
    }
}
