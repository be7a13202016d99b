/*
 * Lists the user's comments from the me API. Unlike the other lists, the comment text is the row
 * title and the title of the commented item is the description. Rows have no picture. A tap opens
 * what the comment belongs to, chosen by its type, using rel_id as the target's id.
 */
package com.quararen.yum.huanjiang.module.me.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.quararen.yum.huanjiang.model.entities.CommentBean;
import com.quararen.yum.huanjiang.module.wenzheng.activities.WenzhengDetailsActivity;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.UIHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 我的评论: the user's comments with the title they were made on; a tap opens that item.
 */
public class MyCommentFragment extends MeListFragment<CommentBean.DataBean> {

    public static Fragment instantiate() {
        return new MyCommentFragment();
    }

    @Override
    protected Observable<List<CommentBean.DataBean>> load(int page) {
        return Network.getMeApi().getComments(page, PAGE_SIZE).map(new Function<CommentBean, List<CommentBean.DataBean>>() {
            @Override
            public List<CommentBean.DataBean> apply(CommentBean bean) throws Exception {
                // A reply with a code other than 1 or without data becomes an error through check.
                return check(bean.getCode(), bean.getMsg(), bean.getData());
            }
        });
    }

    @Override
    protected String title(CommentBean.DataBean item) {
        return item.getContent();
    }

    @Override
    protected String desc(CommentBean.DataBean item) {
        return item.getTitle();
    }

    @Override
    protected long time(CommentBean.DataBean item) {
        return item.getCreate_time();
    }

    @Override
    protected void open(CommentBean.DataBean item) {
        // 3: a comment on a 爆料, 9: on a 问政; any other type is on an article.
        if (item.getType() == 3) {
            UIHelper.showBaoliaoDetail(getContext(), item.getRel_id());
        } else if (item.getType() == 9) {
            // The 问政 detail screen takes the id under the "ident" extra, the same way
            // MyWenZhengFragment opens it.
            startActivity(new Intent(getContext(), WenzhengDetailsActivity.class).putExtra("ident", item.getRel_id()));
        } else {
            // Example: a type of 5 matches neither branch and opens rel_id as a news article.
            UIHelper.showNewsDetail(getContext(), item.getRel_id());
        }
    }
}
