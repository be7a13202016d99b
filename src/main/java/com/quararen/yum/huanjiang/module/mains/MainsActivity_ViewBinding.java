/*
 * Looks up MainsActivity's frame layout and tab row by id from the given view, failing if either
 * is missing, and unbind sets both fields to null.
 */
package com.quararen.yum.huanjiang.module.mains;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;

public class MainsActivity_ViewBinding<T extends MainsActivity> implements Unbinder {
  protected T target;

  public MainsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mFramelayoutMains = Utils.findRequiredViewAsType(source, R.id.framelayout_mains, "field 'mFramelayoutMains'", FrameLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFramelayoutMains = null;
    target.mTabLayout = null;

    this.target = null;
  }
}
