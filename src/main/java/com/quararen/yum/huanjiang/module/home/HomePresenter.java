/*
 * Supplies the home screen with its category list and current weather, and drives the slide-in and
 * slide-out of the floating envelope view. Categories come from the local database when it has
 * rows; otherwise they are fetched over the network, written into the database and read back
 * before being handed to the view, so the view receives database rows on both paths. Weather goes
 * through the shared weather API for the first selected area. The only subscription held is the
 * category request, which unsubscribe disposes. The animation flags persist between calls to
 * ReceiveScrollStatus and decide which animation may start.
 */
package com.quararen.yum.huanjiang.module.home;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.google.gson.Gson;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.database.CategoryDao;
import com.quararen.yum.huanjiang.model.entities.AllCategoryBean;
import com.quararen.yum.huanjiang.module.me.weather.weather.api.ApiManager;
import com.quararen.yum.huanjiang.module.me.weather.weather.api.entity.test.NowWeather;
import com.quararen.yum.huanjiang.module.news_category.CategoryEntity;
import com.quararen.yum.huanjiang.network.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter implements HomeContract.Presenter {


    private Context mContext;
    private HomeContract.View mView;
    private List<CategoryEntity> mCategoryEntityList;
    private Disposable mDisposable;
    /**
     * Set when the slide-out animation starts and cleared only when a slide-in animation ends;
     * while it is set, further slide-out requests are ignored.
     */
    boolean isAnimaShow = false;

    boolean isOutAnima = false;
    boolean isInAnima = false;

    public HomePresenter(Context context, HomeContract.View view) {
        mContext = context;
        mView = view;
    }


    @Override
    public void getCategory() {
        mCategoryEntityList = getCategoryFromDB();

        // A missing or empty cache triggers a network fetch; any earlier pending fetch is disposed
        // first, so only one response can reach the view.
        if(mCategoryEntityList == null || mCategoryEntityList.size() == 0){
            // Placeholder so the field is not null while the request is in flight.
            mCategoryEntityList = new ArrayList<>();
            unsubscribe();
           mDisposable = Network.getAllCategoryApi()
                   .getAllCategory()
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new Consumer<AllCategoryBean>() {
               @Override
               public void accept(AllCategoryBean allCategoryBean) throws Exception {
                   // Only code 1 counts as success; any other response deletes the stored
                   // categories and does not call the view.
                   if(allCategoryBean != null && allCategoryBean.getCode() == 1){
                       List<AllCategoryBean.DataBean> dataBeans = allCategoryBean.getData();
                       List<CategoryEntity> categoryEntityList = new ArrayList<CategoryEntity>();
                       for(int i = 0; i < dataBeans.size(); i++){
                           AllCategoryBean.DataBean dataBean = dataBeans.get(i);
                           int type = dataBean.getType();
                           String columns = "";
                           // More than one column marks a two-level category: it gets type 100 and
                           // its columns serialized to JSON, which HomeTabFragment decodes into a
                           // nested pager. A bean with exactly one column keeps its own type and
                           // an empty columns string.
                           if(dataBean.getColumns().size() > 1){ // 二级栏目
                               type = 100; //二级导航栏目
                               Gson gson = new Gson();
                               columns = gson.toJson(dataBean.getColumns());
                           }
                           // The loop index is passed as the last argument, recording the server
                           // order of the categories; the first argument is null.
                           CategoryEntity categoryEntity = new CategoryEntity(null,dataBean.getName(),dataBean.getColumnid()+"",
                                   columns,dataBean.getLink(),dataBean.getIcon(),type,
                                   dataBean.getContent_type(),dataBean.getFoot(),i);
                           categoryEntityList.add(categoryEntity);
                       }
                       // Replaces the table contents, then reads them back so the view gets the
                       // same rows a later cached load would return.
                       saveCategoryToDB(categoryEntityList);

                       mCategoryEntityList = getCategoryFromDB();
                       mView.initPager(mCategoryEntityList);
                   }else{
                       //没有获取到栏目信息
                       saveCategoryToDB(null);
                   }
               }
           }, new Consumer<Throwable>() {
               @Override
               public void accept(Throwable throwable) throws Exception {
                   // On a network error only a toast is shown; the view is not called and the
                   // database is left as it was.
                   BaseApplication.showToast("请求数据发生异常");
               }
           });
        }else{
            //数据库中有栏目
            mView.initPager(mCategoryEntityList);

        }

    }

    @Override
    public void updateWeather() {
        // Takes the first selected area, so at least one area must be saved before this is called.
        ApiManager.Area area = ApiManager.loadSelectedArea(mContext).get(0);
        ApiManager.getNowWeather(mContext,area.id,new ApiManager.ApiListenerNow() {
            @Override
            public void onReceiveWeather(NowWeather nowWeather, boolean shouldQueryAirQuality) {
                // The view is updated only when the callback's flag is true; update errors are
                // ignored.
                if(shouldQueryAirQuality){
                    mView.showWeaterInfo(nowWeather);
                }
            }

            @Override
            public void onUpdateError() {

            }


        });

    }





    private void saveCategoryToDB(List<CategoryEntity> categoryEntityList) {

        // Every stored category is deleted before inserting, so old rows are not kept alongside
        // the new list.
        CategoryDao categoryDao = new CategoryDao(BaseApplication.getInstance());
        categoryDao.deleteAllCategory();
        categoryDao.insertCategoryList(categoryEntityList);
    }

    private List<CategoryEntity> getCategoryFromDB() {
        CategoryDao categoryDao = new CategoryDao(BaseApplication.getInstance());
        return categoryDao.queryCategoryList();
    }



    @Override
    public void unsubscribe() {

        // Does nothing when no request was made or the last one was already disposed.
        if(mDisposable != null && !mDisposable.isDisposed()){
            mDisposable.dispose();
        }
    }


    /**
     * 根据列表滚动状态播放红包的进出动画
     *
     * @param status 返回状态0是显示，1是隐藏；
     */

    public void ReceiveScrollStatus(int status, View redEnvelope) {
        // Both animations and their listeners are created anew on each call; only the three flag
        // fields carry state from one call to the next.
        TranslateAnimation animation_business_in = (TranslateAnimation) AnimationUtils.loadAnimation(mContext, R.anim.anim_envelope_in);
        TranslateAnimation animation_business_out = (TranslateAnimation) AnimationUtils.loadAnimation(mContext, R.anim.anim_envelope_out);

        animation_business_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimaShow = true;
                isOutAnima = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isOutAnima = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation_business_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isInAnima = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimaShow = false;
                isInAnima = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // Status 0 always starts the slide-in; status 1 starts the slide-out only when no earlier
        // slide-out is still waiting for a completed slide-in. For example, two status-1 events in
        // a row play the slide-out once; a status 0 then slides the view back and, when that ends,
        // allows the slide-out again. Other values do nothing. Fill-after keeps the view at the
        // animation's end position.
        if (status == 0) {
            animation_business_in.setFillAfter(true);
            redEnvelope.startAnimation(animation_business_in);
        } else if (status == 1) {
            animation_business_out.setFillAfter(true);
            if (!isAnimaShow) {
                redEnvelope.startAnimation(animation_business_out);
            }
        }
    }
}
