package com.quararen.yum.huanjiang.module.baoliao.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity_ViewBinding;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;

/**
 * Wires the two ButterKnife fields of BaoliaoDetailsActivity: the constructor looks up ll_comment
 * and lay_error as views of the given types, and unbind nulls them after the base unbind.
 */
public class BaoliaoDetailsActivity_ViewBinding<T extends BaoliaoDetailsActivity> extends BackActivity_ViewBinding<T> {

  public BaoliaoDetailsActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Both lookups are required, so a layout missing either id fails here when the view is bound.
    target.layComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'layComment'", LinearLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.lay_error, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.layComment = null;
    target.mEmptyLayout = null;
  }
}
