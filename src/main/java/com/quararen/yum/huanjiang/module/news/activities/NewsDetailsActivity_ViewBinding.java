/*
 * Binds the comment container and error overlay of NewsDetailsActivity after the base binding;
 * each lookup fails if its id is missing from the layout. unbind clears both fields, so later
 * callbacks see null.
 */
package com.quararen.yum.huanjiang.module.news.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity_ViewBinding;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;

public class NewsDetailsActivity_ViewBinding<T extends NewsDetailsActivity> extends BackActivity_ViewBinding<T> {

    public NewsDetailsActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.layComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'layComment'", LinearLayout.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.lay_error, "field 'mEmptyLayout'", EmptyLayout.class);
    }

    @Override
    public void unbind() {
        // The target is held in a local so its two fields can still be cleared after
        // super.unbind().
        NewsDetailsActivity target = this.target;
        super.unbind();

        target.layComment = null;
        target.mEmptyLayout = null;
    }
}
