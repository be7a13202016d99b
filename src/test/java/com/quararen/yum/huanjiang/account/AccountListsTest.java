/*
 * Drives the me tab's personal lists end to end against the stub server. A fresh user first sees
 * an empty favourites list, then direct server calls create one item of each kind, and each list
 * is opened and its first row tapped. One main screen and one me tab are used throughout, so every
 * list opened later sees the data posted in the middle block. Each walk entry holds four values: a
 * me-tab row id (or 0 when the screen is built directly), the list screen, the expected first-row
 * title, and the screen that row opens.
 */
package com.quararen.yum.huanjiang.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonParser;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.baoliao.activities.BaoliaoDetailsActivity;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.me.*;
import com.quararen.yum.huanjiang.module.news.activities.NewsDetailsActivity;
import com.quararen.yum.huanjiang.module.web.WebActivity;
import com.quararen.yum.huanjiang.module.wenzheng.activities.WenzhengDetailsActivity;
import com.quararen.yum.huanjiang.module.ymh.YmhHomeActivity;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountListsTest extends AccountJobs {
    /** Job 6: the user's own lists show the user's items from the server, paged, and open them. */
    @Test
    public void listsShowTheUsersItemsAndOpenThem() throws Exception {
        MainsActivity main = main();
        View me = me(main);
        login(newUser("listpw1"), "listpw1");
        me.findViewById(R.id.ll_fav).performClick();
        EmptyLayout empty = next(main, MyCollectionActivity.class).findViewById(R.id.lay_error);
        // A fresh user's list must settle in the no-data state before anything is posted, so the
        // rows checked later come only from the posts below.
        waitUntil(() -> empty.getErrorState() == EmptyLayout.NODATA && empty.getVisibility() == View.VISIBLE);

        // Taken after login, so cookie holds the session the app set up before the direct calls
        // below run.
        cookie = appCookie();
        post("api/news/collection", "type", "1", "id", "101");
        post("api/guestbook/addComment", "rel_id", "1", "content", "问政评论");
        // Twenty-one comments on news 101 fill the comment list's first load, so the guestbook
        // comment posted above shows up only after scrolling (checked at the end of the loop).
        for (int i = 1; i <= 21; i++) post("api/comment/add", "type", "1", "id", "101", "content", "评论" + i);
        post("api/news/detail", "id", "102");
        post("api/scoop/add", "category_id", "1", "title", "我的爆料", "content", "路灯坏了");
        post("api/guestbook/add", "typeid", "1", "adminId", "1", "title", "我的问政", "introduce", "何时修路？");
        post("api/follow/add", "media_uid", "1");
        post("api/volunteer/apply_activity", "user_id", "" + AccountHelper.getUserId(), "activity_id", "1");
        // The id of the first comment listed on news 101 becomes the target of the reply below.
        String mine = JsonParser.parseString(post("api/comment/index", "type", "1", "id", "101"))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // A second user signs in and replies to that comment; the message list is then expected to
        // show 收到新回复 on top.
        String other = newUser("listpw2");
        post("api/user/login", "username", other, "password", "listpw2");
        post("api/comment/add", "type", "1", "id", "101", "pid", mine, "content", "同感");

        Object[][] walk = {
                {R.id.ll_fav, MyCollectionActivity.class, "环江部署春耕生产工作", NewsDetailsActivity.class},
                {R.id.ll_comment, MyCommentActivity.class, "评论21", NewsDetailsActivity.class},
                {R.id.ll_message, MessageActivity.class, "收到新回复", WebActivity.class},
                {R.id.ll_baoliao, MyBaoliaoActivity.class, "我的爆料", BaoliaoDetailsActivity.class},
                {R.id.ll_history, HistoryActivity.class, "木论保护区迎来观鸟季", NewsDetailsActivity.class},
                {0, MyBaomingActivity.class, "河道清洁志愿活动", WebActivity.class},
                {0, MySubscribeActivity.class, "环江发布", YmhHomeActivity.class},
                {0, MyWenzhengActivity.class, "我的问政", WenzhengDetailsActivity.class}};
        for (Object[] w : walk) {
            Class<? extends Activity> screen = (Class<? extends Activity>) w[1];
            Activity a;
            // A zero id means the me tab has no row for this screen, so the screen is built
            // directly instead of reached by a click.
            if ((int) w[0] != 0) {
                me.findViewById((int) w[0]).performClick();
                a = next(main, screen);
            } else a = Robolectric.buildActivity(screen).setup().get();
            RecyclerView rv = a.findViewById(R.id.recyclerView);
            // Lists load asynchronously, so this polls until row 0 carries the expected title.
            waitUntil(() -> w[2].equals(text(row(rv, 0), R.id.tv_title)));
            row(rv, 0).performClick();
            Intent open = shadowOf(a).getNextStartedActivity();
            // The screen name is the failure message, so a mismatch names the list that opened the
            // wrong screen.
            assertEquals(screen.getSimpleName(), ((Class<?>) w[3]).getName(), open.getComponent().getClassName());
            // Row 0 was 评论21 on news 101, so its intent carries ident 101; the first load holds
            // exactly those 21 rows, and a long scroll brings in row 21, the guestbook comment,
            // which opens WenzhengDetailsActivity.
            if (screen == MyCommentActivity.class) {
                assertEquals(101, open.getIntExtra("ident", 0));
                assertEquals(21, rv.getAdapter().getItemCount());
                rv.scrollBy(0, 100000);
                waitUntil(() -> "问政评论".equals(text(row(rv, 21), R.id.tv_title)));
                row(rv, 21).performClick();
                assertEquals(WenzhengDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }
}
