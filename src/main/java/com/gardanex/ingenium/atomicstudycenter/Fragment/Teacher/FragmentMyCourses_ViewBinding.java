/*
 * Connects FragmentMyCourses to its layout through ButterKnife. The constructor looks up the list,
 * button and progress bar in the source view and stores them in the fragment's fields. It also
 * routes button taps to the fragment's onClick. unbind clears those fields and the click listener,
 * and may run only once.
 */
package com.gardanex.ingenium.atomicstudycenter.Fragment.Teacher;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.atomicstudycenter.R;

public class FragmentMyCourses_ViewBinding implements Unbinder {
  private FragmentMyCourses target;

  /**
   * Keeps the button so unbind can remove its click listener.
   */
  private View view7f0a0128;

  @UiThread
  public FragmentMyCourses_ViewBinding(final FragmentMyCourses target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.rvMyCourseList = Utils.findRequiredViewAsType(source, R.id.rvMyCourseList, "field 'rvMyCourseList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnCreateCourse, "field 'btnCreateCourse' and method 'onClick'");
    target.btnCreateCourse = Utils.castView(view, R.id.btnCreateCourse, "field 'btnCreateCourse'", AppCompatButton.class);
    view7f0a0128 = view;
    // DebouncingOnClickListener drops taps that come in quick succession before passing one on to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMyCourses target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyCourseList = null;
    target.btnCreateCourse = null;
    target.pbLoad = null;

    view7f0a0128.setOnClickListener(null);
    view7f0a0128 = null;
  }
}
