/*
 * The constructor looks up each required id in the given root view, casts it and writes it into
 * the matching field of the activity. For four of the views, it also keeps the raw view and
 * attaches a debouncing listener. After unbind, every one of those activity fields is null. The
 * binding must be created after the layout is set, and the activity must stop touching the bound
 * fields once it calls unbind.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Student;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Binds the fields and click handlers of ActivityStudentCourseDetail to views in
 * activity_course_detail. unbind undoes this exactly once.
 */
public class ActivityStudentCourseDetail_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null here marks the bindings as gone.
   */
  private ActivityStudentCourseDetail target;

  /**
   * Kept so unbind can detach the click listeners of the back button, the menu button, the preview
   * area and the buy button.
   */
  private View viewIvBack;

  private View viewIvMenu;

  private View viewRlPlay;

  private View viewBtnBuyNow;

  @UiThread
  public ActivityStudentCourseDetail_ViewBinding(ActivityStudentCourseDetail target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Works against any root view that contains these ids, not only the decor view; the one-argument
   * constructor delegates here.
   */
  @UiThread
  public ActivityStudentCourseDetail_ViewBinding(final ActivityStudentCourseDetail target, View source) {
    this.target = target;

    View view;
    // The four clickable views share target.onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    // findRequiredView throws an exception naming the field if the id is missing from the layout,
    // and castView throws likewise if the view is not an ImageButton.
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    viewIvBack = view;
    // The debouncing listener ignores a click that arrives before the main thread has re-enabled
    // clicks, so a fast double tap runs target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
    viewIvMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without a handler are found and cast in one step, and this class keeps no reference of
    // its own to them.
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rlHeader, "field 'rlHeader'", RelativeLayout.class);
    target.rvContentList = Utils.findRequiredViewAsType(source, R.id.rvContentList, "field 'rvContentList'", RecyclerView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.rlPlay, "field 'rlPlay' and method 'onClick'");
    target.rlPlay = Utils.castView(view, R.id.rlPlay, "field 'rlPlay'", RelativeLayout.class);
    viewRlPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvLearnWhat = Utils.findRequiredViewAsType(source, R.id.tvLearnWhat, "field 'tvLearnWhat'", AppCompatTextView.class);
    target.tvPreRequisite = Utils.findRequiredViewAsType(source, R.id.tvPreRequisite, "field 'tvPreRequisite'", AppCompatTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    // The field name and the layout id differ here (progressBar against progress_bar); only the id
    // decides which view is bound.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tvCourseName, "field 'tvCourseName'", AppCompatTextView.class);
    target.rbRating = Utils.findRequiredViewAsType(source, R.id.rbRating, "field 'rbRating'", RatingBar.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tvRating, "field 'tvRating'", AppCompatTextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tvCost, "field 'tvCost'", AppCompatTextView.class);
    target.tvCostOld = Utils.findRequiredViewAsType(source, R.id.tvCostOld, "field 'tvCostOld'", AppCompatTextView.class);
    target.tvBestSellerTag = Utils.findRequiredViewAsType(source, R.id.tvBestSellerTag, "field 'tvBestSellerTag'", AppCompatTextView.class);
    target.ivCourse = Utils.findRequiredViewAsType(source, R.id.ivCourse, "field 'ivCourse'", AppCompatImageView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnBuyNow, "field 'btnBuyNow' and method 'onClick'");
    target.btnBuyNow = Utils.castView(view, R.id.btnBuyNow, "field 'btnBuyNow'", AppCompatButton.class);
    viewBtnBuyNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llLoader = Utils.findRequiredViewAsType(source, R.id.ll_loader, "field 'llLoader'", LinearLayout.class);
    target.tvLoadingText = Utils.findRequiredViewAsType(source, R.id.tv_loading_text, "field 'tvLoadingText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the field can be cleared before the activity's view fields are nulled.
    ActivityStudentCourseDetail target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With every view field nulled, the views can be collected once the activity lets go of them;
    // any use of these fields in the activity afterwards throws a NullPointerException.
    target.ivBack = null;
    target.ivMenu = null;
    target.rlHeader = null;
    target.rvContentList = null;
    target.ivPreview = null;
    target.rlPlay = null;
    target.tvLearnWhat = null;
    target.tvPreRequisite = null;
    target.tvDescription = null;
    target.llMain = null;
    target.progressBar = null;
    target.tvTitle = null;
    target.tvCourseName = null;
    target.rbRating = null;
    target.tvRating = null;
    target.tvCost = null;
    target.tvCostOld = null;
    target.tvBestSellerTag = null;
    target.ivCourse = null;
    target.pbLoad = null;
    target.btnBuyNow = null;
    target.llLoader = null;
    target.tvLoadingText = null;

    // Listeners are detached through the views saved here, because the activity's matching fields
    // were already nulled above.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvMenu.setOnClickListener(null);
    viewIvMenu = null;
    viewRlPlay.setOnClickListener(null);
    viewRlPlay = null;
    viewBtnBuyNow.setOnClickListener(null);
    viewBtnBuyNow = null;
  }
}
