/*
 * Binds SpecialActivity's title TextView from R.id.title when it is constructed, and clears that
 * field in unbind once the superclass has unbound.
 */
package com.quararen.yum.huanjiang.module.special.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity_ViewBinding;

public class SpecialActivity_ViewBinding<T extends SpecialActivity> extends BackActivity_ViewBinding<T> {
  public SpecialActivity_ViewBinding(T target, View source) {
    super(target, source);

    // ButterKnife throws if the layout has no R.id.title view of this type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mTvTitle = null;
  }
}
