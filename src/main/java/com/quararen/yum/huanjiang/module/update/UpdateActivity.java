/*
 * Reads the version code, link and text from the intent extras set by show(). Each button press
 * finishes the screen; "not show" first writes the muted version that CheckUpdateManager compares
 * against on automatic checks.
 */
package com.quararen.yum.huanjiang.module.update;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseActivity;
import com.quararen.yum.huanjiang.model.entities.VersionBean;
import com.quararen.yum.huanjiang.utils.UIHelper;

/**
 * Update prompt (a dialog-like screen): what the new version brings, "update" downloads it through
 * the browser, "close" asks again next time, "don't show again" stops automatic prompts until a
 * still newer version comes out.
 */
public class UpdateActivity extends BaseActivity {
    TextView mTextUpdateInfo;

    private int mVersionCode;
    private String mUrl;

    /**
     * Copies the server data into extras so the screen needs nothing else to render or act.
     */
    public static void show(Context context, VersionBean.DataBean data) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("version_code", data.getVersion_code());
        intent.putExtra("version_name", data.getVersion_name());
        intent.putExtra("content", data.getContent());
        intent.putExtra("url", data.getUrl());
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_update;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Outside touches do not close the prompt; only a button does.
        setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; that value would be stored as the muted
        // version.
        mVersionCode = intent.getIntExtra("version_code", 0);
        mUrl = intent.getStringExtra("url");
        mTextUpdateInfo.setText(getString(R.string.update_info, intent.getStringExtra("version_name"),
                intent.getStringExtra("content")));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update:
                // Only opens the download link; the screen still closes below.
                UIHelper.openExternalBrowser(this, mUrl);
                break;
            case R.id.btn_not_show:
                OSCSharedPreference.getInstance().putShowUpdate(false);
                // Storing this code mutes automatic prompts for it and anything older; a later,
                // higher code prompts again.
                OSCSharedPreference.getInstance().putUpdateVersion(mVersionCode);
                break;
            default:
                break;
        }
        // Every click, including close (the default branch), ends the screen; close stores
        // nothing, so the next automatic check prompts again.
        finish();
    }
}
