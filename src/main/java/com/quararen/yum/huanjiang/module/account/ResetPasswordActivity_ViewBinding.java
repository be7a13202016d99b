/*
 * Binds the activity_reset_password views into ResetPasswordActivity's fields and routes clicks on
 * the confirm and code buttons to its onClick; unbind clears both the fields and the listeners.
 */
package com.quararen.yum.huanjiang.module.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity_ViewBinding;

public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> extends BackActivity_ViewBinding<T> {
  /**
   * Held so unbind can detach the listeners it set; both views are also stored on the target.
   */
  private View viewBtnConfirm;

  private View viewBtnRequestVerificationCode;

  public ResetPasswordActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNumber'", EditText.class);
    target.mEtVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'mEtVerificationCode'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    // castView throws if the btn_confirm view is not a Button, so changing its type in the layout
    // means changing mTvConfirm's type too.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mTvConfirm' and method 'onClick'");
    target.mTvConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mTvConfirm'", Button.class);
    viewBtnConfirm = view;
    // Both buttons use a debouncing listener, so a quick second tap does not start a second
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_request_verification_code, "field 'mBtnRequest' and method 'onClick'");
    target.mBtnRequest = Utils.castView(view, R.id.btn_request_verification_code, "field 'mBtnRequest'", TextView.class);
    viewBtnRequestVerificationCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind() so the fields below are cleared on the same object.
    T target = this.target;
    super.unbind();

    target.mEtPhoneNumber = null;
    target.mEtVerificationCode = null;
    target.mEtPassword = null;
    target.mTvConfirm = null;
    target.mBtnRequest = null;

    // Removing the listeners drops their references to the target, which they reach through the
    // final constructor parameter.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewBtnRequestVerificationCode.setOnClickListener(null);
    viewBtnRequestVerificationCode = null;
  }
}
