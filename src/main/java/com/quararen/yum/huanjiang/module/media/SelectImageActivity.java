/*
 * Lets the user pick media files from the device or capture a new one, then hands their paths back
 * through setResult. initWidget reads the extras, builds the grid and asks for storage access.
 * requestExternalStorage then fills mPaths off the main thread, and MediaAdapter shows a camera
 * cell followed by those paths. A tap goes either to requestCamera, whose outcome comes back in
 * onActivityResult, or to onPick. onPick finishes at once in single-pick mode, or toggles entries
 * in mSelected until the done button calls finishWith. mSelected, mPaths and mMaxCount are shared
 * by the adapter, the done button and the pick logic.
 */
package com.quararen.yum.huanjiang.module.media;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Picks up to maxCount pictures (or one video) from the device's media store, or takes a new one
 * with the camera (first cell). The caller gets the file paths as the KEY_RESULT string list.
 */
public class SelectImageActivity extends BackActivity {
    /**
     * Extra holding the chosen paths as an ArrayList<String>; a single pick or a capture still
     * comes back as a one-item list.
     */
    public static final String KEY_RESULT = "paths";
    private static final int REQUEST_CAPTURE = 1;

    private int mMaxCount;
    private boolean mVideo;
    private final List<String> mPaths = new ArrayList<>();
    /**
     * Paths chosen so far in multi-pick mode, in tap order. It never holds more than mMaxCount
     * entries and stays empty when mMaxCount is 1.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    /**
     * Media store entry created before a picture capture. It stays null in video mode, so the
     * cleanup in onActivityResult only deletes entries made for pictures.
     */
    private Uri mCaptureUri;
    private TextView mTvDone;
    private RecyclerView.Adapter mAdapter;
    private Disposable mDisposable;

    /**
     * Starts the picker for a result; the caller reads KEY_RESULT from the returned intent in its
     * onActivityResult under requestCode.
     */
    public static void show(Activity activity, int requestCode, int maxCount, boolean video) {
        Intent intent = new Intent(activity, SelectImageActivity.class);
        intent.putExtra("maxCount", maxCount);
        intent.putExtra("video", video);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_select_image;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Values below 1 are raised to 1, so a missing extra or 0 gives single-pick mode.
        mMaxCount = Math.max(1, getIntent().getIntExtra("maxCount", 1));
        mVideo = getIntent().getBooleanExtra("video", false);
        setTitle(mVideo ? R.string.select_video : R.string.select_image);
        mTvDone = (TextView) findViewById(R.id.tv_done);
        // The done button is only used in multi-pick mode; in single-pick mode the first tap
        // finishes the screen.
        mTvDone.setVisibility(mMaxCount > 1 ? View.VISIBLE : View.GONE);
        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(mSelected);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new MediaAdapter();
        recyclerView.setAdapter(mAdapter);
        updateDone();
        // The media listing starts through the permissions dispatcher's check call rather than by
        // calling requestExternalStorage directly.
        SelectImageActivityPermissionsDispatcher.requestExternalStorageWithCheck(this);
    }

    /**
     * Lists the device's pictures or videos, newest first.
     */
    void requestExternalStorage() {
        final Uri uri = mVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        mDisposable = Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                List<String> paths = new ArrayList<>();
                // Only the DATA column is read, sorted by DATE_ADDED descending so the newest
                // entries come first.
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                        null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Rows with no path, or whose file no longer exists, are dropped, so every
                        // listed path points at a file that existed when the list was built.
                        if (path != null && new File(path).exists()) {
                            paths.add(path);
                        }
                    }
                    cursor.close();
                }
                return paths;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> paths) throws Exception {
                        // Results replace the list on the main thread. Index 0 of mPaths is
                        // adapter position 1 because of the camera cell.
                        mPaths.clear();
                        mPaths.addAll(paths);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast(getString(R.string.select_load_failed));
                    }
                });
    }

    /**
     * Takes a picture into a new media store entry, or records a video.
     */
    void requestCamera() {
        Intent intent;
        if (mVideo) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        } else {
            // An empty image entry is inserted first so the camera app writes the picture into it
            // through EXTRA_OUTPUT; the returned intent is then not needed to find the picture.
            mCaptureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        }
        // When no app can handle the intent, the user only gets a toast and nothing is launched.
        if (intent.resolveActivity(getPackageManager()) == null) {
            showToast(getString(R.string.select_no_camera));
            return;
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // Video captures report their URI in the result intent, while picture captures were
        // written to mCaptureUri, so the source depends on the mode.
        Uri uri = mVideo ? (data == null ? null : data.getData()) : mCaptureUri;
        // A cancelled capture, a missing URI or a row without a DATA value all leave path null.
        String path = resultCode == RESULT_OK && uri != null ? pathOf(uri) : null;
        if (path != null) {
            finishWith(Collections.singletonList(path));
        } else if (mCaptureUri != null) {
            // Nothing was taken: drop the empty entry made for the picture.
            getContentResolver().delete(mCaptureUri, null, null);
        }
    }

    /**
     * Reads the DATA column of the first row for the URI. It returns null when the query gives no
     * cursor or no rows.
     */
    private String pathOf(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }

    private void finishWith(List<String> paths) {
        // Copies into a new ArrayList because putStringArrayListExtra takes that type; the copy
        // also covers the immutable single-item lists passed in.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_RESULT, new ArrayList<>(paths)));
        finish();
    }

    private void updateDone() {
        // Shows the count against the limit, e.g. 2 of 9, and keeps the button disabled until
        // something is chosen.
        mTvDone.setText(getString(R.string.select_done, mSelected.size(), mMaxCount));
        mTvDone.setEnabled(mSelected.size() > 0);
    }

    /**
     * In multi-pick mode a tap toggles the item. remove returns true when the path was already
     * chosen, so that tap deselects it. Otherwise the path is added only while there is room: with
     * a limit of 3 and 3 already chosen, a fourth tap just shows the limit toast.
     */
    private void onPick(String path, int position) {
        if (mMaxCount == 1) {
            finishWith(Collections.singletonList(path));
            return;
        }
        if (!mSelected.remove(path)) {
            if (mSelected.size() >= mMaxCount) {
                showToast(getString(R.string.select_max, mMaxCount));
                return;
            }
            mSelected.add(path);
        }
        // Only the tapped cell is rebound, so its check mark follows mSelected.
        mAdapter.notifyItemChanged(position);
        updateDone();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the outcome to the dispatcher so that the guarded request can run once permission
        // is granted.
        SelectImageActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending listing from touching mPaths and the adapter after the screen
        // is gone.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Cell 0 opens the camera; the others are the media files.
     */
    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_select_image, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView.findViewById(R.id.iv_image);
            View check = holder.itemView.findViewById(R.id.iv_check);
            // Position 0 is the camera cell, marked by a null path; position p shows mPaths at p -
            // 1.
            final String path = position == 0 ? null : mPaths.get(position - 1);
            if (path == null) {
                image.setScaleType(ImageView.ScaleType.CENTER);
                image.setImageResource(R.drawable.ic_select_camera);
            } else {
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(SelectImageActivity.this).load(Uri.fromFile(new File(path)))
                        .placeholder(R.color.grey_50).into(image);
            }
            // Check marks only appear on media cells, and only when more than one item may be
            // picked.
            check.setVisibility(path != null && mMaxCount > 1 ? View.VISIBLE : View.GONE);
            check.setSelected(mSelected.contains(path));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (path == null) {
                        // Camera access also goes through the dispatcher's check call before
                        // requestCamera runs.
                        SelectImageActivityPermissionsDispatcher.requestCameraWithCheck(SelectImageActivity.this);
                    } else {
                        // The holder's adapter position is read at tap time, because the position
                        // passed to onBindViewHolder may be stale after later changes.
                        onPick(path, holder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The extra cell is the camera cell at position 0.
            return mPaths.size() + 1;
        }
    }
}
