package com.quararen.yum.huanjiang.module.share;

import android.app.Activity;

/**
 * The share sheet set up in one call (web pages, red-envelope invitations).
 */
public class ShareDialog extends com.quararen.yum.huanjiang.module.dialog.ShareDialog {

    public ShareDialog(Activity activity) {
        super(activity, 0, true);
    }

    public void init(Activity activity, String title, String content, String url) {
        title(title).content(content).imageUrl(null).url(url).with();
    }
}
