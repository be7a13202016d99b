/*
 * Edits the home tab's channel list with two grids backed by mMine and mMore. initWidget fills
 * mMine from CategoryDao and attaches drag reordering to the "mine" grid only. initData fetches
 * all server channels and adds to mMore those not already present in either list. Both adapters
 * share both lists, so a tap removes a channel from one list and appends it to the other. Every
 * change sets mChanged, and finish then writes mMine back to the database with fresh sort values
 * before returning RESULT_CHANGED.
 */
package com.quararen.yum.huanjiang.module.news_category;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.database.CategoryDao;
import com.quararen.yum.huanjiang.model.entities.AllCategoryBean;
import com.quararen.yum.huanjiang.network.Network;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Channel management for the home tab. "My channels" are the stored ones: drag to reorder, tap to
 * remove (one always stays). "More channels" are the server's channels not among them: tap to add.
 * Leaving after a change stores the new list and answers RESULT_CHANGED, on which the home tab
 * rebuilds its pages.
 */
public class CategoryActivity extends BackActivity {
    /**
     * Result code set only when the stored list was rewritten; without a change the activity
     * closes with the default result.
     */
    public static final int RESULT_CHANGED = 16;

    private final List<CategoryEntity> mMine = new ArrayList<>();
    private final List<CategoryEntity> mMore = new ArrayList<>();
    private ChannelAdapter mMineAdapter;
    private ChannelAdapter mMoreAdapter;
    /**
     * Set by any drag or any move between the lists; read only in finish.
     */
    private boolean mChanged;
    private Disposable mDisposable;

    @Override
    protected int getContentView() {
        return R.layout.activity_category;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setTitle(R.string.category_title);
        mMine.addAll(new CategoryDao(this).queryCategoryList());
        // Each adapter gets its own list plus the other list, which is where a tapped channel
        // goes.
        mMineAdapter = new ChannelAdapter(mMine, mMore);
        mMoreAdapter = new ChannelAdapter(mMore, mMine);
        RecyclerView mine = (RecyclerView) findViewById(R.id.recycler_mine);
        RecyclerView more = (RecyclerView) findViewById(R.id.recycler_more);
        mine.setLayoutManager(new GridLayoutManager(this, 4));
        more.setLayoutManager(new GridLayoutManager(this, 4));
        mine.setAdapter(mMineAdapter);
        more.setAdapter(mMoreAdapter);
        // Channels can be dragged in any direction to reorder them; a swipe direction of 0 turns
        // swiping off, so onSwiped has nothing to do.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(RecyclerView view, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // The moved channel is removed from its old index and inserted at the target
                // index, keeping mMine in the order shown.
                mMine.add(to.getAdapterPosition(), mMine.remove(from.getAdapterPosition()));
                mMineAdapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                mChanged = true;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(mine);
    }

    @Override
    protected void initData() {
        super.initData();
        mDisposable = Network.getAllCategoryApi().getAllCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AllCategoryBean>() {
                    @Override
                    public void accept(AllCategoryBean bean) throws Exception {
                        // A failed code or missing data leaves the "more" list as it is, with no
                        // toast.
                        if (bean.getCode() != 1 || bean.getData() == null) return;
                        for (int i = 0; i < bean.getData().size(); i++) {
                            // The server's index becomes the entity's sort value.
                            CategoryEntity entity = toEntity(bean.getData().get(i), i);
                            // Channels already in either list are skipped, matched by name and
                            // column id, so a channel stored in "mine" does not also appear under
                            // "more".
                            if (indexOf(mMine, entity) < 0 && indexOf(mMore, entity) < 0) mMore.add(entity);
                        }
                        mMoreAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast(getString(R.string.tip_network_error));
                    }
                });
    }

    /**
     * The same form HomePresenter stores: more than one column makes a second-level channel (type
     * 100) carrying its columns as JSON.
     */
    private static CategoryEntity toEntity(AllCategoryBean.DataBean bean, int position) {
        // A channel with two columns, for example, becomes type 100 with those columns as JSON.
        // With zero or one column it keeps its server type and an empty columns string.
        int type = bean.getType();
        String columns = "";
        if (bean.getColumns() != null && bean.getColumns().size() > 1) {
            type = 100;
            columns = new Gson().toJson(bean.getColumns());
        }
        return new CategoryEntity(null, bean.getName(), bean.getColumnid() + "", columns, bean.getLink(),
                bean.getIcon(), type, bean.getContent_type(), bean.getFoot(), position);
    }

    /**
     * Two channels count as the same when both name and column id match; returns -1 when none
     * does.
     */
    private static int indexOf(List<CategoryEntity> list, CategoryEntity entity) {
        for (int i = 0; i < list.size(); i++) {
            CategoryEntity e = list.get(i);
            if (e.getName().equals(entity.getName()) && String.valueOf(e.getColumnid()).equals(entity.getColumnid())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void finish() {
        if (mChanged) {
            List<CategoryEntity> list = new ArrayList<>();
            for (int i = 0; i < mMine.size(); i++) {
                CategoryEntity e = mMine.get(i);
                // Each channel is rebuilt with its current index as sort, so a channel dragged
                // from third to first is stored with sort 0.
                list.add(new CategoryEntity(e.getId(), e.getName(), e.getColumnid(), e.getColumns(), e.getLink(),
                        e.getIcon(), e.getType(), e.getListType(), e.getFoot(), i));
            }
            CategoryDao dao = new CategoryDao(this);
            // The table is cleared and refilled, so the stored rows match mMine exactly, removals
            // included.
            dao.deleteAllCategory();
            dao.insertCategoryList(list);
            setResult(RESULT_CHANGED);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null) mDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Channels of one list; a tap moves the channel to the other list.
     */
    private class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<CategoryEntity> mItems;
        private final List<CategoryEntity> mOther;

        ChannelAdapter(List<CategoryEntity> items, List<CategoryEntity> other) {
            mItems = items;
            mOther = other;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_category, parent, false)) {
            };
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // Ignores taps on a holder that has no adapter position, and keeps at least
                    // one channel in "mine": when only one is left, tapping it does nothing.
                    if (position == RecyclerView.NO_POSITION || (mItems == mMine && mMine.size() <= 1)) return;
                    // The channel goes to the end of the other list; both grids are refreshed
                    // because both lists changed.
                    mOther.add(mItems.remove(position));
                    mChanged = true;
                    mMineAdapter.notifyDataSetChanged();
                    mMoreAdapter.notifyDataSetChanged();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mItems.get(position).getName());
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
