/*
 * Connects HomeTabFragment to its inflated layout using ButterKnife helpers. The constructor looks
 * up each required view by id, stores it into the fragment's package-private fields, and attaches
 * debouncing click listeners that all call the fragment's onClick. The clickable views are also
 * kept here so unbind can detach their listeners. It must be constructed with the inflated root
 * view before the fragment uses those fields, and unbind, which sets every field to null, may run
 * only once.
 */
package com.quararen.yum.huanjiang.module.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeTabFragment_ViewBinding<T extends HomeTabFragment> implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings have already been released.
   */
  protected T target;

  /**
   * Each clickable view is held so that unbind can remove its listener.
   */
  private View viewWeatherLayout;

  private View viewIvEnvelope;

  private View viewEtSearch;

  private View viewAddBtn;

  private View viewDeleteEnvelope;

  public HomeTabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when an id is missing or has the wrong type, so the layout
    // must contain every view listed here.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", LinearLayout.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mWeatherIcon = Utils.findRequiredViewAsType(source, R.id.weather_icon, "field 'mWeatherIcon'", ImageView.class);
    target.mWeatherInfo = Utils.findRequiredViewAsType(source, R.id.weather_info, "field 'mWeatherInfo'", TextView.class);
    // iv_envelope is both a field and a click source, so it is looked up once, cast, and then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.iv_envelope, "field 'iv_envelope' and method 'onClick'");
    target.iv_envelope = Utils.castView(view, R.id.iv_envelope, "field 'iv_envelope'", ImageView.class);
    viewIvEnvelope = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These two views are stored but get no listener; the close click comes from
    // view_delete_envelope instead.
    target.rl_envelope = Utils.findRequiredView(source, R.id.rl_envelope, "field 'rl_envelope'");
    target.iv_delete_envelope = Utils.findRequiredView(source, R.id.iv_delete_envelope, "field 'iv_delete_envelope'");
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'onClick'");
    viewAddBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.weather_layout, "method 'onClick'");
    viewWeatherLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "method 'onClick'");
    viewEtSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // This id differs from iv_delete_envelope above; it serves only as a click target and is not
    // stored in a fragment field.
    view = Utils.findRequiredView(source, R.id.view_delete_envelope, "method 'onClick'");
    viewDeleteEnvelope = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;
    target.mWeatherIcon = null;
    target.mWeatherInfo = null;
    target.iv_envelope = null;
    target.rl_envelope = null;
    target.iv_delete_envelope = null;

    // Removing each listener drops that listener's reference to the fragment, which it holds
    // through target.
    viewIvEnvelope.setOnClickListener(null);
    viewIvEnvelope = null;
    viewAddBtn.setOnClickListener(null);
    viewAddBtn = null;
    viewWeatherLayout.setOnClickListener(null);
    viewWeatherLayout = null;
    viewEtSearch.setOnClickListener(null);
    viewEtSearch = null;
    viewDeleteEnvelope.setOnClickListener(null);
    viewDeleteEnvelope = null;
  }
}
