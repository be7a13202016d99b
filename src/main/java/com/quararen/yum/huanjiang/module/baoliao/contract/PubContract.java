/*
 * Pairs a presenter that loads baoliao categories with a view that receives the loaded category
 * list.
 */
package com.quararen.yum.huanjiang.module.baoliao.contract;

import com.quararen.yum.huanjiang.base.BasePresenter;
import com.quararen.yum.huanjiang.model.entities.BaoliaoCateBean;

import java.util.List;

public class PubContract {
    public interface View{
        void onLoadCatSuccess(List<BaoliaoCateBean.DataBean> data);

    }

    public interface Presenter extends BasePresenter {
        void loadCat();
    }

}
