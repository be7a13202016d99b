/*
 * Pairs a presenter that requests a verification code and submits the finished registration, with
 * or without an openId, and a view that receives the send outcome as text and the completion
 * result.
 */
package com.quararen.yum.huanjiang.module.redenvelope;

import com.quararen.yum.huanjiang.base.BasePresenter;
import com.quararen.yum.huanjiang.model.BaseBean;

public class RegContract {

    interface RegPresenter extends BasePresenter {
        void onSendCode(String mobile);
        void completed(String platform, String openId, String apiPlatform, String accessToken, String mobile, String captcha);
        /**
         * Same as completed but without the openId argument.
         */
        void completedNoOpenId(String platform, String apiPlatform, String accessToken, String mobile, String captcha);
    }

    interface View  {
        void onSendCodeResult(String result);
        void completed(BaseBean result);
    }

}
