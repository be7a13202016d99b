/*
 * Handles an incoming scheme URL by pulling type and id values from its query text, opening the
 * matching screen and finishing straight away. Type 3 opens a news detail for the id, type 100
 * opens the envelope screen, and every other type, including 0 when none is given, opens the main
 * screen. Any parse or launch exception is printed and the activity still finishes.
 */
package com.quararen.yum.huanjiang.module.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.redenvelope.EnvelopeActivity;
import com.quararen.yum.huanjiang.utils.UIHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 跳转scheme url
 */

public class SchemeUrlActivity extends AppCompatActivity {

    //外链
    private static final int TYPE_OUTLINK = 1;

    //消息
    private static final int TYPE_MESSAGE = 2;

    //资讯
    private static final int TYPE_NEWS = 3;

    //专题
    private static final int TYPE_SPECIAL = 4;

    //红包
    private static final int TYPE_HONGBAO = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_url);

        try {
            Intent intent = getIntent();
            if (intent != null) {
                String url = intent.getDataString();
                if (url != null) {
                    int type = 0;
                    int id = 0;

                    // The pattern matches each run of characters between ? and & separators, so a
                    // data string ending in ?type=3&id=42 yields the parts type=3 and id=42,
                    // besides the leading part and empty matches.
                    Pattern pattern = Pattern.compile("([^&?]*)");
                    Matcher matcherUrl = pattern.matcher(url);
                    while (matcherUrl.find()) {
                        String group = matcherUrl.group();
                        if (group.contains("app.host.example")) {
                            continue;
                        } else {
                            String[] keys = group.split("=");
                            // Keys are matched by substring and type is tested before id; a value
                            // that is not a number makes parseInt throw, which skips the switch.
                            if (group.contains("type")) {
                                type = Integer.parseInt(keys[1]);
                            } else if (group.contains("id")) {
                                id = Integer.parseInt(keys[1]);
                            }
                        }

                    }

                    switch (type) {
                        case TYPE_NEWS:
                            UIHelper.showNewsDetail(this, id);
                            break;
                        case TYPE_HONGBAO:
                            startActivity(new Intent(this, EnvelopeActivity.class));
                            break;
                        default:
                            startActivity(new Intent(this, MainsActivity.class));
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
