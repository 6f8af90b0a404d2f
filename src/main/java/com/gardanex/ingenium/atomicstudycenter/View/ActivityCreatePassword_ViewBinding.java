/*
 * Binds the views of a password screen's layout into fields of an ActivityCreatePassword and
 * routes taps on two of them to its onViewClicked method. The constructor fills every field by
 * looking up a required view by id under the source view; ButterKnife throws if an id is absent or
 * the view has the wrong type. unbind later clears those fields and detaches both click listeners,
 * and can succeed only once per binding.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.atomicstudycenter.R;

public class ActivityCreatePassword_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private ActivityCreatePassword target;

  /**
   * Raw view behind ivNext, kept here so unbind can detach its listener after the activity's field
   * has been cleared.
   */
  private View ivNextView;

  private View tvForgotPasswordView;

  /**
   * Uses the window's decor view as the lookup root, so the activity must already have set its
   * content view or every required lookup fails.
   */
  public ActivityCreatePassword_ViewBinding(ActivityCreatePassword target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCreatePassword_ViewBinding(final ActivityCreatePassword target, View source) {
    this.target = target;

    View view;
    target.ivClientLogo = Utils.findRequiredViewAsType(source, R.id.iv_client_logo, "field 'ivClientLogo'", AppCompatImageView.class);
    target.tvSubHead = Utils.findRequiredViewAsType(source, R.id.tvSubHead, "field 'tvSubHead'", AppCompatTextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", TextInputEditText.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'inputPassword'", TextInputLayout.class);
    // Looked up as a plain View first and cast separately so that the same reference can be stored
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", AppCompatImageView.class);
    ivNextView = view;
    // The debouncing listener ignores further taps until the current one has been dispatched, and
    // both clickable views call the same onViewClicked, which must tell them apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPoweredBy = Utils.findRequiredViewAsType(source, R.id.tv_powered_by, "field 'tvPoweredBy'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tvForgotPassword, "field 'tvForgotPassword' and method 'onViewClicked'");
    target.tvForgotPassword = Utils.castView(view, R.id.tvForgotPassword, "field 'tvForgotPassword'", AppCompatTextView.class);
    tvForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    ActivityCreatePassword target = this.target;
    // Guards against a second unbind, which would otherwise find the listener views already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClientLogo = null;
    target.tvSubHead = null;
    target.etPassword = null;
    target.inputPassword = null;
    target.ivNext = null;
    target.tvPoweredBy = null;
    target.tvForgotPassword = null;
    target.ivLogo = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    tvForgotPasswordView.setOnClickListener(null);
    tvForgotPasswordView = null;
  }
}
