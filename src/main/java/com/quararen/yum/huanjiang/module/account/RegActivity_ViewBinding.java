/*
 * Binds the activity_reg views into RegActivity's fields and sends clicks on the code button,
 * register button and login link to its onClick; unbind undoes both. Lookups happen once in the
 * constructor, and the target's fields stay set until unbind nulls them.
 */
package com.quararen.yum.huanjiang.module.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity_ViewBinding;

public class RegActivity_ViewBinding<T extends RegActivity> extends BackActivity_ViewBinding<T> {
  /**
   * These keep the clicked views so unbind can remove their listeners; only the code button is
   * also stored on the target.
   */
  private View viewBtnRequestVerificationCode;

  private View viewBtnReg;

  private View viewTvLogin;

  public RegActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has another type; the
    // quoted description names the field in that error.
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.et_verification_code = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_request_verification_code, "field 'btn_request_verification_code' and method 'onClick'");
    target.btn_request_verification_code = Utils.castView(view, R.id.btn_request_verification_code, "field 'btn_request_verification_code'", TextView.class);
    viewBtnRequestVerificationCode = view;
    // DebouncingOnClickListener drops further clicks until the first has been handled, so a double
    // tap gives one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reg, "method 'onClick'");
    viewBtnReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is held in a local before super.unbind() so the fields below are cleared on it
    // regardless of the base's own reference.
    T target = this.target;
    super.unbind();

    target.et_mobile = null;
    target.et_verification_code = null;
    target.et_password = null;
    target.btn_request_verification_code = null;

    viewBtnRequestVerificationCode.setOnClickListener(null);
    viewBtnRequestVerificationCode = null;
    viewBtnReg.setOnClickListener(null);
    viewBtnReg = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
  }
}
