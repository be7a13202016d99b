/*
 * Supplies the category tabs for a pager, reading them from a local JSON cache first and asking
 * the network only when the cache is missing or empty. A successful response is turned into
 * CategoryEntity objects, saved under CACHE_NAME and passed to the view, so a later call with a
 * non-empty cache makes no request. Only one network request is held at a time, in mDisposable,
 * and unsubscribe disposes it.
 */
package com.quararen.yum.huanjiang.module.video.presenter;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.entities.AllCategoryBean;
import com.quararen.yum.huanjiang.module.news_category.CategoryEntity;
import com.quararen.yum.huanjiang.module.video.contract.StTabContract;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.CacheManager;
import com.quararen.yum.huanjiang.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StTabPresenter implements StTabContract.Presenter {
    //列表
    private static final String CACHE_NAME = "category_list_st";//缓存关键字
    /**
     * Filled either by loadCache or by a successful response, and always rebuilt from scratch on
     * the network path.
     */
    private List<CategoryEntity> mCategoryEntityList;
    //视图
    private StTabContract.View mView;
    //回收器
    private Disposable mDisposable;

    public StTabPresenter(StTabContract.View view) {
        this.mView = view;
    }

    @Override
    public void loadCache(){
        // The result is null when nothing has been cached.
        mCategoryEntityList = CacheManager.readListJson(BaseApplication.getInstance(), CACHE_NAME, CategoryEntity.class);
    }

    @Override
    public void getCategory(){
        loadCache();
        // Only a non-empty cached list short-circuits the network. A saved empty list is read back
        // as empty, so the next call fetches again.
        if(mCategoryEntityList != null && mCategoryEntityList.size() > 0){
            mView.initPager(mCategoryEntityList);

        }else {
            // Cancels a previous category request still in flight before starting a new one.
            unsubscribe();
            mDisposable = Network.getAllCategoryApi()
                    .getFootCategory()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AllCategoryBean>() {
                        @Override
                        public void accept(@NonNull AllCategoryBean categoryBean) throws Exception {

                            // A null response or a non-1 code does nothing: no pager call, no
                            // toast, and no cache write.
                            if(categoryBean!=null && categoryBean.getCode() == 1) {

                                mCategoryEntityList = new ArrayList<>();
                                List<AllCategoryBean.DataBean> topNavList = categoryBean.getData();
                                // Tabs come only from the second top-level entry's columns, and
                                // only when the response has at least two entries. Otherwise an
                                // empty list is saved and shown.
                                if (topNavList.size() > 1) {
                                    List<AllCategoryBean.DataBean.ColumnsBean> columns = topNavList.get(1).getColumns();
                                    for (int i = 0; i < columns.size(); i++) {
                                        AllCategoryBean.DataBean.ColumnsBean columnsBean = columns.get(i);
                                        // The numeric column id becomes a string by concatenation,
                                        // the type string is parsed with StringUtils.toInt, and
                                        // the loop index i records each tab's position in the
                                        // response order.
                                        CategoryEntity entity = new CategoryEntity(null, columnsBean.getName(), columnsBean.getColumnid() + "", "", columnsBean.getLink(), "", StringUtils.toInt(columnsBean.getType()), columnsBean.getContent_type(),1,i);
                                        mCategoryEntityList.add(entity);
                                    }
                                }
                                // Saved even when the list is empty, so the cache always reflects
                                // the latest successful response.
                                CacheManager.saveToJson(BaseApplication.getInstance(), CACHE_NAME, mCategoryEntityList);
                                mView.initPager(mCategoryEntityList);
                            }
                        }
                    },new Consumer<Throwable>() {
                        // On error the view receives no pager call, only a toast.
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            BaseApplication.showToast("请求数据发生异常");
                        }
                    });

        }
    }



    @Override
    public void unsubscribe() {
        // Skips null or already-disposed handles, so calling this more than once is harmless.
        if(mDisposable != null && !mDisposable.isDisposed()){
            mDisposable.dispose();
        }
    }
}
