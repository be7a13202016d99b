/*
 * Binds and releases the two views of a ChannelGridAdapter.ChannelViewHolder. The constructor
 * finds the circular image and the text view in the item view by id and stores them on the holder,
 * and unbind clears them again.
 */
package com.quararen.yum.huanjiang.module.channel.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ChannelGridAdapter$ChannelViewHolder_ViewBinding implements Unbinder {
  private ChannelGridAdapter.ChannelViewHolder target;

  public ChannelGridAdapter$ChannelViewHolder_ViewBinding(
      ChannelGridAdapter.ChannelViewHolder target, View source) {
    this.target = target;

    target.imgItem = Utils.findRequiredViewAsType(source, R.id.img_item, "field 'imgItem'", CircleImageView.class);
    target.textItem = Utils.findRequiredViewAsType(source, R.id.text_item, "field 'textItem'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelGridAdapter.ChannelViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItem = null;
    target.textItem = null;
  }
}
