/*
 * Shows a list of topics for one optional type. initWidget reads the "typeId" and "typeName"
 * extras that the second show overload writes. It titles the screen with the type name, or with
 * "专题" when there is none, and adds a SpecialFragment for that id into fl_content.
 */
package com.quararen.yum.huanjiang.module.special.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.module.special.fragments.SpecialFragment;

/**
 * 专题
 */

public class SpecialActivity extends BackActivity {

    private String typeId;
    private String typeName;
    TextView mTvTitle;

    @Override
    protected int getContentView() {
        return R.layout.activity_special;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setTitle("");
        mTvTitle.setText("专题");
        // Extras are read only when the "typeId" key is present. A null or empty typeName keeps
        // the default title.
        if (getIntent().hasExtra("typeId")) {
            typeId = getIntent().getStringExtra("typeId");
            typeName = getIntent().getStringExtra("typeName");
            if (!TextUtils.isEmpty(typeName)) {
                mTvTitle.setText(typeName);
            }
        }
        // typeId stays null when the screen is opened through show(Context).
        addFragment(R.id.fl_content, SpecialFragment.newInstance(typeId));

    }

    public static void show(Context context) {
        Intent intent = new Intent(context, SpecialActivity.class);
        context.startActivity(intent);
    }

    public static void show(Context context, String typeId, String typeName) {
        Intent intent = new Intent(context, SpecialActivity.class);
        intent.putExtra("typeId", typeId);
        intent.putExtra("typeName", typeName);
        context.startActivity(intent);
    }
}
