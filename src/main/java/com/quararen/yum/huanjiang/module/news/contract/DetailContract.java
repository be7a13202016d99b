/*
 * Declares the news detail screen's contract: Presenter loads the detail, a cached copy and pages
 * of comments, posts comments, and manages favourite and user-relation state. View gets comment
 * pages through separate refresh and load-more callbacks, plus showNoMore and onComplete.
 * EmptyView covers error and empty layouts, the comment box, the detail and favourite results.
 */
package com.quararen.yum.huanjiang.module.news.contract;

import com.quararen.yum.huanjiang.base.BasePresenter;
import com.quararen.yum.huanjiang.base.BaseView;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.CommentModel;
import com.quararen.yum.huanjiang.model.entities.NewsDetail;

import java.util.List;

public interface DetailContract {

    interface View extends BaseView<Presenter> {

        void onComplete();

        void showGetDetailSuccess(NewsDetail data);

        void onRefreshSuccess(List<CommentModel.DataBean> data);

        void onLoadMoreSuccess(List<CommentModel.DataBean> data);

        void showCommentSuccess(BaseBean result);

        void showAddRelationSuccess(BaseBean result);

        void showDelRelationSuccess(BaseBean result);

        void showNoMore();

        void showCheckRelation(int relation);
    }

    interface EmptyView {

        void showErrorLayout(int errorType);

        void hideEmptyLayout();


        void showCommentSuccess(BaseBean result);

        void showCommnetBox(CommentModel.DataBean item);

        void showGetDetailSuccess(NewsDetail data);

        void showFavReverseSuccess(boolean ret);

        void showCheckFav(boolean ret);
    }

    interface Presenter extends BasePresenter {

        void onRefresh();

        void onLoadMore();

        void handleCommentBar(CommentModel.DataBean item);

        void getDetail();

        void addComment(int id, int type, String content, int parentId);

        void getCache();

        void favReverse(int id, int type);

        void checkFav(int id, int type);

        void checkRelation(int targetId);

        /**
         * Adding and deleting a relation take both user ids, while checkRelation takes only the
         * target and reports back through showCheckRelation as an int.
         */
        void addUserRelation(int userId, int targetId);

        void delUserRelation(int userId, int targetId);
    }

}
