/*
 * Attaches LoginActivity's views. Both text fields and both clear buttons are written into the
 * activity's fields, and eight views get a click listener that forwards to target.onClick(). Each
 * clickable view is also kept in a field here, so unbind() can detach its listener and drop the
 * reference. Views are looked up in source with Butterknife's Utils, which throws if an id is
 * missing from the layout.
 */
package com.quararen.yum.huanjiang.module.account;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity_ViewBinding;

public class LoginActivity_ViewBinding<T extends LoginActivity> extends BackActivity_ViewBinding<T> {
    private View loginView;
    private View registView;
    private View forgetView;

    private View clearUserNameView;
    private View qqLoginView;
    private View wxLoginView;
    private View sinaLoginView;
    private View clearPasswordView;

    public LoginActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // The description string is only used in the exception message when the id is not found.
        target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'mEtUserName'", EditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);

        View view;

        // Each clear button both fills an activity field and gets a click listener, hence the
        // combined description.
        view = Utils.findRequiredView(source, R.id.iv_clear_username, "field 'mIvClearUserName' and method 'onClick'");
        target.mIvClearUserName = view;
        clearUserNameView = view;
        // A debouncing listener collapses taps made in quick succession before forwarding to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_clear_password, "field 'mIvClearPassword' and method 'onClick'");
        target.mIvClearPassword = view;
        clearPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The views from here on only forward clicks; the activity has no field for them.
        view = Utils.findRequiredView(source, R.id.btn_regist, "method 'onClick'");
        registView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_forget, "method 'onClick'");
        forgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_login_qq, "method 'onClick'");
        qqLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_login_wx, "method 'onClick'");
        wxLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_login_sina, "method 'onClick'");
        sinaLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind(), so the fields below are cleared
        // on that same activity.
        T target = this.target;
        super.unbind();

        target.mEtUserName = null;
        target.mEtPassword = null;
        target.mIvClearUserName = null;
        target.mIvClearPassword = null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // listeners that point back to the activity.
        clearUserNameView.setOnClickListener(null);
        clearUserNameView = null;

        clearPasswordView.setOnClickListener(null);
        clearPasswordView = null;

        registView.setOnClickListener(null);
        registView = null;

        forgetView.setOnClickListener(null);
        forgetView = null;

        loginView.setOnClickListener(null);
        loginView = null;

        qqLoginView.setOnClickListener(null);
        qqLoginView = null;

        wxLoginView.setOnClickListener(null);
        wxLoginView = null;

        sinaLoginView.setOnClickListener(null);
        sinaLoginView = null;
    }
}
