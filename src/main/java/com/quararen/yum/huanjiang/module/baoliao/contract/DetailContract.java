/*
 * Declares the view and presenter pair for a single baoliao detail screen with a paged comment
 * list. The presenter loads the detail, the cache and the comment pages, and it posts comments.
 * Results come back through showGetDetailSuccess, onRefreshSuccess and onLoadMoreSuccess, and
 * onComplete ends a refresh or a load.
 */
package com.quararen.yum.huanjiang.module.baoliao.contract;

import android.widget.TextView;

import com.quararen.yum.huanjiang.base.BasePresenter;
import com.quararen.yum.huanjiang.base.BaseView;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.BaoliaoBean;
import com.quararen.yum.huanjiang.model.entities.CommentModel;

import java.util.List;

public interface DetailContract {

    interface Presenter extends BasePresenter {
        void onPraise(TextView praiseTv, BaoliaoBean.DataBean bean);

        void handleCommentBar(CommentModel.DataBean data);

        void getDetail();

        void addComment(int id, int type, String content, int pid);

        void getCache();

        void onRefresh();

        void onLoadMore();
    }

    interface View extends BaseView<DetailContract.Presenter> {
        void showGetDetailSuccess(BaoliaoBean.DataBean data);

        void onPraiseSuccess(TextView praiseTv, BaseBean result);

        void onRefreshSuccess(List<CommentModel.DataBean> comments);

        void onLoadMoreSuccess(List<CommentModel.DataBean> comments);

        void showNoMore();

        void onComplete();
    }

    /**
     * A separate callback set that does not extend BaseView. It covers the empty and error
     * layouts, the comment result and the comment box.
     */
    interface EmptyView {
        void showCommentSuccess(BaseBean result);

        void showGetDetailSuccess(BaoliaoBean.DataBean data);

        void hideEmptyLayout();

        void showErrorLayout(int errorType);

        void showCommnetBox(CommentModel.DataBean data);
    }
}
