/*
 * Finds the fragment's empty-state overlay and list container in the inflated layout by id and
 * assigns them; unbind clears both fields, and a second unbind throws IllegalStateException
 * because the target is already null.
 */
package com.quararen.yum.huanjiang.module.service;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;

public class ServiceFragment_ViewBinding<T extends ServiceFragment> implements Unbinder {
  protected T target;

  public ServiceFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or has another view type, so both fields
    // are set once construction succeeds.
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.lay_error, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mServiceListPanel = Utils.findRequiredViewAsType(source, R.id.service_list_panel, "field 'mServiceListPanel'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmptyLayout = null;
    target.mServiceListPanel = null;

    this.target = null;
  }
}
