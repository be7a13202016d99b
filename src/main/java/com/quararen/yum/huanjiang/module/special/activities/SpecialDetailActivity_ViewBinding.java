/*
 * Wires SpecialDetailActivity's views by id for ButterKnife: the title, the banner image, the
 * expandable description, the coordinator and app bar layouts, and the error/empty layout. Each
 * lookup is required, so a layout missing any of these ids or holding a view of another type makes
 * binding throw. unbind calls the superclass first and then nulls each field, leaving the activity
 * with no view references.
 */
package com.quararen.yum.huanjiang.module.special.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity_ViewBinding;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;
import com.quararen.yum.huanjiang.widget.RatioImageView;
import com.quararen.yum.huanjiang.widget.expandabletext.ExpandableTextView;

public class SpecialDetailActivity_ViewBinding<T extends SpecialDetailActivity> extends BackActivity_ViewBinding<T> {
  public SpecialDetailActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRivBanner = Utils.findRequiredViewAsType(source, R.id.riv_banner, "field 'mRivBanner'", RatioImageView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", ExpandableTextView.class);
    target.mLayoutCoordinator = Utils.findRequiredViewAsType(source, R.id.layout_coordinator, "field 'mLayoutCoordinator'", CoordinatorLayout.class);
    target.mLayoutAppBar = Utils.findRequiredViewAsType(source, R.id.layout_appbar, "field 'mLayoutAppBar'", AppBarLayout.class);
    // The error/empty layout is found under R.id.lay_error, not under an id named after the field.
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.lay_error, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    // Nulls the fields in the order they were bound. This runs only after super.unbind() has
    // handled the base class's bindings.
    target.mTitle = null;
    target.mRivBanner = null;
    target.mTvDescription = null;
    target.mLayoutCoordinator = null;
    target.mLayoutAppBar = null;
    target.mEmptyLayout = null;
  }
}
