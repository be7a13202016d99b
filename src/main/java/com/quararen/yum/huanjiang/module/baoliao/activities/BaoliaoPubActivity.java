/*
 * Form for sending a 爆料 report. It starts only for a logged-in user and loads the categories
 * through PubPresenter. It gathers either pictures or one video from SelectImageActivity, plus an
 * optional single location fix from the Baidu LocationClient. Location and video go through
 * BaoliaoPubActivityPermissionsDispatcher, which calls startLbs or showVideo once permission is
 * held. send checks the title and text, packs everything into a BaoliaoModle and hands it to
 * ServerTaskUtils.publicBaoliao. The screen then closes without waiting for the result.
 */
package com.quararen.yum.huanjiang.module.baoliao.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.model.entities.BaoliaoCateBean;
import com.quararen.yum.huanjiang.model.entities.BaoliaoModle;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.baoliao.contract.PubContract;
import com.quararen.yum.huanjiang.module.baoliao.presenter.PubPresenter;
import com.quararen.yum.huanjiang.module.mains.location.BDLocationAdapter;
import com.quararen.yum.huanjiang.module.media.SelectImageActivity;
import com.quararen.yum.huanjiang.service.ServerTaskUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我要爆料: title, text, category, up to 9 pictures or one video, and the place. Sending hands the
 * report to the background publisher; the screen closes at once.
 */
public class BaoliaoPubActivity extends BackActivity implements PubContract.View, View.OnClickListener {
    /**
     * Upper bound on the pictures held at once; both the picker request and onActivityResult
     * enforce it.
     */
    private static final int MAX_IMAGES = 9;
    /**
     * Request codes that let onActivityResult tell the picture picker from the video picker.
     */
    private static final int REQUEST_IMAGES = 1;
    private static final int REQUEST_VIDEO = 2;

    private EditText mEtTitle;
    private EditText mEtContent;
    private TextView mTvCategory;
    private TextView mTvLocation;
    private LinearLayout mLlMedia;

    /**
     * Null until onLoadCatSuccess runs; chooseCategory then reloads instead of showing a dialog.
     */
    private List<BaoliaoCateBean.DataBean> mCategories;
    /**
     * Starts from the "cateid" extra (0 when absent). onLoadCatSuccess and the dialog then replace
     * it with a real category id.
     */
    private int mCateId;
    /**
     * Pictures and mVideo exclude each other: adding one kind clears the other in
     * onActivityResult.
     */
    private final ArrayList<String> mImages = new ArrayList<>();
    private String mVideo;
    /**
     * Latitude, longitude and the "lat,lng" text stay null until a good location fix arrives; send
     * passes them on as they are.
     */
    private String mLongitude;
    private String mLatitude;
    private String mPosition;
    /**
     * Created on the first location tap and reused afterwards.
     */
    private LocationClient mLocationClient;
    private PubPresenter mPubPresenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_baoliao_pub;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Without a login, the login screen opens and this one finishes. The return skips all view
        // setup, so mPubPresenter stays null, which onDestroy checks for.
        if (!AccountHelper.isLogin()) {
            LoginActivity.show(this);
            finish();
            return;
        }
        // The toolbar title is blanked because the screen title is shown in its own R.id.title
        // view.
        setTitle("");
        ((TextView) findViewById(R.id.title)).setText(R.string.pub_title);
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvCategory = (TextView) findViewById(R.id.tv_category);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mLlMedia = (LinearLayout) findViewById(R.id.ll_media);
        // One listener serves all five controls; onClick tells them apart by view id.
        for (int id : new int[]{R.id.tv_send, R.id.tv_category, R.id.tv_location, R.id.iv_add_image, R.id.iv_add_video}) {
            findViewById(id).setOnClickListener(this);
        }
        mCateId = getIntent().getIntExtra("cateid", 0);
        mPubPresenter = new PubPresenter(this);
        // Categories arrive later through onLoadCatSuccess.
        mPubPresenter.loadCat();
    }

    @Override
    public void onLoadCatSuccess(List<BaoliaoCateBean.DataBean> data) {
        mCategories = data;
        // Keeps the category the user came from; otherwise the first one.
        BaoliaoCateBean.DataBean selected = data.isEmpty() ? null : data.get(0);
        // The last match wins. Example: with ids [5, 7] and mCateId 7, 7 is kept; with mCateId 0,
        // nothing matches and 5 is chosen.
        for (BaoliaoCateBean.DataBean cate : data) {
            if (cate.getId() == mCateId) {
                selected = cate;
            }
        }
        // An empty list leaves mCateId and the label unchanged.
        if (selected != null) {
            mCateId = selected.getId();
            mTvCategory.setText(selected.getName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                send();
                break;
            case R.id.tv_category:
                chooseCategory();
                break;
            case R.id.tv_location:
                // The permission helper checks first, and calls startLbs only once permission is
                // held.
                BaoliaoPubActivityPermissionsDispatcher.startLbsWithCheck(this);
                break;
            case R.id.iv_add_image:
                // The picker is asked for only the remaining slots. Example: with 6 pictures held,
                // at most 3 more can be picked.
                if (mImages.size() >= MAX_IMAGES) {
                    showToast(getString(R.string.select_max, MAX_IMAGES));
                } else {
                    SelectImageActivity.show(this, REQUEST_IMAGES, MAX_IMAGES - mImages.size(), false);
                }
                break;
            case R.id.iv_add_video:
                BaoliaoPubActivityPermissionsDispatcher.showVideoWithCheck(this);
                break;
        }
    }

    private void chooseCategory() {
        // With no categories loaded yet, the tap only triggers a new load; the user has to tap
        // again once they arrive.
        if (mCategories == null || mCategories.isEmpty()) {
            mPubPresenter.loadCat();
            return;
        }
        String[] names = new String[mCategories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mCategories.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle(R.string.pub_category)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes mCategories directly, because names was built in the same
                        // order.
                        mCateId = mCategories.get(which).getId();
                        mTvCategory.setText(mCategories.get(which).getName());
                    }
                }).show();
    }

    /**
     * Picks one video; it takes the place of any pictures.
     */
    void showVideo() {
        // Called through the permission helper, so it is not private.
        SelectImageActivity.show(this, REQUEST_VIDEO, 1, true);
    }

    /**
     * Asks the location service once for where the user is.
     */
    void startLbs() {
        // Setup runs once; later taps only relabel the view and start the client again.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(new BDLocationAdapter() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    super.onReceiveLocation(location);
                    onLocation(location);
                }
            });
            LocationClientOption option = new LocationClientOption();
            // Asks for bd09ll coordinates. A scan span of 0 requests a single fix, and the address
            // is requested too.
            option.setCoorType("bd09ll");
            option.setScanSpan(0);
            option.setIsNeedAddress(true);
            mLocationClient.setLocOption(option);
        }
        mTvLocation.setText(R.string.pub_locating);
        mLocationClient.start();
    }

    private void onLocation(BDLocation location) {
        // The client is stopped before the result is checked, so each start yields one callback.
        stopLbs();
        int type = location.getLocType();
        // 62, 63, 167 and 501 up are the service's failures; MIN_VALUE means no fix.
        if (type == 62 || type == 63 || type == 167 || type >= 501
                || location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) {
            mTvLocation.setText(R.string.pub_locate_failed);
            return;
        }
        mLatitude = String.valueOf(location.getLatitude());
        mLongitude = String.valueOf(location.getLongitude());
        // Example: latitude 24.8 and longitude 108.2 give the text "24.8,108.2", which is shown
        // and sent as the position.
        mPosition = mLatitude + "," + mLongitude;
        mTvLocation.setText(mPosition);
    }

    private void stopLbs() {
        // Stopping only a started client lets onDestroy call this whether or not location was ever
        // used.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, missing data or an empty result leaves the media unchanged.
        List<String> paths = resultCode == RESULT_OK && data != null
                ? data.getStringArrayListExtra(SelectImageActivity.KEY_RESULT) : null;
        if (paths == null || paths.isEmpty()) {
            return;
        }
        if (requestCode == REQUEST_VIDEO) {
            // A video replaces all pictures, and only the first returned path is used.
            mImages.clear();
            mVideo = paths.get(0);
        } else if (requestCode == REQUEST_IMAGES) {
            mVideo = null;
            for (String path : paths) {
                // Duplicates are skipped and the cap is kept. Example: with 8 held and 3 new paths
                // returned, only the first new one is added.
                if (!mImages.contains(path) && mImages.size() < MAX_IMAGES) {
                    mImages.add(path);
                }
            }
        }
        showMedia();
    }

    /**
     * One thumbnail per picture (or the video); tapping a thumbnail removes it.
     */
    private void showMedia() {
        mLlMedia.removeAllViews();
        // Shows the video alone when one is set, otherwise every picture.
        List<String> shown = mVideo != null ? Collections.singletonList(mVideo) : mImages;
        int size = getResources().getDimensionPixelSize(R.dimen.pub_thumb_size);
        for (final String path : shown) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // The gap between thumbnails is one tenth of the thumbnail size.
            lp.rightMargin = size / 10;
            mLlMedia.addView(iv, lp);
            Glide.with(this).load(new File(path)).placeholder(R.color.grey_50).into(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path is removed from both places: the video field when it matches, and
                    // the picture list (a no-op for a video path). The strip is then redrawn.
                    if (path.equals(mVideo)) {
                        mVideo = null;
                    }
                    mImages.remove(path);
                    showMedia();
                }
            });
        }
    }

    /**
     * The title is checked before the text, so only the first missing field is reported.
     */
    private void send() {
        String title = mEtTitle.getText().toString().trim();
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast(getString(R.string.pub_title_empty));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.pub_content_empty));
            return;
        }
        BaoliaoModle task = new BaoliaoModle();
        task.setTitle(title);
        task.setContent(content);
        task.setCatid(mCateId);
        // The task gets its own copy of the picture list.
        task.setImgList(new ArrayList<>(mImages));
        task.setVideo(mVideo);
        task.setLongitude(mLongitude);
        task.setLatitude(mLatitude);
        task.setPosition(mPosition);
        // The report goes to the background publisher; the screen does not see whether it
        // succeeds, and it closes right after.
        ServerTaskUtils.publicBaoliao(this, task);
        showToast(getString(R.string.pub_sending));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is passed to the permission helper, which calls the guarded method if access
        // was granted.
        BaoliaoPubActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Stops any running location request and cancels the presenter's work; the null check
        // covers the early finish when not logged in.
        stopLbs();
        if (mPubPresenter != null) {
            mPubPresenter.unsubscribe();
        }
        super.onDestroy();
    }
}
