/*
 * Runs the app's main screen: a bottom row of tabs built from a cached or default list of FootCate
 * entries, each tab backed by a fragment in one frame layout that is created the first time it is
 * shown. The lists mTabBars, mFragmentTags and mFragments are parallel and indexed by tab
 * position, and mCurrentIndex points into them; a switch hides every fragment, then shows or
 * creates the chosen one, and the index survives recreation through the saved-state bundle.
 * Startup also loads config, checks for updates, starts a service, may open an ad URL and the
 * notification settings, and finally creates the presenter. A PostOrderEvent with a positive price
 * opens a red-envelope dialog, whose claim button calls the presenter, and the presenter's
 * sendMoney callback dismisses it.
 */
package com.quararen.yum.huanjiang.module.mains;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.app.OnNavigationReselectListener;
import com.quararen.yum.huanjiang.base.BaseCustomActivity;
import com.quararen.yum.huanjiang.config.Const;
import com.quararen.yum.huanjiang.event.BaseEvent;
import com.quararen.yum.huanjiang.event.PostOrderEvent;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.FootCate;
import com.quararen.yum.huanjiang.model.entities.RefreshNewsFragmentEvent;
import com.quararen.yum.huanjiang.module.home.HomeTabFragment;
import com.quararen.yum.huanjiang.module.mains.location.BDLocationAdapter;
import com.quararen.yum.huanjiang.module.news_category.CategoryActivity;
import com.quararen.yum.huanjiang.module.update.CheckUpdateManager;
import com.quararen.yum.huanjiang.service.UpdateLaunchService;
import com.quararen.yum.huanjiang.ui.dialog.RedEnvelopeDialog;
import com.quararen.yum.huanjiang.utils.CacheManager;
import com.quararen.yum.huanjiang.utils.CommonUtils;
import com.quararen.yum.huanjiang.utils.ConfigUtil;
import com.quararen.yum.huanjiang.utils.NotificationUtil;
import com.quararen.yum.huanjiang.utils.SPUtils;
import com.quararen.yum.huanjiang.utils.StateBarTranslucentUtils;
import com.quararen.yum.huanjiang.utils.TDevice;
import com.quararen.yum.huanjiang.utils.UIHelper;
import com.quararen.yum.huanjiang.utils.inputmethodmanager_leak.IMMLeaks;
import com.quararen.yum.huanjiang.widget.FloatView;
import com.quararen.yum.huanjiang.widget.SimplexToast;
import com.quararen.yum.huanjiang.widget.TabBar_Home;
import com.quararen.yum.huanjiang.widget.TabBar_Mains;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainsActivity extends BaseCustomActivity implements OnNavigationReselectListener, MainContract.View {

    FrameLayout mFramelayoutMains;
    LinearLayout mTabLayout;

    /**
     * True for 2000 ms after a first back press; a second press inside that window finishes the
     * activity.
     */
    private boolean mIsExit;
    /**
     * Position into the three parallel lists; written to the saved-state bundle and read back by
     * initByRestart.
     */
    private int mCurrentIndex;
    private List<FootCate> mDefaultFootCates;
    private List<String> mFragmentTags = new ArrayList<String>();
    /**
     * Entries may be null until showFragmentTab first creates the fragment for that position.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private List<View> mTabBars = new ArrayList<View>();
    boolean isRestart = false;
    /**
     * Set by every show overload and by initView, and cleared in onDestroy.
     */
    public static boolean IS_SHOW = false;
    /**
     * Set only by the boolean show overload and not read in this file.
     */
    public static boolean IS_FROM_AGREE = false;
    MainPresenter mainPresenter;
    public static void show(Context context) {
        IS_SHOW = true;
        context.startActivity(new Intent(context, MainsActivity.class));
    }

    public static void show(Context context, boolean fromAgree) {
        IS_SHOW = true;
        IS_FROM_AGREE=fromAgree;
        context.startActivity(new Intent(context, MainsActivity.class));
    }
    /**
     * The URL travels as the "adurl" extra; initView opens it in the internal browser when it is
     * non-empty.
     */
    public static void show(Context context,String url) {
        IS_SHOW = true;
        Intent intent = new Intent(context, MainsActivity.class);
        intent.putExtra("adurl",url);
        context.startActivity(intent);
    }


    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initContentView() {
        StateBarTranslucentUtils.setStateBarTranslucent(this);
        setContentView(R.layout.activity_mains);
        // onDestroy sets this registration back to null.
        BaseApplication.setMainActivity(this);
    }

    /**
     * Expects a bundle written by onSaveInstanceState; a missing "mCurrentIndex" key reads as 0,
     * the first tab.
     */
    private void initByRestart(Bundle state) {
        mCurrentIndex = state.getInt("mCurrentIndex");
        isRestart = true;
        switchToFragment(mCurrentIndex);
    }
    private String adUrl;

    @Override
    public void initView(Bundle state) {
        IS_SHOW = true;

        // Runs before initFootCate, which reads ConfigUtil.getMainColor to color the tab labels.
        ConfigUtil.getConfigCache(MainsActivity.this,true);
        // Must run before any switch, because switchToFragment indexes the lists this fills.
        initFootCate();
        if (state != null) {
            initByRestart(state);
        } else {
            switchToFragment(0);
            mCurrentIndex = 0;
        }
        checkUpdate();


        startService(new Intent(this, UpdateLaunchService.class));
        if(getIntent().hasExtra("adurl")){
            adUrl=getIntent().getStringExtra("adurl");
            if(!TextUtils.isEmpty(adUrl)){
                UIHelper.openInternalBrowser(getContext(),adUrl);
            }
        }

        // The push preference defaults to true; when it is on and the API level is at least 19,
        // the notification-settings helper runs with an empty callback.
        boolean pushMessages = (boolean) SPUtils.get(getContext(), "消息推送", true);
        if (pushMessages) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                NotificationUtil.OpenNotificationSetting(getContext(), new NotificationUtil.OnNextLitener() {
                    @Override
                    public void onNext() {}
                });
            }
        }
        // Created last; the red-envelope dialog's claim button calls it.
        mainPresenter=new MainPresenter(this);

    }

    private void initFootCate() {
        // Prefers the list cached under "KEY_FOOT_CATE" and falls back to the Const defaults when
        // that read yields null.
        mDefaultFootCates = CacheManager.readListJson(MainsActivity.this, "KEY_FOOT_CATE", FootCate.class);
        if (mDefaultFootCates == null) {
            mDefaultFootCates = Const.getDefaultFootCate();
        }

        if (mDefaultFootCates != null) {

            for (int i = 0; i < mDefaultFootCates.size(); i++) {
                View view = null;
                // Only the entry with this exact name gets the home tab bar; every other entry
                // gets a TabBar_Mains with its icons and name. Width 0 with weight 1.0 splits the
                // row evenly, so with four tabs each takes a quarter.
                if ("首页".equals(mDefaultFootCates.get(i).getName())) {
                    view = new TabBar_Home(this);
                    view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

                } else {
                    view = new TabBar_Mains(this);
                    view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    ((TabBar_Mains) view).setIcon(mDefaultFootCates.get(i).getIconNomal(), mDefaultFootCates.get(i).getIconHover(), (mDefaultFootCates.get(i).getIconDrawble()));
                    // A main color of 0 leaves the tab label at the widget's own color.
                    if(ConfigUtil.getMainColor(getContext())!=0){
                        ((TabBar_Mains) view).setTextColor(ConfigUtil.getMainColor(getContext()));
                    }
                    ((TabBar_Mains) view).setName(mDefaultFootCates.get(i).getName());
                }

                mTabLayout.addView(view);
                // Copied into a final local so each listener keeps its own position.
                final int index = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on another tab switches to it; a click on the current tab reacts
                        // only when it is position 0 and that bar is the home tab bar.
                        if (mCurrentIndex != index) {
                            switchToFragment(index);
                        } else if (mCurrentIndex == 0 && mTabBars.get(index) instanceof TabBar_Home) {
                            // HomeTabFragment sends messages here: what == 1 restores the home
                            // bar's normal look after a 300 ms delay, and any other value puts it
                            // in its refresh state.
                            Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if (msg.what == 1) {
                                        postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((TabBar_Home) mTabBars.get(0)).setNormal();
                                            }
                                        }, 300);
                                    } else {
                                        ((TabBar_Home) mTabBars.get(0)).setRefresh();
                                    }
                                }
                            };
                            // Only a HomeTabFragment at position 0 acts on the reselect;
                            // onReselect ignores null or other fragment types.
                            onReselect(mFragments.get(0), handler);
                        }
                    }
                });

                // These three adds run together for each entry, so position i means the same tab
                // in every list.
                mTabBars.add(view);
                mFragmentTags.add(mDefaultFootCates.get(i).getTag());
                // The fragment restored under the tab's tag, or a null placeholder that keeps the
                // lists aligned until showFragmentTab creates the fragment.
                mFragments.add(getBaseFragmentManager().findFragmentByTag(mDefaultFootCates.get(i).getTag()));
            }
        }
    }
private void  checkUpdate(){
    new CheckUpdateManager(this, false).checkUpdate(false);
}
    /**
     * Hiding first means that after a switch at most one fragment is shown and at most one tab is
     * selected.
     */
    private void switchToFragment(int index) {
        hideAllFragment();
        showFragmentTab(index);
        mCurrentIndex = index;

    }

    @Override
    public void onReselect(final Fragment fragment, final Handler handler) {
        if (fragment != null && fragment instanceof HomeTabFragment) {
            ((HomeTabFragment) fragment).onTabReselect(handler);
        }

    }

    private void showFragmentTab(int index) {
        // A tab that is not VISIBLE gets no selection and no fragment.
        if (mTabBars.get(index).getVisibility() != View.VISIBLE) return;

        if (!mTabBars.get(index).isSelected()) {
            mTabBars.get(index).setSelected(true);
        }

        // The fragment class comes from the entry's class name and is added under the tab's tag,
        // which is how initFootCate's findFragmentByTag finds it again after recreation.
        if (mFragments.get(index) == null) {
            Fragment newFragment = (Fragment) CommonUtils.getClassByName(mDefaultFootCates.get(index).getClassName());
            mFragments.set(index, newFragment);
            addFragment(R.id.framelayout_mains, newFragment, mFragmentTags.get(index));
        } else {
            isRestart = true;
            isRestart = false;
            // An existing fragment is shown in its own transaction, after hideAllFragment has
            // hidden the rest.
            getFragmentTransaction().show(mFragments.get(index)).commit();
        }
    }

    private void hideAllFragment() {
        // Loops over mTabBars.size(), which matches mFragments because both lists are filled in
        // the same loop.
        for (int i = 0; i < mTabBars.size(); i++) {
            if (mFragments.get(i) != null)
                hideFragment(mFragments.get(i));
            mTabBars.get(i).setSelected(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 with RESULT_CHANGED refreshes the channel list, and the cast requires the
        // fragment at position 0 to be a HomeTabFragment that has already been created.
        if (requestCode == 1 && resultCode == CategoryActivity.RESULT_CHANGED) {
            //刷新频道列表
            HomeTabFragment fragment = (HomeTabFragment) mFragments.get(0);
            fragment.refreshCate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshNewsFragmentEvent(RefreshNewsFragmentEvent event) {
        // The event's mark code becomes the request code, so onActivityResult refreshes only when
        // that code is 1.
        startActivityForResult(new Intent(this, CategoryActivity.class), event.getMark_code());
    }

    /**
     * Each fragment is removed with commitAllowingStateLoss, since the state may already have been
     * saved by the time the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        IS_SHOW = false;
        List<Fragment> fragments = getBaseFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            getFragmentTransaction().remove(fragment).commitAllowingStateLoss();
        }
        super.onDestroy();
        BaseApplication.setMainActivity(null);
        IMMLeaks.fixFocusedViewLeak(getApplication());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by initByRestart when the activity is recreated.
        outState.putInt("mCurrentIndex", mCurrentIndex);
    }

    private FloatView floatView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mIsExit) {
                // Before finishing, any floating view's current audio view stops playing and the
                // floating view is removed.
                floatView= FloatView.getFloatView();
                if(floatView!=null) {
                    if(FloatView.mCurAudioView!=null){
                        FloatView.mCurAudioView.stopPlayback();
                    }
                    floatView.removeFloatView();
                }
                finish();
            } else {
                Toast.makeText(MainsActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mIsExit = true;
                // Resets the flag after 2000 ms: presses at 0 s and 1.5 s finish, while presses at
                // 0 s and 2.5 s only show the toast twice.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 2000);
            }
            // The back key is consumed in both branches, so the superclass never handles it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent carrying "TAG_EXIT" set to true finishes the running instance.
        if (null != intent && intent.getBooleanExtra("TAG_EXIT", false)) {
            finish();
        }
    }

    /**
     * Builds the client on first use, because releaseLbs sets it back to null.
     */
    private void startLbs() {
        if (mLocationClient == null) {
            initLbs();
        }
        mLocationClient.start();
    }

    /**
     * 定位
     */
    private LocationClient mLocationClient;

    /**
     * 初始化 baidu 的lbs
     */
    private void initLbs() {
        // An existing client is reused, but the options below are rebuilt and applied on every
        // call.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(this);
            mLocationClient.registerLocationListener(new BDLocationAdapter() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    super.onReceiveLocation(location);
                    ReceiveLocation(location);

                }
            });
        }

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // A scan span of 0 asks the location SDK for a single fix rather than periodic updates.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setIsNeedLocationDescribe(true);//可选，默认false,设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.SetIgnoreCacheException(false);
        mLocationClient.setLocOption(option);


    }

    /**
     * Listed location types stop and release the client at once, and type 66 does so only when
     * there is no network, after a toast. Types of 501 or above are released next, and a latitude
     * or longitude equal to Double.MIN_VALUE counts as a failed fix.
     */
    private void ReceiveLocation(BDLocation location) {
        int locType = location.getLocType();
        switch (locType) {
            //不需要再请求
            case 62:
            case 63:
            case 167:
                releaseLbs();
                return;
            case 66:
                if (!TDevice.hasInternet()) {
                    SimplexToast.show(this, getString(R.string.tip_network_error));
                    releaseLbs();
                    return;
                }
                break;
            default:
                break;
        }

        if (locType >= 501) {
            releaseLbs();
            return;
        }

        //定位失败
        if (location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) {
            releaseLbs();
            return;
        } else {
            LatLng ptNow = new LatLng(location.getLatitude(), location.getLongitude());
        }

    }

    private void releaseLbs() {
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        // Setting the client to null makes the next startLbs build a fresh one.
        mLocationClient = null;

    }

    /**
     * Holds the latest red-envelope dialog; sendMoney dismisses whatever this refers to.
     */
    public RedEnvelopeDialog dialog;

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof PostOrderEvent) {
            double price=((PostOrderEvent) event).getPrice();
            // Only a positive price shows the dialog; a price of zero or less shows nothing.
            if(price>0){
                ShowRedEnveloperDialog(price);
            }

        }
    }

    private void ShowRedEnveloperDialog(double price) {
        // Each qualifying event builds a new dialog and replaces the field. Its own buttons act on
        // this dialog; a claim makes it the one sendMoney dismisses.
        final RedEnvelopeDialog dialog = this.dialog = new RedEnvelopeDialog(getContext());
        dialog.setCancelable(true);
        dialog.setPrice(price);
        dialog.setOnClickListener(new RedEnvelopeDialog.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.bt_get_red:
                        MainsActivity.this.dialog = dialog;
                        mainPresenter.sendMoney();
                        break;
                    case R.id.delete:
                        dialog.dismiss();
                        break;
                }

            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Called back by the presenter after a claim; the null check covers a callback that arrives
     * before any dialog exists.
     */
    @Override
    public void sendMoney(BaseBean baseBean) {
        if(dialog!=null){
            dialog.dismiss();
        }
    }
}
