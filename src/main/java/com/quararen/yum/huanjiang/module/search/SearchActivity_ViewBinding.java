/*
 * Binds SearchActivity's search view, its inner text editor, the refresh layout and the result and
 * history lists to views found in the source. Clicks on the search text view are sent to the
 * activity's onClick through a debouncing listener that drops rapid repeats. Unbinding clears all
 * five fields and the listener, then drops the target, so the binding can be cleared only once.
 */
package com.quararen.yum.huanjiang.module.search;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.widget.RecyclerRefreshLayout;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind, and that null is how a repeated unbind is detected.
   */
  protected T target;

  private View tvSearchView;

  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mViewSearch = Utils.findRequiredViewAsType(source, R.id.view_searcher, "field 'mViewSearch'", SearchView.class);
    // This looks up search_src_text, the id the support SearchView gives its inner text field,
    // from the same source view.
    target.mViewSearchEditor = Utils.findRequiredViewAsType(source, R.id.search_src_text, "field 'mViewSearchEditor'", EditText.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RecyclerRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.recyclerViewHistory, "field 'mRecyclerViewHistory'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here with a clear message instead of a null dereference on
    // tvSearchView further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewSearch = null;
    target.mViewSearchEditor = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mRecyclerViewHistory = null;

    tvSearchView.setOnClickListener(null);
    tvSearchView = null;

    // Clearing the target last means a later unbind throws at the check above.
    this.target = null;
  }
}
