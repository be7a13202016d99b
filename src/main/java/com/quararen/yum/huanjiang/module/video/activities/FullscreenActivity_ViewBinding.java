/*
 * Wires FullscreenActivity to its layout. The constructor assigns the video view, landscape
 * controller, loading view and title text, and sends debounced clicks on the back button to
 * onClick, which closes the screen. initWidget dereferences these fields, so they must be set
 * before it runs. unbind nulls them and detaches the listener, and a second call throws because
 * target is already cleared.
 */
package com.quararen.yum.huanjiang.module.video.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.widget.MediaController;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class FullscreenActivity_ViewBinding<T extends FullscreenActivity> implements Unbinder {
  protected T target;

  private View viewBackImageBtn;

  public FullscreenActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the view's class, so a layout element of another type
    // fails here with the field name in the message.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_texture_view, "field 'mVideoView'", PLVideoTextureView.class);
    target.mLandscapeMC = Utils.findRequiredViewAsType(source, R.id.full_media_controller, "field 'mLandscapeMC'", MediaController.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.mFullText = Utils.findRequiredViewAsType(source, R.id.full_text, "field 'mFullText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_image_btn, "method 'onClick'");
    viewBackImageBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView = null;
    target.mLandscapeMC = null;
    target.loadingView = null;
    target.mFullText = null;

    viewBackImageBtn.setOnClickListener(null);
    viewBackImageBtn = null;

    this.target = null;
  }
}
