/*
 * Connects ActivityPurchasedCourse to its layout. The constructor looks up each annotated view by
 * id in the given root, casts it to its field's type and stores it on the target. It also attaches
 * click listeners to ivBack and ivMenu that forward to target.onClick. Those two views are also
 * kept in view7f0a05f3 and view7f0a0602 so that unbind can detach their listeners. unbind nulls
 * every bound field and may be called only once per binding.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.potyvideo.library.AndExoPlayerView;

public class ActivityPurchasedCourse_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ActivityPurchasedCourse target;

  private View view7f0a05f3;

  private View view7f0a0602;

  @UiThread
  public ActivityPurchasedCourse_ViewBinding(ActivityPurchasedCourse target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPurchasedCourse_ViewBinding(final ActivityPurchasedCourse target, View source) {
    this.target = target;

    View view;
    // The description text names the field and method in the error Utils raises when the view is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    // castView checks the found view against ImageButton, so a wrong widget type fails here at
    // bind time.
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    view7f0a05f3 = view;
    // DebouncingOnClickListener ignores further clicks that arrive before it resets, so a quick
    // double tap gives one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views with no click handling are found and cast in a single step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
    view7f0a0602 = view;
    // Forwards clicks the same way as for ivBack; the target's switch decides what each id does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rlAppBar = Utils.findRequiredViewAsType(source, R.id.rlAppBar, "field 'rlAppBar'", RelativeLayout.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", AppCompatImageView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rlVideo, "field 'rlVideo'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.tvOtherCourse = Utils.findRequiredViewAsType(source, R.id.tvOtherCourse, "field 'tvOtherCourse'", AppCompatTextView.class);
    target.tvOpenDoc = Utils.findRequiredViewAsType(source, R.id.tvOpenDoc, "field 'tvOpenDoc'", AppCompatTextView.class);
    target.rlDoc = Utils.findRequiredViewAsType(source, R.id.rlDoc, "field 'rlDoc'", RelativeLayout.class);
    target.ivCourse = Utils.findRequiredViewAsType(source, R.id.ivCourse, "field 'ivCourse'", AppCompatImageView.class);
    target.andExoPlayerView = Utils.findRequiredViewAsType(source, R.id.andExoPlayerView, "field 'andExoPlayerView'", AndExoPlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local so its fields can still be nulled after the reference is
    // cleared.
    ActivityPurchasedCourse target = this.target;
    // A second unbind throws at once instead of failing later on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the layout be garbage collected even while the activity
    // object is still reachable.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivMenu = null;
    target.rlAppBar = null;
    target.ivPlay = null;
    target.rlVideo = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.pbLoad = null;
    target.tvOtherCourse = null;
    target.tvOpenDoc = null;
    target.rlDoc = null;
    target.ivCourse = null;
    target.andExoPlayerView = null;

    // Listener removal needs the saved views, because the target's fields are already null at this
    // point.
    view7f0a05f3.setOnClickListener(null);
    view7f0a05f3 = null;
    view7f0a0602.setOnClickListener(null);
    view7f0a0602 = null;
  }
}
