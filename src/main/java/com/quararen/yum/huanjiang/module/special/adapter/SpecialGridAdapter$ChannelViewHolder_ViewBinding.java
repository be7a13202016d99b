/*
 * Binds and releases SpecialGridAdapter's cell views. The constructor finds the round image view
 * and the text view by id, checks their types, and stores them on the holder. unbind clears them
 * once. A second unbind call fails.
 */
package com.quararen.yum.huanjiang.module.special.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class SpecialGridAdapter$ChannelViewHolder_ViewBinding implements Unbinder {
  private SpecialGridAdapter.ChannelViewHolder target;

  public SpecialGridAdapter$ChannelViewHolder_ViewBinding(
      SpecialGridAdapter.ChannelViewHolder target, View source) {
    this.target = target;

    target.imgItem = Utils.findRequiredViewAsType(source, R.id.img_item, "field 'imgItem'", CircleImageView.class);
    target.textItem = Utils.findRequiredViewAsType(source, R.id.text_item, "field 'textItem'", TextView.class);
  }

  @Override
  public void unbind() {
    SpecialGridAdapter.ChannelViewHolder target = this.target;
    // The null target marks an already released binding, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItem = null;
    target.textItem = null;
  }
}
