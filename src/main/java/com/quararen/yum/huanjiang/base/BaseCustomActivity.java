/*
 * Base screen for subclasses that set their own content view and want the saved state in initView.
 * It registers with AppManager for its lifetime and, when useEventBus() returns true, registers
 * with the default EventBus after the views are bound. The fragment helpers each start their own
 * transaction and commit it right away.
 */
package com.quararen.yum.huanjiang.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.quararen.yum.huanjiang.app.AppManager;
import com.quararen.yum.huanjiang.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * Screen that sets its own content view (initContentView), then gets its views bound and
 * initView(savedInstanceState). With useEventBus() it receives events from onCreate to onDestroy,
 * also while stopped.
 */
public abstract class BaseCustomActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        initContentView();
        ButterKnife.bind(this);
        // Registration comes after ButterKnife.bind, so handlers already find the bound views.
        if (useEventBus()) EventBus.getDefault().register(this);
        initView(savedInstanceState);
    }

    public abstract void initContentView();

    public abstract void initView(Bundle state);

    public boolean useEventBus() {
        return false;
    }

    /**
     * Empty default that gives each registering subclass a subscriber method, which EventBus's
     * register requires; subclasses override it to react to events on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
    }

    public Context getContext() {
        return this;
    }

    protected FragmentManager getBaseFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * A new transaction on each call; the caller commits it.
     */
    protected FragmentTransaction getFragmentTransaction() {
        // Because each call begins a new transaction, addFragment and hideFragment commit
        // separately and never share one.
        return getSupportFragmentManager().beginTransaction();
    }

    protected void addFragment(int containerId, Fragment f, String tag) {
        // A plain commit throws IllegalStateException once the activity's state has been saved.
        getFragmentTransaction().add(containerId, f, tag).commit();
    }

    protected void hideFragment(Fragment f) {
        getFragmentTransaction().hide(f).commit();
    }

    @Override
    protected void onDestroy() {
        // Only unregistered when it was registered, so screens with useEventBus() false never call
        // unregister.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
