package com.quararen.yum.huanjiang.news;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.model.entities.CommentModel;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.news.activities.NewsDetailsActivity;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NewsCommentTest extends NewsJobs {
    /** Job 4: login first, an empty comment refused, a comment and a reply posted and shown, a comment liked. */
    @Test
    public void commentReplyAndLike() throws Exception {
        NewsDetailsActivity out = article(302);
        waitUntil(() -> text(out, R.id.tv_title).equals("环江简讯2") && out.findViewById(R.id.ll_no_comment).isShown());
        out.findViewById(R.id.comment_bar_box).performClick();
        next(out, LoginActivity.class);
        String nick = "环江网友" + login().substring(7);

        // sent while the article has not come (its load failed): nothing goes yet, and the sheet keeps the text
        SERVER.failNext("api/news/detail");
        NewsDetailsActivity early = article(303);
        waitUntil(() -> ((EmptyLayout) early.findViewById(R.id.lay_error)).getErrorState() == EmptyLayout.NETWORK_ERROR);
        early.findViewById(R.id.comment_bar_box).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        ((EditText) first.findViewById(R.id.comment_sheet_edit)).setText("抢先一评");
        first.findViewById(R.id.comment_sheet_commit).performClick();
        assertTrue(first.isShowing());

        NewsDetailsActivity a = article(302);
        waitUntil(() -> text(a, R.id.tv_title).equals("环江简讯2") && a.findViewById(R.id.ll_no_comment).isShown());
        a.findViewById(R.id.comment_bar_box).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText edit = (EditText) sheet.findViewById(R.id.comment_sheet_edit);
        View send = sheet.findViewById(R.id.comment_sheet_commit);
        edit.setText("   ");
        assertFalse(send.isEnabled());
        edit.setText("简讯很及时");
        send.performClick();
        waitUntil(() -> "评论成功".equals(toast()));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        a.findViewById(R.id.comment_bar_count_layout).performClick(); // scrolls to the comments
        waitUntil(() -> texts(list).containsAll(java.util.Arrays.asList(nick, "简讯很及时")));
        assertFalse(a.findViewById(R.id.ll_no_comment).isShown());
        String stored = http("api/comment/index/type/1/id/302");
        assertTrue(stored, stored.contains("\"content\":\"简讯很及时\""));

        // a tap on the comment replies to it; the reply shows the comment it answers
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("回复：" + nick, edit.getHint().toString());
        edit.setText("同感");
        send.performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        a.findViewById(R.id.comment_bar_count_layout).performClick();
        waitUntil(() -> texts(list.findViewHolderForAdapterPosition(1).itemView).contains("同感"));
        View reply = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("[" + nick + "：简讯很及时]", texts(reply.findViewById(R.id.lay_reply)).toString());
        assertTrue(http("api/comment/index/type/1/id/302").contains("\"pid\":" + idOf(stored)));

        // like the reply: its count goes up, and the server counts it
        reply.findViewById(R.id.btn_vote).performClick();
        waitUntil(() -> text(reply, R.id.tv_vote_count).equals("1"));
        assertTrue(http("api/comment/index/type/1/id/302").contains("\"content\":\"同感\",\"likes\":1"));

        // the row reused for a comment whose author has no avatar shows the default face, not the last one
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        rebind(list, row, CommentModel.DataBean.class, "{content:'无头像的评论'}");
        ImageView avatar = (ImageView) row.itemView.findViewById(R.id.iv_avatar);
        assertEquals(R.mipmap.widget_default_face, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    static String idOf(String json) {
        return json.replaceAll("(?s).*?\"id\":(\\d+).*", "$1");
    }
}
