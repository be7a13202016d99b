/*
 * Like button panel for a news item. setNewsBean shows the like count and highlights the icon when
 * the count is above zero. A tap on zanLayout, once a bean is set, sends a like through the news
 * API on the io thread. A code-1 reply highlights the icon and shows the stored count plus one,
 * and an error shows a toast. Each tap disposes the earlier request first, and unsubscribe lets
 * the owner cancel the one in flight.
 */
package com.quararen.yum.huanjiang.module.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.NewsDetail;
import com.quararen.yum.huanjiang.network.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ZanView extends LinearLayout {

    private RelativeLayout zanLayout;
    private ImageView zanImg;
    private TextView zanNumber;

    private NewsDetail.DataBean newsBean;

    private Disposable mDisposable;

    public ZanView(Context context) {
        super(context);
        init(context);
    }

    public ZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_zan_pannal, this, true);

        this.zanLayout = (RelativeLayout) findViewById(R.id.zan_layout);

        this.zanImg = (ImageView) findViewById(R.id.zan_img);

        this.zanNumber= (TextView) findViewById(R.id.zan_number);

        zanLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before setNewsBean are ignored.
                if (newsBean!=null){
                    unsubscribe();

                    mDisposable = Network.getNewsApi().onZan(newsBean.getId(),1,"363").subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<BaseBean>() {
                                @Override
                                public void accept(BaseBean baseBean) throws Exception {
                                    if (baseBean!=null && baseBean.getCode()==1){
                                        zanImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_zan_hover));
                                        // The count comes from the stored bean, not from the
                                        // reply, and newsBean is not updated, so with 4 likes
                                        // every successful tap shows "5人点赞".
                                        zanNumber.setText((newsBean.getLikes()+1) +"人点赞");
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    BaseApplication.showToast("请求数据发生异常");
                                }
                            });
                }
            }
        });
    }


    public void setNewsBean(NewsDetail.DataBean newsBean) {
        this.newsBean = newsBean;
        // With zero likes the icon keeps whatever it currently shows; the text is the count plus
        // the suffix, for example 3 gives "3人点赞".
        if (newsBean.getLikes()>0){
            zanImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_zan_hover));
        }
        zanNumber.setText(newsBean.getLikes() +"人点赞");
    }

    public void unsubscribe() {
        // With no request in flight, or one already disposed, this does nothing.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }


}
