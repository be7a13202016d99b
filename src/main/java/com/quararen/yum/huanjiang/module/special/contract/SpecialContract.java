/*
 * Pairs a list presenter that can also load cached entries with a list view of
 * SpecialBean.DataBean rows. SpecialFragment and SpecialGridFragment implement that view.
 */
package com.quararen.yum.huanjiang.module.special.contract;

import com.quararen.yum.huanjiang.base.BaseListPresenter;
import com.quararen.yum.huanjiang.base.BaseListView;
import com.quararen.yum.huanjiang.model.entities.SpecialBean;

public interface SpecialContract {

    interface Presenter extends BaseListPresenter {
        void loadCache();
    }

    interface View extends BaseListView<Presenter, SpecialBean.DataBean> {
    }
}
