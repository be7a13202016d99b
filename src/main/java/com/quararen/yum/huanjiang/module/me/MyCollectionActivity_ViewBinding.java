/*
 * After the BackActivity binding, finds the title TextView by id for mTvTitle, and clears it once
 * the parent unbind has run.
 */
package com.quararen.yum.huanjiang.module.me;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity_ViewBinding;

public class MyCollectionActivity_ViewBinding<T extends MyCollectionActivity> extends BackActivity_ViewBinding<T> {
  public MyCollectionActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local so the field can be nulled after super.unbind.
    T target = this.target;

    super.unbind();

    target.mTvTitle = null;
  }
}
