/*
 * Binds SpecialChannelNewsActivity's title TextView from R.id.title during construction. unbind
 * clears the field after the superclass has unbound, so the activity keeps no view reference.
 */
package com.quararen.yum.huanjiang.module.special.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity_ViewBinding;

public class SpecialChannelNewsActivity_ViewBinding<T extends SpecialChannelNewsActivity> extends BackActivity_ViewBinding<T> {
  public SpecialChannelNewsActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mTvTitle = null;
  }
}
