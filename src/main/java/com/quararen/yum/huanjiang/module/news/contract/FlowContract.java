/*
 * Connects the flow list screen to its presenter: the view receives list data and like results,
 * and the presenter loads cached data and sends a like for an entry.
 */
package com.quararen.yum.huanjiang.module.news.contract;

import android.widget.TextView;

import com.quararen.yum.huanjiang.base.BaseListPresenter;
import com.quararen.yum.huanjiang.base.BaseListView;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.NewsItem;

public interface FlowContract {
    interface View extends BaseListView<Presenter, NewsItem.DataBean> {
        /**
         * The TextView passed to onPraise comes back here, so the result updates the row that was
         * tapped.
         */
        void onPraiseSuccess(TextView view, BaseBean response);
    }

    interface Presenter extends BaseListPresenter {
        void loadCache();
        void onPraise(TextView view, NewsItem.DataBean bean);

    }
}
