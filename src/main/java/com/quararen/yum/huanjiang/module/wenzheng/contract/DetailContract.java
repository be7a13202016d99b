package com.quararen.yum.huanjiang.module.wenzheng.contract;

import com.quararen.yum.huanjiang.base.BasePresenter;
import com.quararen.yum.huanjiang.base.BaseView;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.CommentModel;
import com.quararen.yum.huanjiang.model.entities.WenzhengDetails;

import java.util.List;

/**
 * Detail of one 问政 (public inquiry) with its paged comments.
 */
public interface DetailContract {

    interface Presenter extends BasePresenter {
        void getDetail();

        void getCache();

        /**
         * pid is the comment replied to, 0 for a top-level comment.
         */
        void addComment(int id, String content, int pid);

        void onRefresh();

        void onLoadMore();
    }

    interface View extends BaseView<Presenter> {
        void showGetDetailSuccess(WenzhengDetails data);

        void onRefreshSuccess(List<CommentModel.DataBean> list);

        void onLoadMoreSuccess(List<CommentModel.DataBean> list);

        void showNoMore();

        void onComplete();
    }

    /**
     * The host screen: error/loading layout and the comment result.
     */
    interface EmptyView {
        void hideEmptyLayout();

        void showErrorLayout(int errorType);

        void showGetDetailSuccess(WenzhengDetails data);

        void showCommentSuccess(BaseBean result);
    }
}
