/*
 * Refreshes the category list stored on the device. getCategory fetches all categories on an io
 * thread, turns each one into a CategoryEntity on the main thread, writes the list through
 * CategoryDao and only then tells the view. Nothing is stored or reported when the reply is null
 * or its code is not 1. The single Disposable is cancelled before each new request and by
 * unsubscribe.
 */
package com.quararen.yum.huanjiang.module.setting;

import android.content.Context;

import com.google.gson.Gson;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.database.CategoryDao;
import com.quararen.yum.huanjiang.model.entities.AllCategoryBean;
import com.quararen.yum.huanjiang.module.news_category.CategoryEntity;
import com.quararen.yum.huanjiang.network.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SettingPresenter implements SettingContract.Presenter {
    private Context mContext;
    private SettingContract.View mView;

    private Disposable mDisposable;

    public SettingPresenter(Context context,SettingContract.View view) {
        mContext = context;
        mView = view;
    }


    @Override
    public void getCategory() {
        unsubscribe();

        mDisposable = Network.getAllCategoryApi()
                .getAllCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AllCategoryBean>() {
                    @Override
                    public void accept(AllCategoryBean allCategoryBean) throws Exception {
                        if (allCategoryBean != null){
                            if (allCategoryBean.getCode()==1){
                                // Entities keep the server's order, and the loop index i is passed
                                // as the last constructor argument.
                                List<CategoryEntity> entities = new ArrayList<>();
                                List<AllCategoryBean.DataBean> dataBeans = allCategoryBean.getData();
                                for (int i = 0; i < dataBeans.size(); i++) {
                                    AllCategoryBean.DataBean dataBean = dataBeans.get(i);
                                    int type = dataBean.getType();
                                    String columns = "";
                                    // A category with more than one column gets type 100 and its
                                    // columns serialized as a JSON array; with one or zero columns
                                    // the server's type is kept and columns stays empty. For
                                    // example, three columns give type 100 and a JSON string with
                                    // three elements.
                                    if (dataBean.getColumns().size()>1){
                                        //不止一个栏目，需要扩展分类
                                        type = 100;
                                        columns = new Gson().toJson(dataBean.getColumns());
                                    }

                                    // The column id becomes a string through concatenation with an
                                    // empty string.
                                    CategoryEntity entity = new CategoryEntity(null,dataBean.getName(),dataBean.getColumnid()+"",
                                            columns,dataBean.getLink(),dataBean.getIcon(),type,
                                            dataBean.getContent_type(),dataBean.getFoot(),i);
                                    entities.add(entity);
                                }
                                // Saving comes before the view callback, because
                                // getCategorySuccess finishes the activity and opens the welcome
                                // screen.
                                saveCategoryToDB(entities);
                                mView.getCategorySuccess();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // On error the view is not called, so getCategorySuccess does not run and the
                    // progress bar stays visible; a toast tells of the failure.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BaseApplication.showToast("请求数据发生异常");
                    }
                });
    }


    /**
     * Uses a fresh CategoryDao and calls deleteAllCategory before insertCategoryList, so the
     * delete always runs before the new list is inserted.
     */
    private void saveCategoryToDB(List<CategoryEntity> entities) {
        CategoryDao categoryDao = new CategoryDao(BaseApplication.getInstance());
        categoryDao.deleteAllCategory();
        categoryDao.insertCategoryList(entities);
    }

    @Override
    public void unsubscribe() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

    }
}
