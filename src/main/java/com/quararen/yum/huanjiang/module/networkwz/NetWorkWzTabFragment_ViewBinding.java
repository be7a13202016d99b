/*
 * Fills the fragment's title bar, tab indicator and pager fields from the inflated view by id. A
 * view that is missing or of the wrong type raises an error naming the field. unbind clears those
 * fields and the stored target.
 */
package com.quararen.yum.huanjiang.module.networkwz;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NetWorkWzTabFragment_ViewBinding<T extends NetWorkWzTabFragment> implements Unbinder {
  protected T target;

  public NetWorkWzTabFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // Dropping the reference releases the fragment, and any later unbind call fails.
    this.target = null;
  }
}
