package com.quararen.yum.huanjiang.module.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per home channel, in channel order. A channel whose type has no page of its own gets an
 * empty page, so the pager never meets a null page and page i stays channel i. Pages are removed
 * when the adapter is replaced (refreshCate), so a new channel list never reuses an old page.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;

    public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i) == null) {
                mFragments.set(i, new Fragment());
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
