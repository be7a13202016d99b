/*
 * Looks up the settings fragment's views by id when the binding is created and assigns them to the
 * fragment's package-visible fields. unbind sets each of those fields back to null and drops the
 * target, so a second unbind throws IllegalStateException. The clean-cache, feedback and other
 * click rows are not bound here; initWidget finds them with findViewById only to attach listeners.
 * The check-version and delete-account rows are both bound here and looked up again there.
 */
package com.quararen.yum.huanjiang.module.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.widget.togglebutton.ToggleButton;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  protected T target;

  public SettingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type, so initWidget
    // and initData use these fields without null checks.
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    target.mRlCheck_version = Utils.findRequiredViewAsType(source, R.id.rl_check_version, "field 'mRlCheck_version'", FrameLayout.class);
    target.mTbSllms = Utils.findRequiredViewAsType(source, R.id.tb_sllms, "field 'mTbSllms'", ToggleButton.class);
    target.mTbNotifyCheck = Utils.findRequiredViewAsType(source, R.id.tb_notifycheck, "field 'mTbNotifyCheck'", ToggleButton.class);
    // This lookup uses findRequiredView with no type check, so the field is typed only as a plain
    // View.
    target.mSettingLineBottom = Utils.findRequiredView(source, R.id.setting_line_bottom, "field 'mSettingLineBottom'");
    target.mUpdatecolumnProgressBar = Utils.findRequiredViewAsType(source, R.id.updatecolumn_progress, "field 'mUpdatecolumnProgressBar'", ProgressBar.class);
    target.mRlDelAccount = Utils.findRequiredViewAsType(source, R.id.rl_del_account, "field 'mRlDelAccount'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCacheSize = null;
    target.mRlCheck_version = null;
    target.mTbSllms = null;
    target.mTbNotifyCheck = null;
    target.mSettingLineBottom = null;
    target.mUpdatecolumnProgressBar = null;
    target.mRlDelAccount = null;

    this.target = null;
  }
}
