/*
 * Binds FindTabFragment's views. The constructor finds the title bar and the publish button in the
 * inflated layout and routes debounced clicks to click_pub. unbind() clears the listener, both
 * references and the target.
 */
package com.quararen.yum.huanjiang.module.find;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;

public class FindTabFragment_ViewBinding<T extends FindTabFragment> implements Unbinder {
  protected T target;

  private View fabPub;

  public FindTabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    fabPub = Utils.findRequiredView(source, R.id.fab_pub, "method 'click_pub'");
    fabPub.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_pub();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind(), so a second call throws instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;

    fabPub.setOnClickListener(null);
    fabPub = null;

    this.target = null;
  }
}
