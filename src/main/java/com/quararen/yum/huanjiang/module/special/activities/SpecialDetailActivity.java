/*
 * Shows one topic's detail page, loaded by the id in the "specialId" extra through
 * SpecialDetailPresenter. After layout the empty view shows loading, and the presenter is asked
 * for cached data and then for network data. Its results arrive in showGetDetailSuccess, which
 * fills the title, banner and expandable intro, adds a SpecialNewsFragment for the data and hides
 * the empty view. The stored response also feeds the share menu item: toShare trims the intro and
 * shows a ShareDialog that is built once and reused.
 */
package com.quararen.yum.huanjiang.module.special.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.model.entities.SpecialDetailBean;
import com.quararen.yum.huanjiang.module.dialog.ShareDialog;
import com.quararen.yum.huanjiang.module.special.contract.SpecialDetailContract;
import com.quararen.yum.huanjiang.module.special.fragments.SpecialNewsFragment;
import com.quararen.yum.huanjiang.module.special.presenter.SpecialDetailPresenter;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;
import com.quararen.yum.huanjiang.utils.HTMLUtil;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.widget.RatioImageView;
import com.quararen.yum.huanjiang.widget.expandabletext.ExpandableTextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 专题详情页
 */

public class SpecialDetailActivity extends BackActivity implements SpecialDetailContract.View {

    /**
     * Set only by a response with code 1. While it is null, the share menu item and toShare do
     * nothing.
     */
    private SpecialDetailBean specialDetailBean;
    /**
     * 0 when the launching intent carries no "specialId" extra.
     */
    private int specialId;
    TextView mTitle;
    RatioImageView mRivBanner;
    ExpandableTextView mTvDescription;
    CoordinatorLayout mLayoutCoordinator;
    AppBarLayout mLayoutAppBar;
    EmptyLayout mEmptyLayout;
    /**
     * Built on the first successful toShare and reused on every later share.
     */
    protected ShareDialog mAlertDialog;
    private MenuItem mMenuShare;
    private TabLayoutOffsetChangeListener mOffsetChangerListener;

    @Override
    protected int getContentView() {
        return R.layout.activity_special_detail;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Blanks the activity's own title. The visible title comes from the mTitle TextView.
        setTitle("");
        specialId = getIntent().getIntExtra("specialId", 0);
        mPresenter = new SpecialDetailPresenter(this, specialId);
        // Tapping the empty layout retries the detail request. It does nothing while already
        // loading, so repeated taps cannot start overlapping requests.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmptyLayout.getErrorState() == EmptyLayout.NETWORK_LOADING) {
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                ((SpecialDetailPresenter) mPresenter).getDetail();
            }
        });
        // Posting to the view's queue defers the first load until the current initialization has
        // finished. The cache request is issued before the network request.
        mEmptyLayout.post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                ((SpecialDetailPresenter) mPresenter).getCache();
                ((SpecialDetailPresenter) mPresenter).getDetail();
            }
        });


    }

    @Override
    public void showGetDetailSuccess(SpecialDetailBean specialDetailBean) {
        // Only code 1 is treated as success. Any other code sets the network error state, and the
        // layout is hidden only once the content is in place.
        if (specialDetailBean.getCode() == 1) {
            this.specialDetailBean = specialDetailBean;
            mTitle.setText(specialDetailBean.getData().getTitle());
            // Width given to the expandable text: the screen width minus 32 dp. For example, a
            // 1080 px screen where 32 dp is 96 px gives 984.
            int width = getWindowManager().getDefaultDisplay().getWidth() - UIUtil.dip2px(this, 32);
            mTvDescription.initWidth(width);
            // Collapsed, the intro shows at most 5 lines. SpecialMaonanActivity allows 8.
            mTvDescription.setMaxLines(5);
            mTvDescription.setHasAnimation(true);
            mTvDescription.setCloseInNewLine(false);
            mTvDescription.setOpenSuffixColor(getResources().getColor(R.color.colorAccent));
            mTvDescription.setCloseSuffixColor(getResources().getColor(R.color.colorAccent));
            mTvDescription.setOriginalText(specialDetailBean.getData().getIntro());
            Glide.with(this)
                    .load(StringUtils.fullUrl(specialDetailBean.getData().getBanner()))
                    .error(R.drawable.errorview)
                    .placeholder(R.color.grey_50)
                    .into(mRivBanner);
            // The listener is kept in mOffsetChangerListener as well as being registered on the
            // app bar.
            mLayoutAppBar.addOnOffsetChangedListener(mOffsetChangerListener = new TabLayoutOffsetChangeListener());
            // The whole data object goes to the fragment, which builds the news part of the page.
            addFragment(R.id.fl_content, SpecialNewsFragment.instantiate(specialDetailBean.getData()));
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        mMenuShare = menu.findItem(R.id.menu_share);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            // Tapping share before a successful response does nothing.
            if (specialDetailBean != null) {
                toShare(specialDetailBean.getData().getTitle(), specialDetailBean.getData().getIntro(),
                        StringUtils.fullUrl(specialDetailBean.getData().getUrl()));
            }
        }
        // Returns false for every item, including share.
        return false;
    }


    /**
     * Shows nothing unless the title and link are non-empty and detail data has loaded. The
     * description is trimmed, stripped of HTML tags and limited to 55 characters.
     */
    protected void toShare(String title, String desp, String linkUrl) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(linkUrl) && specialDetailBean != null) {
            if (desp == null) {
                desp = "";
            }
            // Stays null when the data has no image, so the dialog gets no image URL.
            String imgUrl = null;
            if (!TextUtils.isEmpty(specialDetailBean.getData().getImage())) {
                imgUrl = specialDetailBean.getData().getImage();
            }
            desp = desp.trim();
            // Both branches strip tags, and the length only decides whether a cut may follow. For
            // example, an 80-character intro that is 60 characters after stripping is cut by
            // getSubString(0, 55). A 40-character intro is only stripped.
            if (desp.length() > 55) {
                desp = HTMLUtil.delHTMLTag(desp);
                if (desp.length() > 55) {
                    desp = StringUtils.getSubString(0, 55, desp);
                }
            } else {
                desp = HTMLUtil.delHTMLTag(desp);
            }
            desp = TextUtils.isEmpty(desp) ? "" : desp;

            // Once created, the dialog keeps the title, text and link of the first share, and
            // later calls only show it again.
            if (mAlertDialog == null) {
                mAlertDialog = new ShareDialog(this, specialDetailBean.getData().getId(), true)
                        .type(0)
                        .title(title)
                        .content(desp)
                        .imageUrl(imgUrl)
                        .url(linkUrl)
                        .with();
            }
            mAlertDialog.show();
        }
    }

    /****
     * 监听布局滑动
     */
    private class TabLayoutOffsetChangeListener implements AppBarLayout.OnOffsetChangedListener {

        boolean isShow = false;
        /**
         * -1 marks the range as not yet read. It is read from the app bar on the next callback,
         * since it is only known once the bar is laid out.
         */
        int mScrollRange = -1;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (mScrollRange == -1) {
                mScrollRange = appBarLayout.getTotalScrollRange();
            }
            if (mScrollRange + verticalOffset == 0) {
                isShow = true;
            } else if (isShow) {
                isShow = false;
            }
        }

        /**
         * Makes the next offset callback read the total scroll range again.
         */
        public void resetRange() {
            mScrollRange = -1;
        }
    }


}
