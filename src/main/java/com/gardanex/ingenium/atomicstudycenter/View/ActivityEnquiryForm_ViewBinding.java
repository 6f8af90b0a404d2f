/*
 * Binds the single required root layout of the enquiry form activity into its llMain field and
 * clears it again on unbind.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.atomicstudycenter.R;

public class ActivityEnquiryForm_ViewBinding implements Unbinder {
  private ActivityEnquiryForm target;

  public ActivityEnquiryForm_ViewBinding(ActivityEnquiryForm target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityEnquiryForm_ViewBinding(ActivityEnquiryForm target, View source) {
    this.target = target;

    // Throws if R.id.ll_main is missing from the layout or is not a LinearLayout.
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityEnquiryForm target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMain = null;
  }
}
