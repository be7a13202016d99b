package com.quararen.yum.huanjiang.module.redenvelope;

import com.quararen.yum.huanjiang.base.BasePresenter;
import com.quararen.yum.huanjiang.model.BaseBean;

/**
 * Pairs the registration presenter with the view it reports results to.
 */
public class RegContract {

    interface RegPresenter extends BasePresenter {
        void onSendCode(String photo);
        void completed(String photo, String username, String sex, String age, String invited_code, String code);
        /**
         * Same as completed but without the code argument.
         */
        void completedNoOpenId(String photo, String username, String sex, String age, String invited_code);
    }

    interface View  {
        void onSendCodeResult(String result);
        void completed(BaseBean result);
    }

}
