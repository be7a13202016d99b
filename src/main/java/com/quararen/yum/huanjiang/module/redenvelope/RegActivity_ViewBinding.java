/*
 * Binds RegActivity's phone and code input fields and its send button to views found in the source
 * layout, and sends clicks on the send button and the login button to the activity's single
 * onClick handler. Both listeners are ButterKnife debouncing listeners, so rapid repeat taps are
 * dropped before they reach onClick. The parent binding is built before these views and torn down
 * before they are cleared.
 */
package com.quararen.yum.huanjiang.module.redenvelope;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity_ViewBinding;

public class RegActivity_ViewBinding<T extends RegActivity> extends BackActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can detach the send button's click listener.
   */
  private View btnSendView;

  /**
   * The login button has no field on the activity, so this reference is its only handle for
   * removing the listener in unbind.
   */
  private View btnLoginView;

  public RegActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.et_photo = Utils.findRequiredViewAsType(source, R.id.et_photo, "field 'et_photo'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    // One lookup serves both the field and the listener, so the found view is cast rather than
    // searched for again.
    View view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onClick'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login, "method 'onClick'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Captured in a local before the parent's unbind runs, and this local is used for the clearing
    // below.
    T target = this.target;
    super.unbind();

    target.et_photo = null;
    target.et_code = null;
    target.btn_send = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
