package com.quararen.yum.huanjiang.module.comment;

import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.module.web.WebActivity;

/**
 * Comment text is HTML: tags are rendered, bare web addresses become links too, and every link
 * opens in the in-app browser (taps are handled by TweetTextView).
 */
public final class CommentsUtil {

    private CommentsUtil() {
    }

    public static void formatHtml(Resources res, TextView target, String content) {
        if (TextUtils.isEmpty(content)) {
            target.setText("");
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(content.replace("\n", "<br>")));
        toInApp(text);
        // Linkify drops existing URLSpans, so the HTML links were converted first
        Linkify.addLinks(text, Linkify.WEB_URLS);
        toInApp(text);
        target.setLinkTextColor(res.getColor(R.color.widget_link));
        target.setText(text);
    }

    private static void toInApp(SpannableStringBuilder text) {
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebActivity.show(widget.getContext(), span.getURL());
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
