/*
 * Binds EnvelopeActivity's views by id. The rule text is stored in the activity's tv_rule field,
 * and it and the claim button each get a debouncing click listener that calls tv_rule() or
 * get_envelope(). unbind clears the field, removes both listeners and drops the kept views.
 */
package com.quararen.yum.huanjiang.module.redenvelope;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity_ViewBinding;

public class EnvelopeActivity_ViewBinding<T extends EnvelopeActivity> extends BackActivity_ViewBinding<T> {
    /**
     * Both views are kept only so unbind can remove their listeners.
     */
    private View tvRuleView;
    private View btGetView;

    public EnvelopeActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // findRequiredView fails when the id is absent; the description string names the field and
        // method for that error.
        view = Utils.findRequiredView(source, R.id.tv_rule, "field 'tv_rule' and method 'tv_rule'");
        target.tv_rule = Utils.castView(view, R.id.tv_rule, "field 'tv_rule'", TextView.class);
        tvRuleView  =view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.tv_rule();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_get, "method 'get_envelope'");
        btGetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.get_envelope();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();
        target.tv_rule = null;

        tvRuleView.setOnClickListener(null);
        tvRuleView = null;
        btGetView.setOnClickListener(null);
        btGetView = null;
    }
}
