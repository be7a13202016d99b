/*
 * Pairs the main screen's view callback with its presenter, which triggers a sendMoney request.
 */
package com.quararen.yum.huanjiang.module.mains;

import com.quararen.yum.huanjiang.base.BasePresenter;
import com.quararen.yum.huanjiang.model.BaseBean;

public class MainContract {

    interface View {
        void sendMoney(BaseBean bean);

    }

    interface MainPresenter extends BasePresenter {

        void sendMoney();
    }
}
