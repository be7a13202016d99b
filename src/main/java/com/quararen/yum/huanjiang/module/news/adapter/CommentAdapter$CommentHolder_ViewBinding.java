/*
 * Wires a CommentHolder to the views of one comment row and later releases them. The constructor
 * looks up nine views in the row layout by resource id and stores each in the matching holder
 * field. Eight of them are cast to their widget types. unbind nulls the same nine fields and then
 * drops the holder reference, so it must follow construction and can succeed only once.
 */
package com.quararen.yum.huanjiang.module.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.module.comment.CommentReplyView;
import com.quararen.yum.huanjiang.widget.TweetTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentAdapter$CommentHolder_ViewBinding<T extends CommentAdapter.CommentHolder> implements Unbinder {
  protected T target;

  public CommentAdapter$CommentHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is missing from the layout or the
    // view has another type, so the layout and the holder fields must stay in step.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mPubDate = Utils.findRequiredViewAsType(source, R.id.tv_pub_date, "field 'mPubDate'", TextView.class);
    target.mTvTextReply = Utils.findRequiredViewAsType(source, R.id.tv_text_reply, "field 'mTvTextReply'", TextView.class);
    target.mVoteCount = Utils.findRequiredViewAsType(source, R.id.tv_vote_count, "field 'mVoteCount'", TextView.class);
    target.mVote = Utils.findRequiredViewAsType(source, R.id.btn_vote, "field 'mVote'", ImageView.class);
    target.mCommentReplyView = Utils.findRequiredViewAsType(source, R.id.lay_reply, "field 'mCommentReplyView'", CommentReplyView.class);
    target.mTweetTextView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTweetTextView'", TweetTextView.class);
    // The divider is kept as a plain View, so no type check is made.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds the target already cleared and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mName = null;
    target.mPubDate = null;
    target.mTvTextReply = null;
    target.mVoteCount = null;
    target.mVote = null;
    target.mCommentReplyView = null;
    target.mTweetTextView = null;
    target.mLine = null;

    this.target = null;
  }
}
