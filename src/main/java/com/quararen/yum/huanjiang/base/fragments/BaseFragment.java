/*
 * Base fragment that builds its view from getLayoutId(), binds it with ButterKnife, and ties the
 * binding, EventBus registration and presenter to the fragment's lifecycle. Registration made in
 * onCreateView is undone in onDestroyView, and the binding is released there too, while the
 * presenter's unsubscribe waits for onDestroy. So a fragment whose view is destroyed and rebuilt
 * keeps its presenter.
 */
package com.quararen.yum.huanjiang.base.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.quararen.yum.huanjiang.base.BasePresenter;
import com.quararen.yum.huanjiang.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Arguments go to initBundle in onCreate; onCreateView inflates getLayoutId(), binds the views,
 * runs initWidget(root) then initData(). With useEventBus() the fragment receives events while
 * its view exists. mContext is the host activity while attached. mPresenter's requests are dropped
 * when the fragment is destroyed.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected BasePresenter mPresenter;
    private Unbinder mUnbinder;
    private RequestManager mImgLoader;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // initBundle runs only when arguments were set, so it never sees a null bundle.
        if (bundle != null) initBundle(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // Kept so onDestroyView can release the bindings of exactly this view.
        mUnbinder = ButterKnife.bind(this, root);
        initWidget(root);
        // onCreateView can run again for the same fragment when its view is rebuilt, so the
        // isRegistered check stops a second register, which EventBus rejects.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initData();
        return root;
    }

    protected abstract int getLayoutId();

    protected void initBundle(Bundle bundle) {
    }

    protected void initWidget(View root) {
    }

    protected void initData() {
    }

    protected boolean useEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
    }

    protected RequestManager getImgLoader() {
        // Glide.with(this) ties image requests to this fragment's lifecycle; the manager is
        // fetched once and reused.
        if (mImgLoader == null) mImgLoader = Glide.with(this);
        return mImgLoader;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) mPresenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // mUnbinder is cleared after unbinding, so a later onDestroyView without a new view does
        // not unbind twice, which a generated binding rejects.
        if (mUnbinder != null) mUnbinder.unbind();
        mUnbinder = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it has left.
        mContext = null;
    }
}
