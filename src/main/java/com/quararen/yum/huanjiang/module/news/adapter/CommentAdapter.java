/*
 * Lists the comments on one source item in a RecyclerView and lets a signed-in user like a
 * comment. The owner sets the source id, comment type and comment bar before rows are created. The
 * base adapter then asks for a holder per data row, and each bind passes the item, id, type and
 * image loader to CommentHolder.addComment, which fills in the avatar, name, relative time, like
 * count and content. Like requests are tracked in one static Disposable, so starting a like in any
 * row, or calling unsubscribe, cancels any like still in flight in any adapter.
 */
package com.quararen.yum.huanjiang.module.news.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.CommentModel;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.behavior.CommentBar;
import com.quararen.yum.huanjiang.module.comment.CommentReplyView;
import com.quararen.yum.huanjiang.module.comment.CommentsUtil;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.DialogHelper;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.TDevice;
import com.quararen.yum.huanjiang.widget.TweetTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;

public class CommentAdapter extends BaseRecyclerAdapter<CommentModel.DataBean> implements BaseRecyclerAdapter.OnLoadingHeaderCallBack {

    private RequestManager mRequestManager;
    /**
     * Returned by getItemViewType in place of the plain data type 0 for the row that holds the
     * last data item.
     */
    private static final int VIEW_TYPE_DATA_FOOTER = 2000;

    private CommentBar delegation;
    private long mSourceId;
    private int mType;

    public CommentAdapter(Context context, RequestManager loader, int mode) {
        super(context, mode);
        // Registers this adapter as its own header callback, which supplies the header holder
        // methods further down.
        setOnLoadingHeaderCallBack(this);
        this.mRequestManager = loader;
    }

    @Override
    protected CommentHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_comment_item, parent, false);
        // Each holder keeps the comment bar it is given here, so setDelegation must run before the
        // first rows are created; a later call reaches only holders created after it.
        return new CommentHolder(view, delegation);
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, CommentModel.DataBean item, int position) {
        if (holder instanceof CommentHolder) {
            ((CommentHolder) holder).addComment(mSourceId, mType, item, mRequestManager);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // Only type 0 is replaced, so header and other rows keep the base type. For example, with
        // 5 items, the row whose index maps to data index 4 gets VIEW_TYPE_DATA_FOOTER.
        if (type == 0 && isRealDataFooter(position)) {
            type = VIEW_TYPE_DATA_FOOTER;
        }
        return type;
    }

    public void setSourceId(long sourceId) {
        this.mSourceId = sourceId;
    }

    public void setCommentType(int type) {
        this.mType = type;
    }

    public void setDelegation(CommentBar delegation) {
        this.delegation = delegation;
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        CircleImageView mIvAvatar;
        TextView mName;
        TextView mPubDate;
        TextView mTvTextReply;
        TextView mVoteCount;
        ImageView mVote;
        CommentReplyView mCommentReplyView;
        TweetTextView mTweetTextView;
        View mLine;

        private ProgressDialog mDialog;
        private CommentBar commentBar;

        CommentHolder(View view, CommentBar delegation) {
            super(view);
            ButterKnife.bind(this, view);
            this.commentBar = delegation;
        }


        void addComment(long sourceId, final int type, final CommentModel.DataBean comment, RequestManager requestManager) {

            if (!TextUtils.isEmpty(comment.getFrom_avatar())) {
                Glide.with(mIvAvatar.getContext())
                        .load(StringUtils.fullUrl(comment.getFrom_avatar())).into(mIvAvatar);
            } else {
                Glide.clear(mIvAvatar);
                mIvAvatar.setImageResource(R.mipmap.widget_default_face);
            }
            mIvAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            //设置昵称
            String nickname = comment.getFrom_nickname();
            if (TextUtils.isEmpty(nickname)) {
                nickname = mName.getResources().getString(R.string.martian_hint);
            }
            mName.setText(nickname);

            //时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Create time is in seconds and is multiplied by 1000 to get milliseconds, so 60
            // becomes 60000. It is formatted in the device's default time zone before being turned
            // into an "ago" text.
            String date = sdf.format(comment.getCreate_time() * 1000L);

            mPubDate.setText(String.format("%s", StringUtils.formatSomeAgo(date)));
            mTvTextReply.setVisibility(View.VISIBLE);
            mTvTextReply.setText("回复");

            // The count is shown as plain text, and a successful like later reads this text back
            // to increment it.
            mVoteCount.setText(comment.getLikes() + "");
            mVoteCount.setVisibility(View.VISIBLE);
            //点赞
            mVote.setVisibility(View.VISIBLE);
            // The icon and the listener are set again on every bind because holders are reused
            // across comments.
            mVote.setImageResource(R.mipmap.ic_thumb_normal);
            mVote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handVote();
                }

                private void handVote() {
                    // A user who is not signed in is sent to the login screen and no request is
                    // made.
                    if (!AccountHelper.isLogin()) {
                        LoginActivity.show(mVote.getContext());
                        return;
                    }
                    if (!TDevice.hasInternet()) {
                        BaseApplication.showToast(mVote.getResources()
                                .getString(R.string.state_network_error), Toast.LENGTH_SHORT);
                        return;
                    }
                    // Cancels the previous like request from any row before the new one takes over
                    // the shared static field.
                    unsubscribe();
                    // The request runs on the io scheduler and its result arrives on the main
                    // thread, where the count view may be changed.
                    mDisposable = Network.getNewsApi()
                            .onZan(comment.getId(), 7, "363")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<BaseBean>() {
                                @Override
                                public void accept(BaseBean response) throws Exception {
                                    if (response != null) {
                                        int statusCode = response.getCode();
                                        // Only code 1 counts as success. The count then goes up by
                                        // one locally from the shown text, so "12" becomes "13",
                                        // with no refetch from the server.
                                        if (statusCode == 1) {
                                            mVoteCount.setText(StringUtils.toInt(mVoteCount.getText().toString()) + 1 + "");
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Any failure only shows a toast, and the shown count stays as
                                    // it was.
                                    BaseApplication.showToast("请求数据发生异常");
                                }
                            });
                }
            });

            //评论
            CommentsUtil.formatHtml(mTweetTextView.getResources(), mTweetTextView, comment.getContent());

            // The reply view receives the whole comment and renders its replies itself.
            mCommentReplyView.addComment(comment);
        }

        private ProgressDialog showWaitDialog(int resid) {
            // The dialog is built once and reused while the field holds it. A resid of zero or
            // less gives a dialog without a message.
            if (mDialog == null) {
                if (resid <= 0) {
                    mDialog = DialogHelper.getProgressDialog(mVote.getContext(), true);
                } else {
                    String msg = mVote.getContext().getResources().getString(resid);
                    mDialog = DialogHelper.getProgressDialog(mVote.getContext(), msg, true);
                }
            }
            mDialog.show();
            return mDialog;
        }

        private void hideWaitDialog() {
            if (mDialog != null) {
                ProgressDialog dialog = mDialog;
                // The field is cleared before cancel, so the next showWaitDialog builds a fresh
                // dialog even if cancel throws.
                mDialog = null;
                try {
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
        // Wraps the base adapter's header view in a holder that has no data; onBindHeaderHolder
        // leaves it unchanged.
        return new HeaderHolder(mHeaderView);
    }

    /**
     * Static, so one slot is shared by every CommentAdapter and every row, and it holds at most
     * one like request at a time.
     */
    private static Disposable mDisposable;

    public static void unsubscribe() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position) {
    }

    private final static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    private boolean isRealDataFooter(int position) {
        int realDataPosition = getIndex(position);
        // True when the position maps to the last of getCount() items, for example data index 9 of
        // 10.
        return realDataPosition == getCount() - 1;
    }
}
