/*
 * Vertical list of quoted comments shown above a comment, one TweetTextView per entry of its reply
 * list, each rendered as a bold name, a full-width colon and the content through
 * CommentsUtil.formatHtml. addComment rebuilds the rows from scratch, so one view can be reused
 * for different comments.
 */
package com.quararen.yum.huanjiang.module.comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.model.entities.CommentModel;
import com.quararen.yum.huanjiang.widget.TweetTextView;

import java.util.List;

/**
 * The comments a comment replies to, quoted above its text ("name：text", oldest first). Gone when
 * the comment replies to nobody.
 */
public class CommentReplyView extends LinearLayout {

    public CommentReplyView(Context context) {
        this(context, null);
    }

    public CommentReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.widget_reply_bg);
    }

    public void addComment(CommentModel.DataBean comment) {
        // Clears old rows first so a reused view never keeps quotes from its previous comment.
        removeAllViews();
        List<CommentModel.DataBean> chain = comment.getReply();
        setVisibility(chain == null || chain.isEmpty() ? GONE : VISIBLE);
        if (chain == null) {
            return;
        }
        // 6 dp in pixels, for example 18 px at density 3.0.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        for (CommentModel.DataBean quoted : chain) {
            // A blank nickname falls back to the anonymous label.
            String name = TextUtils.isEmpty(quoted.getFrom_nickname())
                    ? getResources().getString(R.string.widget_reply_anonymous) : quoted.getFrom_nickname();
            TweetTextView tv = new TweetTextView(getContext());
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextColor(getResources().getColor(R.color.widget_text_secondary));
            CommentsUtil.formatHtml(getResources(), tv,
                    "<b>" + TextUtils.htmlEncode(name) + "</b>：" + (quoted.getContent() == null ? "" : quoted.getContent()));
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
