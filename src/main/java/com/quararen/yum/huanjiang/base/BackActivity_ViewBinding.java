/*
 * Links a BackActivity to its toolbar view when the layout is bound and clears that link on
 * unbind; each binding supports one unbind.
 */
package com.quararen.yum.huanjiang.base;

import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;

/**
 * Binds the toolbar, which is optional: layouts without R.id.toolbar leave mToolBar null.
 */
public class BackActivity_ViewBinding<T extends BackActivity> implements Unbinder {
  protected T target;

  public BackActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolBar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;

    // Clearing target marks the binding as used, so any later unbind fails the check above instead
    // of clearing again.
    this.target = null;
  }
}
