/*
 * Connects ActivityVerifyOtp to its layout. It finds seven views by id, stores them in the
 * activity's fields and sends taps on the resend label and the verify button to the activity's
 * onViewClicked. unbind reverses this exactly once, clearing the fields and listeners.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.atomicstudycenter.Helper.PinEntryEditText;
import com.gardanex.ingenium.atomicstudycenter.R;

public class ActivityVerifyOtp_ViewBinding implements Unbinder {
  private ActivityVerifyOtp target;

  private View tvResendView;

  private View buttonVerifyOtpView;

  public ActivityVerifyOtp_ViewBinding(ActivityVerifyOtp target) {
    // Uses the window's decor view as the search root, so the content view must already be set;
    // onCreate calls ButterKnife.bind after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityVerifyOtp_ViewBinding(final ActivityVerifyOtp target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has the wrong type; the message
    // names the field.
    target.tvEnterConfirmationCode = Utils.findRequiredViewAsType(source, R.id.tv_enter_confirmation_code, "field 'tvEnterConfirmationCode'", TextView.class);
    target.tvConfirmationCodeInfo = Utils.findRequiredViewAsType(source, R.id.tv_confirmation_code_info, "field 'tvConfirmationCodeInfo'", TextView.class);
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tv_contact_number, "field 'tvContactNumber'", TextView.class);
    target.txtPinEntry = Utils.findRequiredViewAsType(source, R.id.txt_pin_entry, "field 'txtPinEntry'", PinEntryEditText.class);
    target.tvOtpError = Utils.findRequiredViewAsType(source, R.id.tv_otp_error, "field 'tvOtpError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tvResend' and method 'onViewClicked'");
    target.tvResend = Utils.castView(view, R.id.tv_resend, "field 'tvResend'", TextView.class);
    // Kept so that unbind can later remove the click listener from this view.
    tvResendView = view;
    // The debouncing listener filters rapid repeated taps before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_verify_otp, "field 'buttonVerifyOtp' and method 'onViewClicked'");
    target.buttonVerifyOtp = Utils.castView(view, R.id.button_verify_otp, "field 'buttonVerifyOtp'", Button.class);
    buttonVerifyOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityVerifyOtp target = this.target;
    // target is cleared right after this check, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEnterConfirmationCode = null;
    target.tvConfirmationCodeInfo = null;
    target.tvContactNumber = null;
    target.txtPinEntry = null;
    target.tvOtpError = null;
    target.tvResend = null;
    target.buttonVerifyOtp = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    tvResendView.setOnClickListener(null);
    tvResendView = null;
    buttonVerifyOtpView.setOnClickListener(null);
    buttonVerifyOtpView = null;
  }
}
