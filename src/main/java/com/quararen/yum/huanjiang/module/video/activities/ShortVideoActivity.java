/*
 * Shows a vertical, page-snapping list of short videos passed in through the intent, and plays
 * whichever item is fully on screen. initWidget reads the column id, item list and start position,
 * then setView builds the list, scrolls to the start item and posts the first play. Each time
 * scrolling stops, startCurVideoView stops the old player, takes the last fully visible position
 * as current, and starts that item's holder through the adapter. When a video ends, the adapter
 * calls onPlayNext, which scrolls one item further or stops at the end. Pause, resume and stop are
 * forwarded to the adapter's current player.
 */
package com.quararen.yum.huanjiang.module.video.activities;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseActivity;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.module.news.adapter.ShortVideoListAdapter;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;
import com.quararen.yum.huanjiang.utils.TDevice;
import com.quararen.yum.huanjiang.utils.UiUtil;

import java.util.ArrayList;

/**
 * 短视频（拍客）页面
 */

public class ShortVideoActivity extends BaseActivity implements ShortVideoListAdapter.OnPlayListener {

    protected Toolbar mToolBar;
    protected RecyclerView mRecyclerView;
    protected EmptyLayout mEmptyLayout;

    private ShortVideoListAdapter mShortVideoListAdapter;

    private int columnid;

    private ArrayList<NewsItem.DataBean> mItemList;

    /**
     * Set when playback should begin once the list is laid out. The runnable posted in setView
     * clears it.
     */
    private volatile boolean mShouldPlay;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_short_video;
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = UiUtil.getStatusBarHeight(getContext());
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)mToolBar.getLayoutParams();
            marginLayoutParams.topMargin = statusBarHeight;
            mToolBar.setLayoutParams(marginLayoutParams);
        }

        if (mToolBar != null) {
            mToolBar.setTitle("");
            mToolBar.setSubtitle("");
            setSupportActionBar(mToolBar);
        }

        // The screen closes before reading any extras when TDevice.hasWebView reports false.
        if (!TDevice.hasWebView(this)) {
            finish();
            return;
        }

        columnid = getIntent().getIntExtra("columnid", 0);
        mItemList = (ArrayList<NewsItem.DataBean>)getIntent().getExtras().getSerializable("list");
        mCurrentPosition = getIntent().getIntExtra("position", 0);

        // An empty list leaves the adapter null, so onResume only sets mShouldPlay, and onPause
        // and onStop do nothing.
        if(mItemList.size() > 0){
            mShouldPlay = true;
            setView();
        }
    }

    private void setView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);


        // PagerSnapHelper settles each fling on a single item, so after scrolling stops one item
        // fills the view, and startCurVideoView picks that item.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);

        curNewsModle = mItemList.get(mCurrentPosition);

        mShortVideoListAdapter = new ShortVideoListAdapter(getContext(), 0);
        mShortVideoListAdapter.resetItem(mItemList);
        mShortVideoListAdapter.setOnPlayListener(this);
        mRecyclerView.setAdapter(mShortVideoListAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        // Jumps to the item without animation. Position 0 needs no scroll.
        if(mCurrentPosition > 0){
            mRecyclerView.scrollToPosition(mCurrentPosition);

        }

        if(mShouldPlay){
            // Posted so it runs on a later pass of the UI thread, after the list has laid out its
            // children. Before layout, no item is completely visible and startCurVideoView would
            // do nothing.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    startCurVideoView();
                    mShouldPlay = false;
                }
            });
        }
    }

    /**
     * Starts at -1, but initWidget overwrites it from the intent (default 0) before setView reads
     * it. startCurVideoView does nothing while it is negative.
     */
    private int mCurrentPosition = -1;

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the idle state triggers playback, so a fling starts the item it lands on once
            // instead of every item it passes.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                startCurVideoView();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    private void startCurVideoView() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // With one item per screen this is the settled item. It is -1 while no item is completely
        // visible, and then nothing changes.
        int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

        if (mCurrentPosition >= 0 && lastVisibleItem >= 0) {
            mShortVideoListAdapter.stopCurVideoView();

            mCurrentPosition = lastVisibleItem;
            curNewsModle = mItemList.get(lastVisibleItem);

            // The lookup relies on each item view being tagged with its position. If the view is
            // not attached, the old video stays stopped and nothing new starts.
            View itemView = mRecyclerView.findViewWithTag(mCurrentPosition);
            if (itemView != null) {
                ShortVideoListAdapter.ShortVideoHolder holder = (ShortVideoListAdapter.ShortVideoHolder) mRecyclerView.getChildViewHolder(itemView);
                mShortVideoListAdapter.setCurViewHolder(holder);
                mShortVideoListAdapter.startCurVideoView();
            }
        }
    }

    private NewsItem.DataBean curNewsModle;

    @Override
    public void onPlayNext() {
        // At the last item there is nothing to scroll to, so playback just stops. For example,
        // with 5 items and current index 4, 4 + 1 >= 5.
        if ((mCurrentPosition + 1) >= mItemList.size()) {
            mShortVideoListAdapter.stopCurVideoView();
            return;
        }
        mCurrentPosition += 1;

        // The smooth scroll ends in the idle state, so the scroll listener starts the next video,
        // not this method.
        mRecyclerView.smoothScrollToPosition(mCurrentPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before setView has run the adapter is null, so the flag asks for playback once the list
        // exists.
        if(mShortVideoListAdapter != null){
            mShortVideoListAdapter.startCurVideoView();
        }else{
            mShouldPlay = true;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if(mShortVideoListAdapter != null){
            mShortVideoListAdapter.pauseCurVideoView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping rather than pausing means onResume asks the adapter to start its current video
        // again.
        if(mShortVideoListAdapter != null){
            mShortVideoListAdapter.stopCurVideoView();
        }
    }
}
