/*
 * Binds ActivityVerifyUser's view fields by id under a root view and routes clicks on Next and on
 * the forgot-username link to the single onViewClicked method. unbind clears every field and
 * detaches both listeners, and it may run only once.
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

public class ActivityVerifyUser_ViewBinding implements Unbinder {
  private ActivityVerifyUser target;

  private View ivNextView;

  private View tvForgotUserNameView;

  public ActivityVerifyUser_ViewBinding(ActivityVerifyUser target) {
    // Looks views up under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityVerifyUser_ViewBinding(final ActivityVerifyUser target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws here at bind time, with the field named.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", AppCompatImageView.class);
    target.ivClientLogo = Utils.findRequiredViewAsType(source, R.id.iv_client_logo, "field 'ivClientLogo'", AppCompatImageView.class);
    target.tvPoweredBy = Utils.findRequiredViewAsType(source, R.id.tv_powered_by, "field 'tvPoweredBy'", AppCompatTextView.class);
    target.tvSubHead = Utils.findRequiredViewAsType(source, R.id.tvSubHead, "field 'tvSubHead'", AppCompatTextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", TextInputEditText.class);
    target.inputName = Utils.findRequiredViewAsType(source, R.id.inputName, "field 'inputName'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", AppCompatImageView.class);
    ivNextView = view;
    // Both clickable views share onViewClicked, which must switch on the view id; the debouncing
    // listener filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgotUserName, "field 'tvForgotUserName' and method 'onViewClicked'");
    target.tvForgotUserName = Utils.castView(view, R.id.tvForgotUserName, "field 'tvForgotUserName'", AppCompatTextView.class);
    tvForgotUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityVerifyUser target = this.target;
    // target doubles as the bound flag: after the first unbind it is null, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.ivClientLogo = null;
    target.tvPoweredBy = null;
    target.tvSubHead = null;
    target.etName = null;
    target.inputName = null;
    target.ivNext = null;
    target.tvForgotUserName = null;

    // Removing the listeners drops their hold on the activity once its views are released.
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    tvForgotUserNameView.setOnClickListener(null);
    tvForgotUserNameView = null;
  }
}
