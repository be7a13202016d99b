/*
 * Concrete news header. It supplies the news header layout and a NewsBannerAdapter that shows each
 * item's first image and title in a horizontal card. Each card is three fifths of the screen wide.
 */
package com.quararen.yum.huanjiang.module.header;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.model.entities.NewsItem;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class NewsHeaderView extends HeaderView {


    public NewsHeaderView(Context context, List<NewsItem.DataBean> dataList) {
        super(context, dataList);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_header;
    }

    @Override
    protected BaseRecyclerAdapter<NewsItem.DataBean> getAdapter() {
        return new NewsBannerAdapter(getContext());
    }

    @Override
    public void onItemClick(int position, long id) {

        NewsItem.DataBean item = mAdapter.getItem(position);

    }

    private static final class NewsBannerAdapter extends BaseRecyclerAdapter<NewsItem.DataBean> {

        private RequestManager mLoader;

        NewsBannerAdapter(Context context) {
            super(context, 0);
            // One RequestManager, tied to the given context, is created per adapter and reused for
            // every bind.
            mLoader = Glide.with(context);
        }


        @Override
        protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
            // Inflating with parent but without attaching gives the item view layout params, which
            // the Holder constructor then resizes.
            return new Holder(mInflater.inflate(R.layout.item_list_news_banner, parent, false));
        }

        @Override
        protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, NewsItem.DataBean model, int position) {
            Holder viewHolder = (Holder) holder;
            // Only the first image of each item is loaded, fitted inside iv_banner with fitCenter.
            mLoader.load(model.getImages().get(0))
                    .fitCenter()

                    .into(viewHolder.mImageBanner);
            viewHolder.mTextName.setText(model.getTitle());
        }

        private static final class Holder extends RecyclerView.ViewHolder {

            ImageView mImageBanner;
            TextView mTextName;

            Holder(View itemView) {
                super(itemView);
                // The width is integer division then multiply: on a 1080px screen 1080 / 5 = 216
                // and 216 * 3 = 648px; a 1082px screen also gives 648, because 1082 / 5 is 216.
                itemView.getLayoutParams().width = UIUtil.getScreenWidth(itemView.getContext()) / 5 * 3;

                mImageBanner = (ImageView) itemView.findViewById(R.id.iv_banner);
                mTextName = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }

}
