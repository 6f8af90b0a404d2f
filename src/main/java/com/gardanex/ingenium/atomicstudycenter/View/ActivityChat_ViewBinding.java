/*
 * Connects ActivityChat's view fields to its layout. The constructor looks each id up under a root
 * view, casts it and stores it on the activity, and unbind later clears the same fields. Five
 * views get click listeners that all call the single target.onViewClicked, which has to tell them
 * apart by view id. Those five views are also kept here so their listeners can be removed on
 * unbind. The activity fields cannot be private, since this class sets them directly from the same
 * package.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.atomicstudycenter.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityChat_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null after unbind, which is how a second unbind is detected.
   */
  private ActivityChat target;

  /**
   * Kept only so unbind can detach the click listener; the same holds for the four View fields
   * below.
   */
  private View ivBackView;

  private View ivSendView;

  private View llAdmissionFormView;

  private View rbOption1View;

  private View rbOption2View;

  public ActivityChat_ViewBinding(ActivityChat target) {
    // Uses the window's decor view as root, so every id in the activity's content is reachable;
    // setContentView must already have run, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityChat_ViewBinding(final ActivityChat target, View source) {
    this.target = target;

    View view;
    // Required lookup: a missing id throws at bind time with this description instead of leaving a
    // null field.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // The debouncing listener filters out rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one step.
    target.rlResults = Utils.findRequiredViewAsType(source, R.id.rl_results, "field 'rlResults'", RelativeLayout.class);
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rvChat, "field 'rvChat'", RecyclerView.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.ivSend, "field 'ivSend' and method 'onViewClicked'");
    target.ivSend = Utils.castView(view, R.id.ivSend, "field 'ivSend'", AppCompatImageView.class);
    ivSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTextMsg = Utils.findRequiredViewAsType(source, R.id.llTextMsg, "field 'llTextMsg'", LinearLayout.class);
    target.tvAdmissionForm = Utils.findRequiredViewAsType(source, R.id.tvAdmissionForm, "field 'tvAdmissionForm'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.llAdmissionForm, "field 'llAdmissionForm' and method 'onViewClicked'");
    target.llAdmissionForm = Utils.castView(view, R.id.llAdmissionForm, "field 'llAdmissionForm'", LinearLayout.class);
    llAdmissionFormView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.civProfile = Utils.findRequiredViewAsType(source, R.id.civProfile, "field 'civProfile'", CircleImageView.class);
    target.tvProfileName = Utils.findRequiredViewAsType(source, R.id.tvProfileName, "field 'tvProfileName'", AppCompatTextView.class);
    target.llTyping = Utils.findRequiredViewAsType(source, R.id.llTyping, "field 'llTyping'", LinearLayout.class);
    target.rgOptions = Utils.findRequiredViewAsType(source, R.id.rgOptions, "field 'rgOptions'", RadioGroup.class);
    // The radio buttons take clicks directly rather than through the group, so a tap on either one
    // reaches onViewClicked even when it is already checked.
    view = Utils.findRequiredView(source, R.id.rbOption1, "field 'rbOption1' and method 'onViewClicked'");
    target.rbOption1 = Utils.castView(view, R.id.rbOption1, "field 'rbOption1'", RadioButton.class);
    rbOption1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbOption2, "field 'rbOption2' and method 'onViewClicked'");
    target.rbOption2 = Utils.castView(view, R.id.rbOption2, "field 'rbOption2'", RadioButton.class);
    rbOption2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llOptions = Utils.findRequiredViewAsType(source, R.id.llOptions, "field 'llOptions'", LinearLayout.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    ActivityChat target = this.target;
    // A second call throws here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the views lets the activity drop its references to a layout that is being torn down.
    target.ivBack = null;
    target.rlResults = null;
    target.rvChat = null;
    target.etMsg = null;
    target.ivSend = null;
    target.llTextMsg = null;
    target.tvAdmissionForm = null;
    target.llAdmissionForm = null;
    target.civProfile = null;
    target.tvProfileName = null;
    target.llTyping = null;
    target.rgOptions = null;
    target.rbOption1 = null;
    target.rbOption2 = null;
    target.llOptions = null;
    target.nsv = null;

    // Detaching the listeners stops the views holding the anonymous listeners, each of which
    // references the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSendView.setOnClickListener(null);
    ivSendView = null;
    llAdmissionFormView.setOnClickListener(null);
    llAdmissionFormView = null;
    rbOption1View.setOnClickListener(null);
    rbOption1View = null;
    rbOption2View.setOnClickListener(null);
    rbOption2View = null;
  }
}
