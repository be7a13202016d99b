/*
 * Shows the report list for one category id as a two-column staggered grid, and loads cached data
 * through BaoliaoPresenter as soon as the widgets are set up. newInstance stores the id in the
 * arguments, initBundle reads it back, and initWidget hands it to the presenter. Tapping an item
 * opens the detail screen. Praise and share taps come back from BaoliaoItemAdapter through its
 * click listener. Praise goes to the presenter, which answers in onPraiseSuccess, and share builds
 * a ShareDialog from the tapped item.
 */
package com.quararen.yum.huanjiang.module.baoliao;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.base.BaseRecyclerFragment;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.BaoliaoBean;
import com.quararen.yum.huanjiang.module.baoliao.adapter.BaoliaoItemAdapter;
import com.quararen.yum.huanjiang.module.baoliao.contract.BaoliaoContract;
import com.quararen.yum.huanjiang.module.baoliao.presenter.BaoliaoPresenter;
import com.quararen.yum.huanjiang.module.dialog.ShareDialog;
import com.quararen.yum.huanjiang.module.video.FragmentLifecycle;
import com.quararen.yum.huanjiang.utils.HTMLUtil;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.UIHelper;

/**
 * 我要爆料
 */

public class BaoliaoFragment extends BaseRecyclerFragment<BaoliaoContract.Presenter, BaoliaoBean.DataBean>
        implements BaoliaoContract.View, BaoliaoItemAdapter.OnClickListener, FragmentLifecycle {

    /**
     * Argument key used by both newInstance and initBundle; a bundle without it gives a cid of 0.
     */
    private static final String ARG_CID = "param1";

    private int cid;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        cid = bundle.getInt(ARG_CID);
    }

    public static BaoliaoFragment newInstance(int cid) {
        BaoliaoFragment fragment = new BaoliaoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CID, cid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseRecyclerAdapter<BaoliaoBean.DataBean> getAdapter() {
        // The column count 2 matches the span count of the grid layout manager below.
        return new BaoliaoItemAdapter(mContext, 2);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected void initWidget(View root) {
        // The presenter is built from the cid already read in initBundle, and loadCache runs only
        // after the base setup. The adapter cast below holds because getAdapter always returns a
        // BaoliaoItemAdapter.
        mPresenter = new BaoliaoPresenter(this, cid);
        super.initWidget(root);
        if (mPresenter != null)
            mPresenter.loadCache();
        mRefreshLayout.setBottomCount(2);
        ((BaoliaoItemAdapter) mAdapter).setOnClickListener(this);
    }

    protected ShareDialog mAlertDialog;

    @Override
    protected void onItemClick(BaoliaoBean.DataBean currentObject, int currentType) {
        UIHelper.showBaoliaoDetail(getContext(), currentObject.getId());
    }

    @Override
    public void onClickPraise(TextView textView, BaoliaoBean.DataBean bean) {
        mPresenter.onPraise(textView, bean);
    }

    @Override
    public void onPraiseSuccess(TextView textView, BaseBean bean) {
        // Code 1 means success; any other code shows the server message instead. The count is read
        // with StringUtils.toInt. Text "0" switches to the pressed drawable and becomes "1", while
        // text "5" keeps its icon and becomes "6".
        if (bean.getCode() == 1) {
            if (StringUtils.toInt(textView.getText()) == 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_like_pressed), null, null, null);
            }
            textView.setText(StringUtils.toInt(textView.getText()) + 1 + "");
        } else {
            BaseApplication.showToast(bean.getMsg());
        }
    }

    @Override
    public void onShare(BaoliaoBean.DataBean bean) {
        toShare(bean);
    }

    protected void toShare(BaoliaoBean.DataBean bean) {
        String title = bean.getTitle();
        String content = bean.getContent();
        // The share link is a fixed detail page path followed by the item id.
        String requestUrl = "http://share.example/wap/scoop/detail/appid/363/id/" + bean.getId();
        if (TextUtils.isEmpty(title)
                || TextUtils.isEmpty(requestUrl)
                || bean == null) {
            return;
        }
        if (content == null) {
            content = "";
        }
        String imgUrl = null;

        // Only the first image, if there is one, becomes the share thumbnail; with no images
        // imgUrl stays null.
        if (bean.getImages().size() > 0) {
            imgUrl = bean.getImages().get(0);
        }
        // The digest is the trimmed content with HTML tags removed. It is cut to 55 characters
        // only when it is still longer than 55 after the tags are removed. For example, 120
        // characters of plain text are cut, while 80 characters that shrink to 40 once the tags go
        // are kept whole.
        String digest = content.trim();
        if (digest.length() > 55) {
            digest = HTMLUtil.delHTMLTag(digest);
            if (digest.length() > 55) {
                digest = StringUtils.getSubString(0, 55, digest);
            }
        } else {
            digest = HTMLUtil.delHTMLTag(digest);
        }
        if (TextUtils.isEmpty(digest)) {
            digest = "";
        }
        // each list item has its own share content, so the dialog is built per share
        mAlertDialog = new ShareDialog(getActivity(), bean.getId(), true)
                .type(0)
                .title(title)
                .content(digest)
                .imageUrl(imgUrl)
                .url(requestUrl)
                .with();
        mAlertDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_baoliao;
    }
}
