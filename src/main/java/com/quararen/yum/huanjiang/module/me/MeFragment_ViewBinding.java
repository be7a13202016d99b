/*
 * Binds MeFragment to its inflated layout. The constructor fills the fragment's four view fields
 * by id and gives eleven views a debouncing click listener that forwards to MeFragment.onClick.
 * Those views are kept in fields so unbind can detach their listeners. unbind clears the fragment
 * fields and these references, then nulls target, so a second call throws.
 */
package com.quararen.yum.huanjiang.module.me;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * Non-null from construction until the end of unbind; a null value marks a binding that has
   * already been cleared.
   */
  protected T target;

  /**
   * Each clickable view is held only so unbind can remove its listener.
   */
  private View viewLoginInfo;

  private View viewBgAvatar;

  private View viewLlSetting;

  private View viewLlFav;

  private View viewLlComment;

  private View viewLlHistory;

  private View viewLlFl;

  private View viewLlBaoliao;

  private View viewLlMessage;

  private View viewLlShare;

  private View viewLlAboutus;

  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field when the id is missing from the
    // layout or the view has a different type.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.personal_login_button, "field 'mTvLogin'", TextView.class);
    // The description text appears in the error raised when login_info is missing. Every listener
    // below forwards the click the same way.
    view = Utils.findRequiredView(source, R.id.login_info, "method 'onClick'");
    viewLoginInfo = view;
    // Butterknife's debouncing listener ignores a click that arrives before its re-enable step has
    // run on the main thread, so a quick double tap starts one activity, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // bg_avatar and login_info reach the same case in MeFragment.onClick.
    view = Utils.findRequiredView(source, R.id.bg_avatar, "method 'onClick'");
    viewBgAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onClick'");
    viewLlSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fav, "method 'onClick'");
    viewLlFav = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comment, "method 'onClick'");
    viewLlComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_history, "method 'onClick'");
    viewLlHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound like the others, although onClick only shows a toast for it.
    view = Utils.findRequiredView(source, R.id.ll_fl, "method 'onClick'");
    viewLlFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_baoliao, "method 'onClick'");
    viewLlBaoliao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'onClick'");
    viewLlMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    viewLlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_aboutus, "method 'onClick'");
    viewLlAboutus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mToolBar = null;
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvLogin = null;

    // Detaching each listener drops that listener's reference to the fragment before the view
    // field is nulled.
    viewLoginInfo.setOnClickListener(null);
    viewLoginInfo = null;
    viewBgAvatar.setOnClickListener(null);
    viewBgAvatar = null;
    viewLlSetting.setOnClickListener(null);
    viewLlSetting = null;
    viewLlFav.setOnClickListener(null);
    viewLlFav = null;
    viewLlComment.setOnClickListener(null);
    viewLlComment = null;
    viewLlHistory.setOnClickListener(null);
    viewLlHistory = null;
    viewLlFl.setOnClickListener(null);
    viewLlFl = null;
    viewLlBaoliao.setOnClickListener(null);
    viewLlBaoliao = null;
    viewLlMessage.setOnClickListener(null);
    viewLlMessage = null;
    viewLlShare.setOnClickListener(null);
    viewLlShare = null;
    viewLlAboutus.setOnClickListener(null);
    viewLlAboutus = null;

    // Nulled last, so the check above trips only on a later call.
    this.target = null;
  }
}
