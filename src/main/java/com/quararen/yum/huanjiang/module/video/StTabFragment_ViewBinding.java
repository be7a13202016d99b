/*
 * Binds StTabFragment's title bar view and sends debounced clicks on the search icon to
 * click_search. unbind clears both and throws if it is called again.
 */
package com.quararen.yum.huanjiang.module.video;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;

public class StTabFragment_ViewBinding<T extends StTabFragment> implements Unbinder {
  protected T target;

  private View viewSearchIcon;

  public StTabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if title_bar is absent, so once binding has run, initWidget can rely
    // on mTitleBar being set.
    target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    view = Utils.findRequiredView(source, R.id.search_icon, "method 'click_search'");
    viewSearchIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_search();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;

    viewSearchIcon.setOnClickListener(null);
    viewSearchIcon = null;

    this.target = null;
  }
}
