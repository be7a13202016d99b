/*
 * Attaches a ShortVideoHolder to the six views of a full-screen video row and releases them again.
 * The constructor finds each view by id and type-checks all of them except the plain top view.
 * unbind clears the same fields and then the target, so a second unbind throws.
 */
package com.quararen.yum.huanjiang.module.news.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class ShortVideoListAdapter$ShortVideoHolder_ViewBinding<T extends ShortVideoListAdapter.ShortVideoHolder> implements Unbinder {
  protected T target;

  public ShortVideoListAdapter$ShortVideoHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a wrong widget type throws at once, with the quoted field name in the
    // message.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_texture_view, "field 'videoView'", PLVideoTextureView.class);
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'coverImage'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.detailText = Utils.findRequiredViewAsType(source, R.id.detail_text, "field 'detailText'", TextView.class);
    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.pausePlayImage = Utils.findRequiredViewAsType(source, R.id.image_pause_play, "field 'pausePlayImage'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;
    target.coverImage = null;
    target.nameText = null;
    target.detailText = null;
    target.topView = null;
    target.pausePlayImage = null;

    this.target = null;
  }
}
