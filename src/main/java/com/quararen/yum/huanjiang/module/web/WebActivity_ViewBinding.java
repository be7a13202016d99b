/*
 * Connects WebActivity's progress bar, root layout, back text and title view to their layout ids
 * using ButterKnife's Utils.findRequiredViewAsType, which throws if a view is missing or has the
 * wrong type. unbind lets the base class unbind first and then clears the four references.
 */
package com.quararen.yum.huanjiang.module.web;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity_ViewBinding;

public class WebActivity_ViewBinding<T extends WebActivity> extends BackActivity_ViewBinding<T> {
  public WebActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mLinearRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLinearRoot'", LinearLayout.class);
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local before super.unbind(), so these fields can still be cleared
    // after the base class has unbound.
    T target = this.target;

    super.unbind();

    target.mProgressBar = null;
    target.mLinearRoot = null;
    target.mTvBack = null;
    target.mTvTitle = null;
  }
}
