/*
 * Looks up each required view of ActivitySection in a source view, checks its type and stores it
 * in the activity's field; the back and menu buttons also get debounced listeners that forward to
 * target.onClick. Their views are held separately because unbind nulls the activity's fields
 * before detaching the listeners. A missing id or wrong view type makes the constructor throw, and
 * the quoted field text is what that error names.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Binds the fields and click handlers of ActivitySection to views in activity_section, including
 * the option rows inside the bottom sheet. unbind undoes this exactly once.
 */
public class ActivitySection_ViewBinding implements Unbinder {
  private ActivitySection target;

  /**
   * Kept so unbind can detach the click listeners of the back button and the menu button.
   */
  private View viewIvBack;

  private View viewIvMenu;

  @UiThread
  public ActivitySection_ViewBinding(ActivitySection target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source only has to contain these ids; the one-argument constructor passes the decor view.
   */
  @UiThread
  public ActivitySection_ViewBinding(final ActivitySection target, View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    // Both buttons share target.onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    // castView checks the view already found as an ImageButton, so one lookup serves both the
    // field and the listener.
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // calls target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tvHeading, "field 'tvHeading'", AppCompatTextView.class);
    // Stored as a plain View, so no type is checked.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", AppCompatImageView.class);
    target.rvContentList = Utils.findRequiredViewAsType(source, R.id.rvContentList, "field 'rvContentList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
    viewIvMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.tvAddNew = Utils.findRequiredViewAsType(source, R.id.tvAddNew, "field 'tvAddNew'", TextView.class);
    // The bottom sheet and its option rows are only bound here; no click listener is attached to
    // them in this class.
    target.bottom_sheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottom_sheet'", LinearLayout.class);
    target.tvGallery = Utils.findRequiredViewAsType(source, R.id.tvGallery, "field 'tvGallery'", TextView.class);
    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tvFile, "field 'tvFile'", TextView.class);
    target.tvAssignment = Utils.findRequiredViewAsType(source, R.id.tvAssignment, "field 'tvAssignment'", TextView.class);
    target.tvArticle = Utils.findRequiredViewAsType(source, R.id.tvArticle, "field 'tvArticle'", TextView.class);
    target.tvResources = Utils.findRequiredViewAsType(source, R.id.tvResources, "field 'tvResources'", TextView.class);
    target.tvLiveClass = Utils.findRequiredViewAsType(source, R.id.tvLiveClass, "field 'tvLiveClass'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySection target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding holds no reference to the activity after this
    // call.
    this.target = null;

    // Nulling every field lets the activity drop its views after unbind.
    target.header = null;
    target.ivBack = null;
    target.tvHeading = null;
    target.view = null;
    target.menu = null;
    target.rvContentList = null;
    target.ivMenu = null;
    target.pbLoad = null;
    target.tvAddNew = null;
    target.bottom_sheet = null;
    target.tvGallery = null;
    target.tvFile = null;
    target.tvAssignment = null;
    target.tvArticle = null;
    target.tvResources = null;
    target.tvLiveClass = null;

    // By now target.ivBack and target.ivMenu are null, so the saved views are the only way to
    // reach the buttons; detaching stops a later tap reaching onClick.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvMenu.setOnClickListener(null);
    viewIvMenu = null;
  }
}
