/*
 * Binds a ShotVideoHolder to the six views of a video list row and frees them again. The
 * constructor finds each view by id and checks its widget type. unbind copies the target to a
 * local and clears the field first, so a repeated call throws, and then nulls the six view fields
 * through that local copy.
 */
package com.quararen.yum.huanjiang.module.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ShotVideoItemAdapter$ShotVideoHolder_ViewBinding implements Unbinder {
  private ShotVideoItemAdapter.ShotVideoHolder target;

  public ShotVideoItemAdapter$ShotVideoHolder_ViewBinding(ShotVideoItemAdapter.ShotVideoHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong type throws, with the quoted field name in the message.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mTvBrowse = Utils.findRequiredViewAsType(source, R.id.tv_browse_count, "field 'mTvBrowse'", TextView.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mIvCoverVideo = Utils.findRequiredViewAsType(source, R.id.cover_video, "field 'mIvCoverVideo'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShotVideoItemAdapter.ShotVideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvName = null;
    target.mItemTitle = null;
    target.mTvBrowse = null;
    target.mIvImage = null;
    target.mIvCoverVideo = null;
  }
}
