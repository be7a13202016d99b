/*
 * Binds the six view fields of a list row holder to views looked up by id under a given root view,
 * and releases them again. The constructor fills every field and keeps the holder as its target;
 * unbind nulls the same fields and drops the target. Unbind works once per instance: a second call
 * finds no target and throws.
 */
package com.quararen.yum.huanjiang.module.baoliao.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class BaoliaoItemAdapter$BaoliaoViewHolder_ViewBinding implements Unbinder {
  private BaoliaoItemAdapter.BaoliaoViewHolder target;

  public BaoliaoItemAdapter$BaoliaoViewHolder_ViewBinding(BaoliaoItemAdapter.BaoliaoViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mTvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'mTvPraise'", TextView.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mIvCoverVideo = Utils.findRequiredViewAsType(source, R.id.cover_video, "field 'mIvCoverVideo'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaoliaoItemAdapter.BaoliaoViewHolder target = this.target;
    // The target is nulled before its fields are cleared, so any later call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvName = null;
    target.mItemTitle = null;
    target.mTvPraise = null;
    target.mIvImage = null;
    target.mIvCoverVideo = null;
  }
}
