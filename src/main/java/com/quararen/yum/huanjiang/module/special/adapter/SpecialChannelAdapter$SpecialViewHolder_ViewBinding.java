/*
 * Binds and releases the image and title views of SpecialChannelAdapter's row holder. The
 * constructor finds each view by id in the row and assigns it to the holder with a type check.
 * unbind nulls both fields and forgets the holder.
 */
package com.quararen.yum.huanjiang.module.special.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;

public final class SpecialChannelAdapter$SpecialViewHolder_ViewBinding implements Unbinder {
  private SpecialChannelAdapter.SpecialViewHolder target;

  public SpecialChannelAdapter$SpecialViewHolder_ViewBinding(
      SpecialChannelAdapter.SpecialViewHolder target, View source) {
    this.target = target;

    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SpecialChannelAdapter.SpecialViewHolder target = this.target;
    // A repeated unbind sees target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTvTitle = null;
  }
}
