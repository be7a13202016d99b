/*
 * Wires SpecialMaonanActivity's views by id for ButterKnife: the title, the banner image, the
 * expandable description, the group grid RecyclerView and the error/empty layout under
 * R.id.lay_error. Every lookup is required, so a missing id or a view of the wrong type throws
 * during binding. unbind runs the superclass first and then nulls these fields.
 */
package com.quararen.yum.huanjiang.module.special.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity_ViewBinding;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;
import com.quararen.yum.huanjiang.widget.RatioImageView;
import com.quararen.yum.huanjiang.widget.expandabletext.ExpandableTextView;

public class SpecialMaonanActivity_ViewBinding<T extends SpecialMaonanActivity> extends BackActivity_ViewBinding<T> {
  public SpecialMaonanActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mRivBanner = Utils.findRequiredViewAsType(source, R.id.riv_banner, "field 'mRivBanner'", RatioImageView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", ExpandableTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.lay_error, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    // Clears each bound view so the finished activity keeps no reference to its layout.
    target.mTvTitle = null;
    target.mRivBanner = null;
    target.mTvDescription = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
