/*
 * Connects WenzhengDetailsActivity's comment container and EmptyLayout to their layout ids through
 * ButterKnife's findRequiredViewAsType, which fails on a missing or wrongly typed view. unbind
 * clears both references after the base class unbinds.
 */
package com.quararen.yum.huanjiang.module.wenzheng.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity_ViewBinding;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;

public class WenzhengDetailsActivity_ViewBinding<T extends WenzhengDetailsActivity> extends BackActivity_ViewBinding<T> {
  public WenzhengDetailsActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.layComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'layComment'", LinearLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.lay_error, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind() so both fields can be cleared afterwards.
    T target = this.target;

    super.unbind();

    target.layComment = null;
    target.mEmptyLayout = null;
  }
}
