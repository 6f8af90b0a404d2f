/*
 * Binds the views of a homework attempt screen into fields of ActivityHomeWorkAttempt and connects
 * five clickable views to its onViewClicked method. The constructor runs through the layout once,
 * storing each required view in the activity. For each clickable view it also keeps the raw view
 * in a field here and attaches a debouncing listener. unbind reverses this: it nulls every
 * activity field, then detaches and forgets the five listener views. A second unbind throws
 * because the target reference is cleared on the first.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.atomicstudycenter.R;

public class ActivityHomeWorkAttempt_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind checks it to detect a repeated call.
   */
  private ActivityHomeWorkAttempt target;

  /**
   * The five fields below hold the raw views that carry click listeners, so unbind can remove each
   * listener after the activity fields are already null.
   */
  private View btnFinishView;

  private View ivShowHideView;

  private View btnClearView;

  private View btnSaveNextView;

  private View tvChangeLanguageView;

  /**
   * Lookups start at the window's decor view, so the activity's content view must be set before
   * this runs.
   */
  public ActivityHomeWorkAttempt_ViewBinding(ActivityHomeWorkAttempt target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any missing id or mismatched view type makes the lookup throw, leaving the activity partly
   * bound.
   */
  public ActivityHomeWorkAttempt_ViewBinding(final ActivityHomeWorkAttempt target, View source) {
    this.target = target;

    View view;
    target.pbTime = Utils.findRequiredViewAsType(source, R.id.pbTime, "field 'pbTime'", CircularProgressIndicator.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", AppCompatTextView.class);
    // The description names both the field and the handler so that a lookup failure reports each
    // use of this id.
    view = Utils.findRequiredView(source, R.id.btnFinish, "field 'btnFinish' and method 'onViewClicked'");
    target.btnFinish = Utils.castView(view, R.id.btnFinish, "field 'btnFinish'", AppCompatButton.class);
    btnFinishView = view;
    // Every clickable view goes to the same onViewClicked, so the activity has to branch on the
    // clicked view's id; debouncing ignores further taps until the current one has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvQuestionNo = Utils.findRequiredViewAsType(source, R.id.tvQuestionNo, "field 'tvQuestionNo'", AppCompatTextView.class);
    target.tvSubjectName = Utils.findRequiredViewAsType(source, R.id.tvSubjectName, "field 'tvSubjectName'", AppCompatTextView.class);
    target.pbQuestion = Utils.findRequiredViewAsType(source, R.id.pbQuestion, "field 'pbQuestion'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ivShowHide, "field 'ivShowHide' and method 'onViewClicked'");
    target.ivShowHide = Utils.castView(view, R.id.ivShowHide, "field 'ivShowHide'", AppCompatImageView.class);
    ivShowHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rvSubject, rvQuestionPalette and rvQuestion are bound only as RecyclerView instances; their
    // adapters are not set here.
    target.rvSubject = Utils.findRequiredViewAsType(source, R.id.rvSubject, "field 'rvSubject'", RecyclerView.class);
    target.rvQuestionPalette = Utils.findRequiredViewAsType(source, R.id.rvQuestionPalette, "field 'rvQuestionPalette'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnClear, "field 'btnClear' and method 'onViewClicked'");
    target.btnClear = Utils.castView(view, R.id.btnClear, "field 'btnClear'", AppCompatButton.class);
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSaveNext, "field 'btnSaveNext' and method 'onViewClicked'");
    target.btnSaveNext = Utils.castView(view, R.id.btnSaveNext, "field 'btnSaveNext'", AppCompatButton.class);
    btnSaveNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvQuestion = Utils.findRequiredViewAsType(source, R.id.rvQuestion, "field 'rvQuestion'", RecyclerView.class);
    target.llSectionQuestion = Utils.findRequiredViewAsType(source, R.id.llSectionQuestion, "field 'llSectionQuestion'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvChangeLanguage, "field 'tvChangeLanguage' and method 'onViewClicked'");
    target.tvChangeLanguage = Utils.castView(view, R.id.tvChangeLanguage, "field 'tvChangeLanguage'", AppCompatTextView.class);
    tvChangeLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name rl_screen is bound with the LinearLayout type, so the view with that id must
    // be a LinearLayout or the typed lookup throws.
    target.rl_screen = Utils.findRequiredViewAsType(source, R.id.rl_screen, "field 'rl_screen'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled, so the rest of the method can still reach the
    // activity.
    ActivityHomeWorkAttempt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbTime = null;
    target.tvTime = null;
    target.btnFinish = null;
    target.tvQuestionNo = null;
    target.tvSubjectName = null;
    target.pbQuestion = null;
    target.ivShowHide = null;
    target.rvSubject = null;
    target.rvQuestionPalette = null;
    target.btnClear = null;
    target.btnSaveNext = null;
    target.rvQuestion = null;
    target.llSectionQuestion = null;
    target.tvChangeLanguage = null;
    target.rl_screen = null;

    // Detaching the listeners removes their references to the activity from views that may outlive
    // it.
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
    ivShowHideView.setOnClickListener(null);
    ivShowHideView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnSaveNextView.setOnClickListener(null);
    btnSaveNextView = null;
    tvChangeLanguageView.setOnClickListener(null);
    tvChangeLanguageView = null;
  }
}
