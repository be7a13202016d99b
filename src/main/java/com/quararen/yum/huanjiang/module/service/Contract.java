/*
 * Pairs the service screen's view callback with a presenter that shows a cached service list first
 * and then fetches a fresh one.
 */
package com.quararen.yum.huanjiang.module.service;

import com.quararen.yum.huanjiang.base.BasePresenter;
import com.quararen.yum.huanjiang.model.entities.ServiceListBean;

interface Contract {

    interface View{
        void showGetServiceSuccess(ServiceListBean bean);
    }

    interface Presenter extends BasePresenter {
        void getCache();
        void getService();
    }
}
