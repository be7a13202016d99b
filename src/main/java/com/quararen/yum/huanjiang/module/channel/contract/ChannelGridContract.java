/*
 * Declares the list presenter and list view for the channel grid; the presenter adds loadCache,
 * and the view lists NewsCateBean.DataBean items.
 */
package com.quararen.yum.huanjiang.module.channel.contract;

import com.quararen.yum.huanjiang.base.BaseListPresenter;
import com.quararen.yum.huanjiang.base.BaseListView;
import com.quararen.yum.huanjiang.model.entities.NewsCateBean;

public interface ChannelGridContract {
    public interface Presenter extends BaseListPresenter {
        void loadCache();
    }
    public interface View  extends BaseListView<Presenter, NewsCateBean.DataBean>{

    }
}
