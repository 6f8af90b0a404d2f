/*
 * Binds ActivityHomePage's views: the cv_course card, the two course RecyclerViews and the
 * tvMyCourse text view. It also sends clicks on the card to target.onClick through a listener that
 * filters rapid repeated clicks. The one-argument constructor searches the window's decor view, so
 * it must run after the activity has set its layout. unbind clears every bound field and the
 * card's listener, and it may run only once.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Introduction;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.atomicstudycenter.R;

public class ActivityHomePage_ViewBinding implements Unbinder {
  private ActivityHomePage target;

  /**
   * Keeps the card view so unbind can remove its click listener.
   */
  private View view7f0a034a;

  public ActivityHomePage_ViewBinding(ActivityHomePage target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityHomePage_ViewBinding(final ActivityHomePage target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing cv_course id in the layout fails binding at once instead of
    // leaving a null field.
    view = Utils.findRequiredView(source, R.id.cv_course, "field 'cvCourse' and method 'onClick'");
    target.cvCourse = Utils.castView(view, R.id.cv_course, "field 'cvCourse'", CardView.class);
    view7f0a034a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.rvCourseList = Utils.findRequiredViewAsType(source, R.id.rvCourseList, "field 'rvCourseList'", RecyclerView.class);
    target.rvSubscribedCourseList = Utils.findRequiredViewAsType(source, R.id.rvSubscribedCourseList, "field 'rvSubscribedCourseList'", RecyclerView.class);
    target.tvMyCourse = Utils.findRequiredViewAsType(source, R.id.tvMyCourse, "field 'tvMyCourse'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ActivityHomePage target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvCourse = null;
    target.rvCourseList = null;
    target.rvSubscribedCourseList = null;
    target.tvMyCourse = null;

    // Removing the listener stops the card from calling onClick on an activity that has been
    // unbound.
    view7f0a034a.setOnClickListener(null);
    view7f0a034a = null;
  }
}
