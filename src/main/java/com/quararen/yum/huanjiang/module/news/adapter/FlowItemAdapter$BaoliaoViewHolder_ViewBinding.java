/*
 * Binds a flow-list row holder's views by looking each one up by id in the row view and storing it
 * in the holder's fields, then sets those fields back to null on unbind. Each lookup throws if the
 * view is missing or has the wrong type. unbind may run only once, because a second call finds the
 * stored holder already cleared and throws.
 */
package com.quararen.yum.huanjiang.module.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FlowItemAdapter$BaoliaoViewHolder_ViewBinding implements Unbinder {
  private FlowItemAdapter.BaoliaoViewHolder target;

  public FlowItemAdapter$BaoliaoViewHolder_ViewBinding(FlowItemAdapter.BaoliaoViewHolder target,
      View source) {
    this.target = target;

    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mTvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'mTvPraise'", TextView.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mIvCoverVideo = Utils.findRequiredViewAsType(source, R.id.cover_video, "field 'mIvCoverVideo'", ImageView.class);
    // mFlImage is a plain View field, so no type check or cast is done here.
    target.mFlImage = Utils.findRequiredView(source, R.id.fl_image, "field 'mFlImage'");
  }

  @Override
  public void unbind() {
    FlowItemAdapter.BaoliaoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored holder is set to null before its fields are cleared, which is what makes a
    // repeated unbind hit the check above.
    this.target = null;

    target.mIvAvatar = null;
    target.mTvName = null;
    target.mItemTitle = null;
    target.mTvPraise = null;
    target.mIvImage = null;
    target.mIvCoverVideo = null;
    target.mFlImage = null;
  }
}
