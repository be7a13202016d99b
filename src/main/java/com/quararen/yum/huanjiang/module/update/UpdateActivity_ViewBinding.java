/*
 * Connects an UpdateActivity to its layout. The constructor looks up the update-info text view and
 * three buttons, and sends every button's clicks to the target's single onClick, which must tell
 * the buttons apart by the view it receives. unbind reverses this and works only once, because it
 * clears target and a second call fails the null check.
 */
package com.quararen.yum.huanjiang.module.update;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;

public class UpdateActivity_ViewBinding<T extends UpdateActivity> implements Unbinder {
  protected T target;

  private View viewBtnUpdate;

  private View viewBtnClose;

  private View viewBtnNotShow;

  public UpdateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the error thrown when the view is missing from
    // source, so a layout without one of these IDs fails here, at bind time.
    target.mTextUpdateInfo = Utils.findRequiredViewAsType(source, R.id.tv_update_info, "field 'mTextUpdateInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "method 'onClick'");
    viewBtnUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_not_show, "method 'onClick'");
    viewBtnNotShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextUpdateInfo = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the activity through the captured target.
    viewBtnUpdate.setOnClickListener(null);
    viewBtnUpdate = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnNotShow.setOnClickListener(null);
    viewBtnNotShow = null;

    this.target = null;
  }
}
