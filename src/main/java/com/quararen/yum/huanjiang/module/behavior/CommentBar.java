/*
 * Inflates the comment bar into a given parent and exposes its parts: setters for the hint,
 * favourite icon, comment count and click listeners, plus the InputSheet dialog built with it. A
 * caller creates it through delegation, wires the listeners, opens the sheet (usually from the
 * comment box's click) and reads getCommentText inside the commit listener. The bar and its sheet
 * share one context and live as long as the screen holds the bar.
 */
package com.quararen.yum.huanjiang.module.behavior;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;

/**
 * Bottom bar of a detail screen: a "write a comment" box, comment count, favourite and share
 * buttons. The box opens an input sheet (InputSheet) whose commit listener posts the comment.
 */
public class CommentBar {

    private final View mCommentBox;
    private final View mCountLayout;
    private final TextView mCount;
    private final ImageView mFav;
    private final View mShare;
    private final InputSheet mSheet;

    private CommentBar(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false and added by hand, so bar is the inflated root rather
        // than parent.
        View bar = LayoutInflater.from(context).inflate(R.layout.widget_comment_bar, parent, false);
        parent.addView(bar);
        mCommentBox = bar.findViewById(R.id.comment_bar_box);
        mCountLayout = bar.findViewById(R.id.comment_bar_count_layout);
        mCount = (TextView) bar.findViewById(R.id.comment_bar_count);
        mFav = (ImageView) bar.findViewById(R.id.comment_bar_fav);
        mShare = bar.findViewById(R.id.comment_bar_share);
        // One sheet per bar; being a Dialog, it needs a context a dialog can show on, such as an
        // Activity.
        mSheet = new InputSheet(context);
    }

    /**
     * Only way to build a bar, since the constructor is private; building one already adds it to
     * parent.
     */
    public static CommentBar delegation(Context context, ViewGroup parent) {
        return new CommentBar(context, parent);
    }

    /**
     * The cast requires the layout's comment box to be a TextView, otherwise it throws
     * ClassCastException.
     */
    public void setCommentHint(String hint) {
        ((TextView) mCommentBox).setHint(hint);
    }

    public void setFavDrawable(int res) {
        mFav.setImageResource(res);
    }

    public void hideFav() {
        mFav.setVisibility(View.GONE);
    }

    public void setFavListener(View.OnClickListener l) {
        mFav.setOnClickListener(l);
    }

    public void setCommentCountListener(View.OnClickListener l) {
        mCountLayout.setOnClickListener(l);
    }

    /**
     * Sets the share button's click listener.
     */
    public void setDispatchListener(View.OnClickListener l) {
        mShare.setOnClickListener(l);
    }

    /**
     * Reaches into the sheet's commit view; the sheet's text watcher resets this on the next text
     * change, so it holds only until the user types.
     */
    public void setCommitButtonEnable(boolean enable) {
        mSheet.mCommit.setEnabled(enable);
    }

    public void setCommentCount(int count) {
        // For example 1500 shows "999+" and 42 shows "42"; zero or a negative count hides the
        // number.
        mCount.setText(count > 999 ? "999+" : String.valueOf(count));
        mCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public View getCommentLayout() {
        return mCommentBox;
    }

    public InputSheet getBottomSheet() {
        return mSheet;
    }

    /**
     * Input sheet at the bottom of the screen over the keyboard. The text stays after dismiss()
     * (it is read after); once committed, it is cleared when the sheet is next shown. Commit is
     * enabled only while there is text.
     */
    public static class InputSheet extends Dialog {

        private final EditText mEdit;
        private final View mEmoji;
        private final View mMention;
        private final View mSync;
        private final View mCommit;
        private final GridView mEmojiGrid;
        /**
         * Set by a commit click and cleared by show(hint) when it wipes the text.
         */
        private boolean mCommitted;

        InputSheet(Context context) {
            super(context);
            // Has to come before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.widget_comment_sheet);
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Keeps the keyboard open while the sheet shows and resizes the window so the sheet
            // sits above it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mEdit = (EditText) findViewById(R.id.comment_sheet_edit);
            mEmoji = findViewById(R.id.comment_sheet_emoji);
            mMention = findViewById(R.id.comment_sheet_mention);
            mSync = findViewById(R.id.comment_sheet_sync);
            mCommit = findViewById(R.id.comment_sheet_commit);
            mEmojiGrid = (GridView) findViewById(R.id.comment_sheet_emoji_grid);
            // Final so the grid's click listener can index it by position; grid item i is
            // emoji[i].
            final String[] emoji = context.getResources().getStringArray(R.array.widget_emoji);
            mEmojiGrid.setAdapter(new ArrayAdapter<>(context, R.layout.widget_emoji_item, emoji));
            mEmojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    insert(emoji[position]);
                }
            });
            mEmoji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the grid; show(hint) always hides it again.
                    mEmojiGrid.setVisibility(mEmojiGrid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
            mMention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    insert("@");
                }
            });
            mEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Whitespace-only text keeps commit disabled, matching the trim in
                    // getCommentText.
                    mCommit.setEnabled(s.toString().trim().length() > 0);
                }
            });
            // Starts disabled because the watcher fires only on a change, and the empty starting
            // text is no change.
            mCommit.setEnabled(false);
        }

        private void insert(String text) {
            // Inserts at the cursor, replacing any selection; max with 0 turns a -1 selection (no
            // cursor) into the start of the text.
            mEdit.getText().replace(Math.max(mEdit.getSelectionStart(), 0),
                    Math.max(mEdit.getSelectionEnd(), 0), text);
        }

        public EditText getEditText() {
            return mEdit;
        }

        /**
         * Only reveals the emoji button; the grid itself opens on a click of it.
         */
        public void showEmoji() {
            mEmoji.setVisibility(View.VISIBLE);
        }

        public void hideSyncAction() {
            mSync.setVisibility(View.GONE);
        }

        public void hideMentionAction() {
            mMention.setVisibility(View.GONE);
        }

        public void setCommitListener(final View.OnClickListener l) {
            mCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marked before the listener runs, so the text is cleared on the next show
                    // whatever the listener does with it.
                    mCommitted = true;
                    l.onClick(v);
                }
            });
        }

        public void show(String hint) {
            // After a commit the old text is wiped; after a plain dismiss it stays as a draft.
            if (mCommitted) {
                mCommitted = false;
                mEdit.setText("");
            }
            mEdit.setHint(hint);
            mEmojiGrid.setVisibility(View.GONE);
            show();
            // Focus after show so the always-visible keyboard types into the edit box.
            mEdit.requestFocus();
        }

        public String getCommentText() {
            // Trimmed, so it is empty when the box holds only spaces.
            return mEdit.getText().toString().trim();
        }
    }
}
