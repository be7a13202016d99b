package com.quararen.yum.huanjiang.service.contract;

/**
 * Start-up refresh: the bottom tabs, the app config and the saved-image cleanup. The view is told
 * when each step ends, whether it worked or not.
 */
public interface UpdataDataContract {
    interface View {
        void showGetFootCate();

        void showGetConfig();

        void showImageDeleteResult();
    }

    interface Presenter {
        void getFootCate();

        void getConfig();

        void deleteCache();
    }
}
