/*
 * Base class for the user's paged lists. A subclass supplies load for one page and the getters
 * that fill a row; this class runs the request, binds the rows and routes taps. requestData
 * cancels any earlier load, subscribes to load(mPage) on the io scheduler, and hands the list or
 * the error to the base class's mConsumer and mThrowableConsumer on the main thread. Subclasses
 * pass their reply through check so that a rejected reply takes the error path. Caching is
 * switched off.
 */
package com.quararen.yum.huanjiang.module.me.fragments;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.base.fragments.BaseRecyclerViewFragment;
import com.quararen.yum.huanjiang.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * One of the user's own lists (favourites, comments, messages, ...): paged from the server, with
 * the empty state, one row per item (title, text, picture, time); a tap opens the item.
 */
public abstract class MeListFragment<T> extends BaseRecyclerViewFragment<T> {
    /**
     * The single load in flight; replaced by each requestData and disposed there and in onDestroy.
     */
    private Disposable mDisposable;

    /**
     * The items of page `page`; a reply whose code is not 1 must map to an error.
     */
    protected abstract Observable<List<T>> load(int page);

    protected abstract String title(T item);

    protected String desc(T item) {
        return null;
    }

    protected String image(T item) {
        return null;
    }

    /**
     * Seconds since 1970, 0 for none.
     */
    protected long time(T item) {
        return 0;
    }

    protected abstract void open(T item);

    @Override
    protected void requestData() {
        super.requestData();
        // Dropping the previous subscription first means a slower reply for an older page cannot
        // arrive after the newer request.
        unsubscribe();
        mDisposable = load(mPage).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mConsumer, mThrowableConsumer);
    }

    /**
     * A failed reply becomes an error for mThrowableConsumer.
     */
    static <L> L check(int code, String msg, L data) throws Exception {
        // Example: code 0 with msg "x" throws Exception("x"); code 1 with a null list also throws,
        // so subscribers never receive null data.
        if (code != 1 || data == null) {
            throw new Exception(msg);
        }
        return data;
    }

    @Override
    protected BaseRecyclerAdapter<T> getRecyclerAdapter() {
        return new BaseRecyclerAdapter<T>(getContext(), 2) {
            @Override
            protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_me_list, parent, false)) {
                };
            }

            @Override
            protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position) {
                View v = holder.itemView;
                ((TextView) v.findViewById(R.id.tv_title)).setText(title(item));
                show((TextView) v.findViewById(R.id.tv_desc), desc(item));
                // Seconds are multiplied to milliseconds for SimpleDateFormat; for example
                // 1500000000 becomes 1500000000000. The result is formatted in the device's time
                // zone and then passed to StringUtils.formatSomeAgo. A value of 0 or less hides
                // the time view.
                long time = time(item);
                show((TextView) v.findViewById(R.id.tv_time), time > 0 ? StringUtils.formatSomeAgo(
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time * 1000L)) : null);
                ImageView iv = (ImageView) v.findViewById(R.id.iv_image);
                String image = image(item);
                // Visibility is set on every bind because rows are recycled; without this, a row
                // with no picture could keep the previous item's image view showing.
                iv.setVisibility(TextUtils.isEmpty(image) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(image)) {
                    // Relative paths are widened with StringUtils.fullUrl; a failed load shows the
                    // error drawable in place of the picture.
                    Glide.with(mContext).load(StringUtils.fullUrl(image)).fitCenter()
                            .error(R.drawable.errorview).placeholder(R.color.grey_50).into(iv);
                }
            }
        };
    }

    /**
     * Hides the view for null or empty text and sets the text either way, so a recycled row never
     * keeps stale text.
     */
    private static void show(TextView tv, String text) {
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        tv.setText(text);
    }

    @Override
    public void onItemClick(int position, long itemId) {
        T item = mAdapter.getItem(position);
        // A null item is ignored rather than passed to open.
        if (item != null) {
            open(item);
        }
    }

    @Override
    protected boolean isNeedCache() {
        // The user's own data is not kept on the device.
        return false;
    }

    @Override
    protected Type getType() {
        // Only read for a cached list, and these lists are not cached.
        return null;
    }

    /**
     * Does nothing when no load has started or the last one is already disposed.
     */
    public void unsubscribe() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // Disposing before super means no reply is delivered to a fragment that is being
        // destroyed.
        unsubscribe();
        super.onDestroy();
    }
}
