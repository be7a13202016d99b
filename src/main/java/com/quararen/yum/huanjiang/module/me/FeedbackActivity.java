/*
 * Collects a feedback title and text and posts them through the me API. The text is checked first,
 * and an empty title is derived from the text. A wait dialog covers the request. The screen closes
 * only when the reply code is 1; otherwise it stays open with the typed text kept, so the user can
 * send again.
 */
package com.quararen.yum.huanjiang.module.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.model.entities.FeekBackBean;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 意见反馈: sends a title and the text; an empty text is not sent. Without a title the start of
 * the text is used.
 */
public class FeedbackActivity extends BackActivity {
    private EditText mEtTitle;
    private EditText mEtContent;

    @Override
    protected void initWidget() {
        super.initWidget();
        setTitle("");
        ((TextView) findViewById(R.id.title)).setText(R.string.feedback_title);
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mEtContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed so that whitespace-only text counts as empty and nothing is sent.
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.feedback_empty));
            return;
        }
        String title = mEtTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            // An empty title is replaced by StringUtils.getSubString over the content with bounds
            // 0 and 20.
            title = StringUtils.getSubString(0, 20, content);
        }
        showWaitDialog(R.string.progress_submit);
        Network.getMeApi().submitFeekBack(title, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FeekBackBean>() {
                    @Override
                    public void accept(FeekBackBean bean) throws Exception {
                        hideWaitDialog();
                        if (bean.getCode() == 1) {
                            showToast(getString(R.string.feedback_success));
                            // finish runs only on acceptance; a rejected reply shows the server's
                            // msg and keeps the form filled for another try.
                            finish();
                        } else {
                            showToast(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideWaitDialog();
                        // An error only hides the dialog and shows a message; both fields keep
                        // their text.
                        showToast(getString(R.string.feedback_failed));
                    }
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }
}
