/*
 * Runs the three start-up steps on RxJava, each delivering its result on the main thread. The tab
 * request keeps only built-in tabs named by the server, in the server's order, and the config
 * request stores the response when its code is 1. The cleanup deletes files recursively on the io
 * scheduler. Each step reports to the view from both its success and its error branch, so a caller
 * waiting on all three always hears back.
 */
package com.quararen.yum.huanjiang.service.presenter;

import android.content.Context;

import com.quararen.yum.huanjiang.config.Const;
import com.quararen.yum.huanjiang.model.entities.AllCategoryBean;
import com.quararen.yum.huanjiang.model.entities.ConfigBean;
import com.quararen.yum.huanjiang.model.entities.FootCate;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.service.contract.UpdataDataContract;
import com.quararen.yum.huanjiang.utils.CacheManager;
import com.quararen.yum.huanjiang.utils.ConfigUtil;
import com.quararen.yum.huanjiang.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Fills the caches the main screen reads at its next start: "KEY_FOOT_CATE" (bottom tabs) and
 * ConfigUtil.KEY_CONFIG (app config). Every step reports back to the view, also on failure.
 */
public class UpdataDataPresenter implements UpdataDataContract.Presenter {
    private Context mContext;
    private UpdataDataContract.View mView;

    public UpdataDataPresenter(Context context, UpdataDataContract.View view) {
        // The application context is kept, so the presenter does not hold the service.
        mContext = context.getApplicationContext();
        mView = view;
    }

    /**
     * The server's bottom bar, in its order. An entry becomes a tab when a built-in tab has its name
     * (that gives its fragment); the server's icon replaces the built-in one. The list is kept only
     * when it still starts with the home tab, which the main screen needs first.
     */
    @Override
    public void getFootCate() {
        Network.getAllCategoryApi().getFootCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AllCategoryBean>() {
                    @Override
                    public void accept(AllCategoryBean bean) throws Exception {
                        if (bean.getCode() == 1 && bean.getData() != null) {
                            List<FootCate> defaults = Const.getDefaultFootCate();
                            List<FootCate> tabs = new ArrayList<>();
                            for (AllCategoryBean.DataBean item : bean.getData()) {
                                for (FootCate cate : defaults) {
                                    // Names must match exactly; server entries with no built-in
                                    // match are dropped, and a name shared by two built-in tabs
                                    // adds both.
                                    if (cate.getName().equals(item.getName())) {
                                        // An empty icon gives null; the same URL fills both icon
                                        // arguments, and the built-in drawable is passed as well.
                                        String icon = StringUtils.isEmpty(item.getIcon()) ? null : StringUtils.fullUrl(item.getIcon());
                                        tabs.add(new FootCate(cate.getName(), cate.getTag(), cate.getClassName(), icon, icon, cate.getIconDrawble()));
                                    }
                                }
                            }
                            // If the server lists "mine" before "home", the first tab's tag
                            // differs from the first built-in tag, nothing is saved and the older
                            // cached list stays.
                            if (!tabs.isEmpty() && defaults.get(0).getTag().equals(tabs.get(0).getTag())) {
                                CacheManager.saveToJson(mContext, "KEY_FOOT_CATE", tabs);
                            }
                        }
                        // Reported even when nothing was saved.
                        mView.showGetFootCate();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showGetFootCate();
                    }
                });
    }

    @Override
    public void getConfig() {
        Network.getOtherApi().getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ConfigBean>() {
                    @Override
                    public void accept(ConfigBean bean) throws Exception {
                        // Only code 1 is stored; otherwise the earlier cached config stays.
                        if (bean.getCode() == 1) {
                            CacheManager.saveToJson(mContext, ConfigUtil.KEY_CONFIG, bean);
                            ConfigUtil.getConfigCache(mContext, true);
                        }
                        mView.showGetConfig();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showGetConfig();
                    }
                });
    }

    /**
     * Deletes the files under Const.DEFAULT_SAVE_IMAGE_PATH (the folder stays) off the main thread.
     */
    @Override
    public void deleteCache() {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // listFiles gives null when the folder is missing or is not a directory; nothing
                // is deleted and the step still reports success.
                File[] files = new File(Const.DEFAULT_SAVE_IMAGE_PATH).listFiles();
                if (files != null) {
                    for (File file : files) {
                        delete(file);
                    }
                }
                // The value is not read; the callback only marks the step as done.
                return true;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean done) throws Exception {
                        mView.showImageDeleteResult();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed deletion also reports back, so the service can stop.
                        mView.showImageDeleteResult();
                    }
                });
    }

    private static void delete(File file) {
        // Children go first because File.delete fails on a non-empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The boolean result is not checked, so a file that cannot be deleted stays without any
        // notice.
        file.delete();
    }
}
