/*
 * Binds the video player view of ActivityExoPlayerNew into its andExoPlayerView field and nulls
 * that field on unbind.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.atomicstudycenter.R;
import com.potyvideo.library.AndExoPlayerView;

public class ActivityExoPlayerNew_ViewBinding implements Unbinder {
  private ActivityExoPlayerNew target;

  public ActivityExoPlayerNew_ViewBinding(ActivityExoPlayerNew target) {
    // The decor view is only populated after setContentView, so that call must come first.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityExoPlayerNew_ViewBinding(ActivityExoPlayerNew target, View source) {
    this.target = target;

    target.andExoPlayerView = Utils.findRequiredViewAsType(source, R.id.andExoPlayerView, "field 'andExoPlayerView'", AndExoPlayerView.class);
  }

  @Override
  public void unbind() {
    ActivityExoPlayerNew target = this.target;
    // Only the first unbind succeeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.andExoPlayerView = null;
  }
}
