package com.quararen.yum.huanjiang.module.me;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Finds the fragment's views in the given layout and sends clicks on the eleven entries to
 * MeFragment.onClick. unbind undoes both.
 */
public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  protected T target;

  /**
   * One field per clickable view, kept only so unbind can remove its listener.
   */
  private View view2131296677;

  private View view2131296317;

  private View view2131296659;

  private View view2131296643;

  private View view2131296640;

  private View view2131296646;

  private View view2131296644;

  private View view2131296638;

  private View view2131296650;

  private View view2131296660;

  private View view2131296636;

  /**
   * Every lookup is required. A missing id or wrong view type throws, with the field or method
   * name in the message, so the layout must contain all these ids.
   */
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.personal_login_button, "field 'mTvLogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_info, "method 'onClick'");
    view2131296677 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is handled, so
    // a quick double tap opens a screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bg_avatar, "method 'onClick'");
    view2131296317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onClick'");
    view2131296659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fav, "method 'onClick'");
    view2131296643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comment, "method 'onClick'");
    view2131296640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_history, "method 'onClick'");
    view2131296646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fl, "method 'onClick'");
    view2131296644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_baoliao, "method 'onClick'");
    view2131296638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'onClick'");
    view2131296650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    view2131296660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_aboutus, "method 'onClick'");
    view2131296636 = view;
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
    // target is cleared last, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mToolBar = null;
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvLogin = null;

    // Removing the listeners stops these views from holding the fragment through the anonymous
    // classes.
    view2131296677.setOnClickListener(null);
    view2131296677 = null;
    view2131296317.setOnClickListener(null);
    view2131296317 = null;
    view2131296659.setOnClickListener(null);
    view2131296659 = null;
    view2131296643.setOnClickListener(null);
    view2131296643 = null;
    view2131296640.setOnClickListener(null);
    view2131296640 = null;
    view2131296646.setOnClickListener(null);
    view2131296646 = null;
    view2131296644.setOnClickListener(null);
    view2131296644 = null;
    view2131296638.setOnClickListener(null);
    view2131296638 = null;
    view2131296650.setOnClickListener(null);
    view2131296650 = null;
    view2131296660.setOnClickListener(null);
    view2131296660 = null;
    view2131296636.setOnClickListener(null);
    view2131296636 = null;

    this.target = null;
  }
}
