/*
 * Shows a grid of topics for the type passed in the "typeId" extra. The title comes from
 * "typeName", and a SpecialGridFragment for that id is added into fl_content.
 */
package com.quararen.yum.huanjiang.module.special.activities;

import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.module.special.fragments.SpecialGridFragment;

public class SpecialGridActivity extends BackActivity {

    private String typeId;
    private String typeName;
    TextView mTvTitle;

    @Override
    protected int getContentView() {
        return R.layout.activity_special_grid;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setTitle("");
        typeId = getIntent().getStringExtra("typeId");
        typeName = getIntent().getStringExtra("typeName");
        // There is no default title here: a missing "typeName" gives null, which shows empty text.
        mTvTitle.setText(typeName);
        addFragment(R.id.fl_content, SpecialGridFragment.newInstance(typeId));
    }
}
