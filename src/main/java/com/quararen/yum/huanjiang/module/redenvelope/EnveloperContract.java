/*
 * Pairs a presenter that posts the envelope order with a view that receives the successful reply.
 */
package com.quararen.yum.huanjiang.module.redenvelope;

import com.quararen.yum.huanjiang.base.BasePresenter;
import com.quararen.yum.huanjiang.model.entities.PostOrderBean;

public  class EnveloperContract {

    interface EnveloperPresenter extends BasePresenter {
        void postOrder();
    }

    interface View {
        void postOrder(PostOrderBean postOrderBean);
    }
}
