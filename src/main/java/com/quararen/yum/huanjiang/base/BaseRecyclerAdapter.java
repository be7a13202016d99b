/*
 * Adapter that lays out [header][items...][footer], choosing which ends exist from the bits of the
 * mode. For mode 3 with 5 items, getItemCount is 7: position 0 is the header, 1 to 5 are items 0
 * to 4 (getIndex subtracts 1), and 6 is the footer. Header and footer get negative view types, so
 * the grid span lookup and the staggered full-span check can tell them from item rows with a
 * single "< 0" test. The footer draws mState, which setState changes.
 */
package com.quararen.yum.huanjiang.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with an optional header row (built by the OnLoadingHeaderCallBack) and footer row
 * (load state). The mode given to the constructor: 0 neither, 1 header, 2 footer, 3 both.
 * Positions handed out (clicks, binding) are adapter positions, header included.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Footer states for setState: no more data, hidden, loading the next page. */
    public static final int STATE_NO_MORE = 1, STATE_HIDE = 5, STATE_LOADING = 8;
    /**
     * Kept negative so they never clash with the type 0 used for data rows, and so a "< 0" test
     * picks out both ends.
     */
    private static final int VIEW_TYPE_HEADER = -1, VIEW_TYPE_FOOTER = -2;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected View mHeaderView;
    private final int mMode;
    private final ArrayList<T> mItems = new ArrayList<>();
    /**
     * Starts hidden, so a footer shows nothing until a state is set.
     */
    private int mState = STATE_HIDE;
    private OnItemClickListener mOnItemClickListener;
    private OnLoadingHeaderCallBack mOnLoadingHeaderCallBack;

    public BaseRecyclerAdapter(Context context, int mode) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMode = mode;
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type);

    protected abstract void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    private boolean hasHeader() {
        // Bit 1 of the mode; mode 3 sets both bits.
        return (mMode & 1) != 0;
    }

    private boolean hasFooter() {
        return (mMode & 2) != 0;
    }

    public void setOnLoadingHeaderCallBack(OnLoadingHeaderCallBack callBack) {
        mOnLoadingHeaderCallBack = callBack;
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) return VIEW_TYPE_HEADER;
        // Tested after the header, so with mode 3 and no items position 0 is the header and 1 the
        // footer; with mode 2 and no items position 0 is the footer.
        if (hasFooter() && position == getItemCount() - 1) return VIEW_TYPE_FOOTER;
        return 0;
    }

    @Override
    public int getItemCount() {
        return mItems.size() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER || viewType == VIEW_TYPE_FOOTER) {
            // Applied each time a header or footer holder is created, so a grid manager set after
            // the adapter still gives them full rows.
            if (parent instanceof RecyclerView) spanFullWidth(((RecyclerView) parent).getLayoutManager());
            return viewType == VIEW_TYPE_HEADER ? mOnLoadingHeaderCallBack.onCreateHeaderHolder(parent)
                    : new FooterHolder(mInflater.inflate(R.layout.base_list_footer, parent, false));
        }
        // Data rows get their click listener once, when the holder is created, not on each bind.
        final RecyclerView.ViewHolder holder = onCreateDefaultViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the holder may have moved since it
                // was bound; NO_POSITION during pending layout changes makes the click do nothing.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // Unless a subclass overrides getItemId, RecyclerView.Adapter reports NO_ID
                    // here.
                    mOnItemClickListener.onItemClick(position, getItemId(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the type the holder was created with rather than working it out again from the
        // position.
        int type = holder.getItemViewType();
        if (type == VIEW_TYPE_HEADER) {
            mOnLoadingHeaderCallBack.onBindHeaderHolder(holder, position);
        } else if (type == VIEW_TYPE_FOOTER) {
            ((FooterHolder) holder).bind(mState);
        } else {
            onBindDefaultViewHolder(holder, getItem(position), position);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so header and footer are stretched through their
        // layout params when they appear.
        if (holder.getItemViewType() < 0 && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    /**
     * Header and footer take a whole row of a grid (the grid may be set after the adapter).
     */
    private void spanFullWidth(RecyclerView.LayoutManager manager) {
        if (!(manager instanceof GridLayoutManager)) return;
        final GridLayoutManager grid = (GridLayoutManager) manager;
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 3, header and footer take 3 spans and each data row takes
                // 1.
                return getItemViewType(position) < 0 ? grid.getSpanCount() : 1;
            }
        });
    }

    /**
     * Adapter position to index in the data list.
     */
    public int getIndex(int position) {
        return hasHeader() ? position - 1 : position;
    }

    /**
     * Number of data items, header and footer not counted.
     */
    public int getCount() {
        return mItems.size();
    }

    /**
     * The item at an adapter position, null for the header, the footer or out of range.
     */
    public T getItem(int position) {
        int index = getIndex(position);
        // With a header, position 0 gives index -1 and the footer position gives size, both
        // returning null; with 5 items, position 3 gives item 2.
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    public List<T> getItems() {
        // Returns the live list; changes made through it are not announced to the RecyclerView.
        return mItems;
    }

    public void resetItem(List<T> items) {
        mItems.clear();
        // A null list leaves the adapter empty rather than failing.
        if (items != null) mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        // Null or empty pages change nothing and send no notification.
        if (items == null || items.isEmpty()) return;
        // Adapter position of the first new row: with a header and 5 items, 2 new items go in at
        // positions 6 and 7 and the footer moves to 8.
        int start = (hasHeader() ? 1 : 0) + mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void updateItem(int position) {
        // Takes an adapter position, so with a header item i sits at i + 1.
        notifyItemChanged(position);
    }

    /**
     * Footer state (STATE_*); isUpdate redraws the footer now.
     */
    public void setState(int state, boolean isUpdate) {
        mState = state;
        // The footer is always the last row; without isUpdate the new state only shows at the next
        // bind of the footer.
        if (isUpdate && hasFooter()) notifyItemChanged(getItemCount() - 1);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long itemId);
    }

    public interface OnLoadingHeaderCallBack {
        RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent);

        void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position);
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        private final ProgressBar mProgress;
        private final TextView mText;

        FooterHolder(View view) {
            super(view);
            mProgress = (ProgressBar) view.findViewById(R.id.pb_footer);
            mText = (TextView) view.findViewById(R.id.tv_footer);
        }

        void bind(int state) {
            // STATE_HIDE, or any other value, hides both the spinner and the text.
            boolean shown = state == STATE_LOADING || state == STATE_NO_MORE;
            mProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
            mText.setVisibility(shown ? View.VISIBLE : View.GONE);
            // The text is set even when hidden; only STATE_LOADING gets the loading text.
            mText.setText(state == STATE_LOADING ? R.string.base_footer_loading : R.string.base_footer_no_more);
        }
    }
}
