/*
 * Defines the view and presenter pair for a paged list of baoliao entries. The presenter handles
 * praise taps and cache loading, and it reports each praise result back to the view together with
 * the TextView that was tapped.
 */
package com.quararen.yum.huanjiang.module.baoliao.contract;

import android.widget.TextView;

import com.quararen.yum.huanjiang.base.BaseListPresenter;
import com.quararen.yum.huanjiang.base.BaseListView;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.BaoliaoBean;

public interface BaoliaoContract {

    interface View extends BaseListView<BaoliaoContract.Presenter,BaoliaoBean.DataBean> {

        void onPraiseSuccess(TextView praiseTv, BaseBean result);

    }

    interface Presenter extends BaseListPresenter {

        void onPraise(TextView praiseTv, BaoliaoBean.DataBean data);

        void loadCache();

    }
}
