/*
 * Gives ChannelNewsActivity its title TextView after the base bindings and releases that reference
 * when unbound.
 */
package com.quararen.yum.huanjiang.module.channel.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity_ViewBinding;

public class ChannelNewsActivity_ViewBinding<T extends ChannelNewsActivity> extends BackActivity_ViewBinding<T> {
  public ChannelNewsActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Throws during binding if no view with R.id.title exists or that view cannot be cast to
    // TextView.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // Holds the target locally so the title field can be set to null once super.unbind() has
    // finished.
    T target = this.target;

    super.unbind();

    target.mTvTitle = null;
  }
}
