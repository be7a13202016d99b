package com.quararen.yum.huanjiang.module.special.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.base.fragments.BaseFragment;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.model.entities.SpecialDetailBean;
import com.quararen.yum.huanjiang.module.news.adapter.NewsItemAdapter;
import com.quararen.yum.huanjiang.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a special detail's news as one flat list, without making a request of its own. The detail
 * bean passed in the arguments is expanded into group headers, each followed by its group's
 * articles, and handed to a NewsItemAdapter. initBundle must run before initWidget, which reads
 * the bean and fills the list initBundle created. Taps on real articles open them, mark them read
 * under "sub_list", and redraw the row.
 */
public class SpecialNewsFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener {

    RecyclerView mRecyclerView;
    private SpecialDetailBean.DataBean mSpecialDetail;
    private List<NewsItem.DataBean> mNewsList;
    private NewsItemAdapter mAdapter;

    private BaseApplication.ReadState mReadState;

    public static Fragment instantiate(SpecialDetailBean.DataBean dataBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailBean", dataBean);
        Fragment fragment = new SpecialNewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // A missing bean leaves mSpecialDetail null, and initWidget then shows an empty list.
        mSpecialDetail = (SpecialDetailBean.DataBean) bundle.getSerializable("detailBean");
        mNewsList = new ArrayList<>();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mReadState = BaseApplication.getReadState("sub_list");
        if (mSpecialDetail != null) {
            // Each group adds one header row and then its items in order. For example, two groups
            // with 3 and 2 articles give 7 rows: header, 3 articles, header, 2 articles.
            for (SpecialDetailBean.DataBean.GroupBean groupBean : mSpecialDetail.getGroup()) {
                // group header row, marked by id -1
                NewsItem.DataBean dataBean = new NewsItem.DataBean();
                dataBean.setId(-1);
                // A null or empty group name falls back to a fixed title, so a header row always
                // has text.
                dataBean.setTitle(TextUtils.isEmpty(groupBean.getName()) ? "新闻" : groupBean.getName());
                mNewsList.add(dataBean);
                for (NewsItem.DataBean item : groupBean.getItems()) {
                    mNewsList.add(item);
                }
            }
        }
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The stored boolean, false when never set, is passed to the adapter as its image flag.
        boolean isNeedShowImage = (boolean) SPUtils.get(getContext(), "\u7701\u6d41\u91cf\u6a21\u5f0f", false);
        mAdapter = new NewsItemAdapter(getContext(), 0, isNeedShowImage);
        // Clearing before addAll means the adapter holds exactly the rows built above.
        mAdapter.clear();
        mAdapter.addAll(mNewsList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simple_recycler;
    }

    @Override
    public void onItemClick(int position, long itemId) {
        NewsItem.DataBean item = mAdapter.getItem(position);
        if (item != null) {
            // Header rows carry id -1 and fail this check, so tapping a header does nothing. An
            // opened article's key is "article_" plus its id, for example "article_42".
            if (item.getId() > 0) {
                NewsItem.enterNews(getContext(), item);
                mReadState.put("article_" + item.getId());
                mAdapter.updateItem(position);
            }
        }
    }
}
