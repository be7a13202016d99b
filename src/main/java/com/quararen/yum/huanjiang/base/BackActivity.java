package com.quararen.yum.huanjiang.base;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

/**
 * Screen with a toolbar (R.id.toolbar, when the layout has one) whose up arrow closes it.
 */
public abstract class BackActivity extends BaseActivity {
    protected Toolbar mToolBar;

    @Override
    protected void initWidget() {
        super.initWidget();
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
