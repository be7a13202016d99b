/*
 * Pairs a presenter offering two ways to get a special's detail, getDetail and getCache, with a
 * view that receives the resulting SpecialDetailBean.
 */
package com.quararen.yum.huanjiang.module.special.contract;

import com.quararen.yum.huanjiang.base.BasePresenter;
import com.quararen.yum.huanjiang.model.entities.SpecialDetailBean;

public interface SpecialDetailContract {

    interface Presenter extends BasePresenter {

        void getDetail();

        void getCache();
    }

    interface View {

        void showGetDetailSuccess(SpecialDetailBean bean);
    }
}
