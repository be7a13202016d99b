/*
 * Groups the comment screen's interfaces: View shows pages of comments and a posting result,
 * Presenter posts comments and toggles favourites, and Action carries both of those results back.
 */
package com.quararen.yum.huanjiang.module.news.contract;

import com.quararen.yum.huanjiang.base.BaseListPresenter;
import com.quararen.yum.huanjiang.base.BaseListView;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.CommentModel;

public class CommentContract {
    public interface View extends BaseListView<Presenter, CommentModel.DataBean> {
        void showCommentSuccess(BaseBean result);
    }

    public interface Presenter extends BaseListPresenter {
        void addComment(int id, int type, String content, int parentId);

        void favReverse(int id, int type);
    }

    public interface Action {
        void showCommentSuccess(BaseBean result);

        void showFavReverseSuccess(boolean isFav);
    }
}
