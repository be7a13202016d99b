/*
 * Opens a share dialog for the app's recommendation page when the share button is tapped. The
 * dialog is built on the first tap with the share title, the text and SHARE_URL, then kept in
 * mShareDialog.
 */
package com.quararen.yum.huanjiang.module.me;

import android.view.View;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.module.share.ShareDialog;

/**
 * 我要推荐: recommends the app to friends through the share sheet.
 */
public class ShareActivity extends BackActivity {
    private static final String SHARE_URL = "https://app.example/wap/my/share/appid/363";
    private ShareDialog mShareDialog;

    @Override
    protected void initWidget() {
        super.initWidget();
        setTitle("");
        ((TextView) findViewById(R.id.title)).setText(R.string.share_app);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built lazily so that init runs once; later taps show the same dialog again
                // without re-initialising it.
                if (mShareDialog == null) {
                    mShareDialog = new ShareDialog(ShareActivity.this);
                    mShareDialog.init(ShareActivity.this, getString(R.string.share_app_title),
                            getString(R.string.share_app_content), SHARE_URL);
                }
                mShareDialog.show();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_share;
    }
}
