/*
 * Declares the settings screen's callback for a finished category refresh and the presenter call
 * that starts it.
 */
package com.quararen.yum.huanjiang.module.setting;

import com.quararen.yum.huanjiang.base.BasePresenter;

public class SettingContract {
    interface View{
        void getCategorySuccess();
    }

    interface Presenter extends BasePresenter {
        void getCategory();
    }


}
