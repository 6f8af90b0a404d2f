/*
 * Binds ActivityCreateWithInfo's views: the panels of the course wizard, their inputs and lists,
 * and the batch picker. It also sends clicks on the 28 views named in the activity's @OnClick to
 * target.onClick through one listener that filters rapid repeated clicks. Every lookup is
 * required, so a missing id or a view of another class fails the binding at once. The
 * one-argument constructor searches the window's decor view, so it must run after the activity
 * has set its layout. unbind clears every bound field and every click listener, and it may run
 * only once.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Holds the activity from construction until unbind. Each clickable view is also kept in a private
 * field of its own, so unbind can still reach it after the target's fields are cleared.
 */
public class ActivityCreateWithInfo_ViewBinding implements Unbinder {
  /**
   * Null after unbind. Its being null is the check that makes a second unbind throw.
   */
  private ActivityCreateWithInfo target;

  /**
   * Keeps the clickable views so unbind can remove their click listener.
   */
  private View viewBtnContinueBasicInfo, viewBtnContinueSection, viewBtnContinueDisplayImg, viewBtnContinueCoupon;
  /**
   * Each of these 28 fields is set in the constructor and cleared by unbind. They are also the
   * only references the binder keeps to the clickable views.
   */
  private View viewBtnPublish, viewBtnDelete, viewBtnFinish, viewIvCourseImg;
  private View viewTvDisplayImg, viewIvAddVideo, viewCbFree, viewRbForever;
  private View viewRbLimited, viewTvValidDate, viewRbUnlimited, viewRbSpecific;
  private View viewTvAddSection, viewIvBack, viewTvAdd, viewTvCancel;
  private View viewTvAddCoupon, viewIvBasicInfoEdit, viewIvContent, viewIvCourseDisplay;
  /**
   * These are the last four clickable views. They match the last four listener removals in unbind.
   */
  private View viewIvPricingPromotion, viewIvPublish, viewTvDoneBatches, viewTvSelectBatches;

  public ActivityCreateWithInfo_ViewBinding(ActivityCreateWithInfo target) {
    // Searching from the decor view finds ids anywhere in the window. If two views share an id,
    // the first one found by findViewById is bound.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source can be any view that contains all the ids. The one-argument constructor passes the
   * decor view; another root, such as an inflated view, also works.
   */
  public ActivityCreateWithInfo_ViewBinding(final ActivityCreateWithInfo target, View source) {
    // target is stored before any lookup. If a lookup throws, the constructor ends with that
    // exception, and the views processed before it keep the click listener already set on them.
    this.target = target;

    View view;
    // One listener serves every clickable view; onClick tells them apart by view id.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      // DebouncingOnClickListener calls doClick only when no debounced click has been handled
      // since its re-enable was last run on the main thread. Its flag is static, so a double tap
      // across two different views also counts as one.
      @Override
      public void doClick(View p0) {
        // This uses the captured parameter, not this.target. Clearing this.target in unbind
        // therefore does not stop the calls; only removing the listeners does.
        target.onClick(p0);
      }
    };
    // findRequiredView throws IllegalStateException when the id is absent under source. The
    // message includes this description, so a failure names the field and onClick.
    view = Utils.findRequiredView(source, R.id.btnContinueBasicInfo, "field 'btnContinueBasicInfo' and method 'onClick'");
    // castView accepts the class or any subclass. Another view type makes it throw
    // IllegalStateException naming the field.
    target.btnContinueBasicInfo = Utils.castView(view, R.id.btnContinueBasicInfo, "field 'btnContinueBasicInfo'", AppCompatButton.class);
    // unbind clears target.btnContinueBasicInfo before it removes listeners, so it needs this
    // separate reference to the view.
    viewBtnContinueBasicInfo = view;
    // Every clickable view gets the same listener instance. onClick in the activity tells them
    // apart by view id.
    view.setOnClickListener(click);
    // Each clickable view takes the same four steps: find, cast into the target's field, keep a
    // copy, attach the listener.
    view = Utils.findRequiredView(source, R.id.btnContinueSection, "field 'btnContinueSection' and method 'onClick'");
    target.btnContinueSection = Utils.castView(view, R.id.btnContinueSection, "field 'btnContinueSection'", AppCompatButton.class);
    viewBtnContinueSection = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.btnContinueDisplayImg, "field 'btnContinueDisplayImg' and method 'onClick'");
    target.btnContinueDisplayImg = Utils.castView(view, R.id.btnContinueDisplayImg, "field 'btnContinueDisplayImg'", AppCompatButton.class);
    viewBtnContinueDisplayImg = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.btnContinueCoupon, "field 'btnContinueCoupon' and method 'onClick'");
    target.btnContinueCoupon = Utils.castView(view, R.id.btnContinueCoupon, "field 'btnContinueCoupon'", AppCompatButton.class);
    viewBtnContinueCoupon = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.btnPublish, "field 'btnPublish' and method 'onClick'");
    target.btnPublish = Utils.castView(view, R.id.btnPublish, "field 'btnPublish'", AppCompatButton.class);
    viewBtnPublish = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", AppCompatButton.class);
    viewBtnDelete = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.btnFinish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(view, R.id.btnFinish, "field 'btnFinish'", AppCompatButton.class);
    viewBtnFinish = view;
    view.setOnClickListener(click);
    // findRequiredViewAsType finds and casts in one call. Views bound this way get no listener
    // here, so taps on them never reach onClick through this binder.
    target.llBasicInfo = Utils.findRequiredViewAsType(source, R.id.llBasicInfo, "field 'llBasicInfo'", LinearLayout.class);
    target.llCourseTag = Utils.findRequiredViewAsType(source, R.id.llCourseTag, "field 'llCourseTag'", LinearLayout.class);
    target.llSection = Utils.findRequiredViewAsType(source, R.id.llSection, "field 'llSection'", LinearLayout.class);
    target.llDisplayImg = Utils.findRequiredViewAsType(source, R.id.llDisplayImg, "field 'llDisplayImg'", LinearLayout.class);
    target.llCoupon = Utils.findRequiredViewAsType(source, R.id.llCoupon, "field 'llCoupon'", LinearLayout.class);
    target.llPublish = Utils.findRequiredViewAsType(source, R.id.llPublish, "field 'llPublish'", LinearLayout.class);
    // An AppCompatImageView field also accepts any subclass the layout produces, because castView
    // checks with a subclass test.
    view = Utils.findRequiredView(source, R.id.ivCourseImg, "field 'ivCourseImg' and method 'onClick'");
    target.ivCourseImg = Utils.castView(view, R.id.ivCourseImg, "field 'ivCourseImg'", AppCompatImageView.class);
    viewIvCourseImg = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.tvDisplayImg, "field 'tvDisplayImg' and method 'onClick'");
    target.tvDisplayImg = Utils.castView(view, R.id.tvDisplayImg, "field 'tvDisplayImg'", AppCompatTextView.class);
    viewTvDisplayImg = view;
    view.setOnClickListener(click);
    // tvCourseVideo is only bound, while ivAddVideo next to it is clickable. Taps on the text
    // reach onClick only if other code gives it a listener.
    target.tvCourseVideo = Utils.findRequiredViewAsType(source, R.id.tvCourseVideo, "field 'tvCourseVideo'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivAddVideo, "field 'ivAddVideo' and method 'onClick'");
    target.ivAddVideo = Utils.castView(view, R.id.ivAddVideo, "field 'ivAddVideo'", AppCompatImageView.class);
    viewIvAddVideo = view;
    view.setOnClickListener(click);
    // These TextInputLayout wrappers and the TextInputEditText fields bound further down are
    // looked up separately. Both the wrapper and the inner field must exist under their own ids.
    target.inputName = Utils.findRequiredViewAsType(source, R.id.inputName, "field 'inputName'", TextInputLayout.class);
    target.inputDescription = Utils.findRequiredViewAsType(source, R.id.inputDescription, "field 'inputDescription'", TextInputLayout.class);
    target.inputCoursePrice = Utils.findRequiredViewAsType(source, R.id.inputCoursePrice, "field 'inputCoursePrice'", TextInputLayout.class);
    target.inputDiscountedPrice = Utils.findRequiredViewAsType(source, R.id.inputDiscountedPrice, "field 'inputDiscountedPrice'", TextInputLayout.class);
    // CompoundButton toggles its state before it calls the click listener. onClick therefore
    // already sees cbFree's new checked value.
    view = Utils.findRequiredView(source, R.id.cbFree, "field 'cbFree' and method 'onClick'");
    target.cbFree = Utils.castView(view, R.id.cbFree, "field 'cbFree'", CheckBox.class);
    viewCbFree = view;
    view.setOnClickListener(click);
    target.inputCode = Utils.findRequiredViewAsType(source, R.id.inputCode, "field 'inputCode'", TextInputLayout.class);
    target.inputAmt = Utils.findRequiredViewAsType(source, R.id.inputAmt, "field 'inputAmt'", TextInputLayout.class);
    target.inputDiscountType = Utils.findRequiredViewAsType(source, R.id.inputDiscountType, "field 'inputDiscountType'", TextInputLayout.class);
    target.tvValidTill = Utils.findRequiredViewAsType(source, R.id.tvValidTill, "field 'tvValidTill'", AppCompatTextView.class);
    target.rgValidTill = Utils.findRequiredViewAsType(source, R.id.rgValidTill, "field 'rgValidTill'", RadioGroup.class);
    // A RadioButton click only ever checks it, never unchecks it. So onClick runs with rbForever
    // checked, even when it was already checked before the tap.
    view = Utils.findRequiredView(source, R.id.rbForever, "field 'rbForever' and method 'onClick'");
    target.rbForever = Utils.castView(view, R.id.rbForever, "field 'rbForever'", RadioButton.class);
    viewRbForever = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.rbLimited, "field 'rbLimited' and method 'onClick'");
    target.rbLimited = Utils.castView(view, R.id.rbLimited, "field 'rbLimited'", RadioButton.class);
    viewRbLimited = view;
    view.setOnClickListener(click);
    // tvValidDate is clickable, while tvValidTill above is only bound. A date prompt in onClick
    // can key on this id alone.
    view = Utils.findRequiredView(source, R.id.tvValidDate, "field 'tvValidDate' and method 'onClick'");
    target.tvValidDate = Utils.castView(view, R.id.tvValidDate, "field 'tvValidDate'", AppCompatTextView.class);
    viewTvValidDate = view;
    view.setOnClickListener(click);
    target.tvNoOfCoupons = Utils.findRequiredViewAsType(source, R.id.tvNoOfCoupons, "field 'tvNoOfCoupons'", AppCompatTextView.class);
    // The group itself gets no listener. Choices reach onClick through clicks on its buttons
    // rbUnlimited and rbSpecific.
    target.rgNoOfCoupon = Utils.findRequiredViewAsType(source, R.id.rgNoOfCoupon, "field 'rgNoOfCoupon'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rbUnlimited, "field 'rbUnlimited' and method 'onClick'");
    target.rbUnlimited = Utils.castView(view, R.id.rbUnlimited, "field 'rbUnlimited'", RadioButton.class);
    viewRbUnlimited = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.rbSpecific, "field 'rbSpecific' and method 'onClick'");
    target.rbSpecific = Utils.castView(view, R.id.rbSpecific, "field 'rbSpecific'", RadioButton.class);
    viewRbSpecific = view;
    view.setOnClickListener(click);
    // etNoOfCoupon is cast to AppCompatEditText, unlike the TextInputEditText fields below. The
    // layout must provide that class or a subclass.
    target.etNoOfCoupon = Utils.findRequiredViewAsType(source, R.id.etNoOfCoupon, "field 'etNoOfCoupon'", AppCompatEditText.class);
    target.rvCourseTagList = Utils.findRequiredViewAsType(source, R.id.rvCourseTagList, "field 'rvCourseTagList'", RecyclerView.class);
    target.tvAddMoreCourseTag = Utils.findRequiredViewAsType(source, R.id.tvAddMoreCourseTag, "field 'tvAddMoreCourseTag'", AppCompatTextView.class);
    target.rvCoursePreRequisiteList = Utils.findRequiredViewAsType(source, R.id.rvCoursePreRequisiteList, "field 'rvCoursePreRequisiteList'", RecyclerView.class);
    target.tvAddMoreCoursePreRequisite = Utils.findRequiredViewAsType(source, R.id.tvAddMoreCoursePreRequisite, "field 'tvAddMoreCoursePreRequisite'", AppCompatTextView.class);
    target.rvSectionList = Utils.findRequiredViewAsType(source, R.id.rvSectionList, "field 'rvSectionList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvAddSection, "field 'tvAddSection' and method 'onClick'");
    target.tvAddSection = Utils.castView(view, R.id.tvAddSection, "field 'tvAddSection'", AppCompatTextView.class);
    viewTvAddSection = view;
    view.setOnClickListener(click);
    // The CardViews and the other containers are only looked up. Showing and hiding the wizard
    // panels is left to the activity.
    target.cvPrivacyPublish = Utils.findRequiredViewAsType(source, R.id.cvPrivacyPublish, "field 'cvPrivacyPublish'", CardView.class);
    target.cvCourseDisplayPage = Utils.findRequiredViewAsType(source, R.id.cvCourseDisplayPage, "field 'cvCourseDisplayPage'", CardView.class);
    target.cvCreateContent = Utils.findRequiredViewAsType(source, R.id.cvCreateContent, "field 'cvCreateContent'", CardView.class);
    target.cvPricingPromotion = Utils.findRequiredViewAsType(source, R.id.cvPricingPromotion, "field 'cvPricingPromotion'", CardView.class);
    target.cvBasicInfo = Utils.findRequiredViewAsType(source, R.id.cvBasicInfo, "field 'cvBasicInfo'", CardView.class);
    target.llAddCancel = Utils.findRequiredViewAsType(source, R.id.llAddCancel, "field 'llAddCancel'", LinearLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", TextInputEditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", TextInputEditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.etDescription, "field 'etDescription'", TextInputEditText.class);
    target.etCoursePrice = Utils.findRequiredViewAsType(source, R.id.etCoursePrice, "field 'etCoursePrice'", TextInputEditText.class);
    target.etDiscountedPrice = Utils.findRequiredViewAsType(source, R.id.etDiscountedPrice, "field 'etDiscountedPrice'", TextInputEditText.class);
    target.etDiscountType = Utils.findRequiredViewAsType(source, R.id.etDiscountType, "field 'etDiscountType'", TextInputEditText.class);
    target.etDiscountAmt = Utils.findRequiredViewAsType(source, R.id.etDiscountAmt, "field 'etDiscountAmt'", TextInputEditText.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    // The field is an ImageButton, so a layout ImageButton, or an AppCompatImageButton as its
    // subclass, passes the cast.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    viewIvBack = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.tvAdd, "field 'tvAdd' and method 'onClick'");
    target.tvAdd = Utils.castView(view, R.id.tvAdd, "field 'tvAdd'", AppCompatTextView.class);
    viewTvAdd = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", AppCompatTextView.class);
    viewTvCancel = view;
    view.setOnClickListener(click);
    // llNewCoupon is bound without a listener, while tvAdd and tvCancel just above it are
    // clickable.
    target.llNewCoupon = Utils.findRequiredViewAsType(source, R.id.llNewCoupon, "field 'llNewCoupon'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvAddCoupon, "field 'tvAddCoupon' and method 'onClick'");
    target.tvAddCoupon = Utils.castView(view, R.id.tvAddCoupon, "field 'tvAddCoupon'", AppCompatTextView.class);
    viewTvAddCoupon = view;
    view.setOnClickListener(click);
    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tvHeading, "field 'tvHeading'", AppCompatTextView.class);
    // ivMenu is only bound. Its clicks do not reach onClick through this binder.
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
    target.rvCouponList = Utils.findRequiredViewAsType(source, R.id.rvCouponList, "field 'rvCouponList'", RecyclerView.class);
    target.tvNoCoupon = Utils.findRequiredViewAsType(source, R.id.tvNoCoupon, "field 'tvNoCoupon'", AppCompatTextView.class);
    // The edit icons of the panels (basic info, content, display, pricing, publish) share the one
    // debounced listener. A tap on two of them in the same frame runs only the first.
    view = Utils.findRequiredView(source, R.id.ivBasicInfoEdit, "field 'ivBasicInfoEdit' and method 'onClick'");
    target.ivBasicInfoEdit = Utils.castView(view, R.id.ivBasicInfoEdit, "field 'ivBasicInfoEdit'", AppCompatImageView.class);
    viewIvBasicInfoEdit = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.ivContent, "field 'ivContent' and method 'onClick'");
    target.ivContent = Utils.castView(view, R.id.ivContent, "field 'ivContent'", AppCompatImageView.class);
    viewIvContent = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.ivCourseDisplay, "field 'ivCourseDisplay' and method 'onClick'");
    target.ivCourseDisplay = Utils.castView(view, R.id.ivCourseDisplay, "field 'ivCourseDisplay'", AppCompatImageView.class);
    viewIvCourseDisplay = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.ivPricingPromotion, "field 'ivPricingPromotion' and method 'onClick'");
    target.ivPricingPromotion = Utils.castView(view, R.id.ivPricingPromotion, "field 'ivPricingPromotion'", AppCompatImageView.class);
    viewIvPricingPromotion = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.ivPublish, "field 'ivPublish' and method 'onClick'");
    target.ivPublish = Utils.castView(view, R.id.ivPublish, "field 'ivPublish'", AppCompatImageView.class);
    viewIvPublish = view;
    view.setOnClickListener(click);
    // pbLoad is only bound, so its visibility is left to the activity.
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    // From here some layout ids use underscores, such as tv_unselected, while the fields do not.
    // Renaming a field needs no change to the layout id, only to this line.
    target.tvUnselected = Utils.findRequiredViewAsType(source, R.id.tv_unselected, "field 'tvUnselected'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvDoneBatches, "field 'tvDoneBatches' and method 'onClick'");
    target.tvDoneBatches = Utils.castView(view, R.id.tvDoneBatches, "field 'tvDoneBatches'", AppCompatTextView.class);
    viewTvDoneBatches = view;
    view.setOnClickListener(click);
    // cbSelectAll is a CheckBox like cbFree, but no listener is attached here. Its toggles never
    // reach onClick through this binder.
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tvSelected'", TextView.class);
    target.llUnselectedBatch = Utils.findRequiredViewAsType(source, R.id.ll_unselected_batch, "field 'llUnselectedBatch'", LinearLayout.class);
    target.llSelectedBatch = Utils.findRequiredViewAsType(source, R.id.ll_selected_batch, "field 'llSelectedBatch'", LinearLayout.class);
    // The ScrollView and the selected and unselected batch layouts only need to exist with these
    // exact classes. They get no listener.
    target.svSelectedBatches = Utils.findRequiredViewAsType(source, R.id.sv_selected_batches, "field 'svSelectedBatches'", ScrollView.class);
    target.cvSelectBatches = Utils.findRequiredViewAsType(source, R.id.cv_select_batches, "field 'cvSelectBatches'", CardView.class);
    // tvSelectBatches is the last clickable view. Together with tvDoneBatches it is the batch
    // picker's pair of actions routed to onClick.
    view = Utils.findRequiredView(source, R.id.tvSelectBatches, "field 'tvSelectBatches' and method 'onClick'");
    target.tvSelectBatches = Utils.castView(view, R.id.tvSelectBatches, "field 'tvSelectBatches'", AppCompatTextView.class);
    viewTvSelectBatches = view;
    view.setOnClickListener(click);
    // Once the constructor gets past this line, every target field bound here holds a view until
    // unbind runs.
    target.cbShowWelcomeScreen = Utils.findRequiredViewAsType(source, R.id.cbShowWelcomeScreen, "field 'cbShowWelcomeScreen'", CheckBox.class);
  }

  /**
   * The target's fields are cleared first, then the listeners are removed from the views kept in
   * this object.
   */
  @Override
  public void unbind() {
    // A local copy is needed because this.target is cleared two lines down, while the fields below
    // are still reached through it.
    ActivityCreateWithInfo target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later call throw at the check above, without
    // touching the views.
    this.target = null;

    // After this, any code in the activity that still uses these fields gets a
    // NullPointerException instead of a stale view.
    target.btnContinueBasicInfo = null;
    target.btnContinueSection = null;
    target.btnContinueDisplayImg = null;
    target.btnContinueCoupon = null;
    target.btnPublish = null;
    target.btnDelete = null;
    target.btnFinish = null;
    target.llBasicInfo = null;
    target.llCourseTag = null;
    target.llSection = null;
    target.llDisplayImg = null;
    target.llCoupon = null;
    target.llPublish = null;
    target.ivCourseImg = null;
    target.tvDisplayImg = null;
    target.tvCourseVideo = null;
    target.ivAddVideo = null;
    target.inputName = null;
    target.inputDescription = null;
    target.inputCoursePrice = null;
    target.inputDiscountedPrice = null;
    // Only the field is cleared here. The checkbox keeps its listener until the removal further
    // down.
    target.cbFree = null;
    target.inputCode = null;
    target.inputAmt = null;
    target.inputDiscountType = null;
    target.tvValidTill = null;
    target.rgValidTill = null;
    target.rbForever = null;
    target.rbLimited = null;
    target.tvValidDate = null;
    target.tvNoOfCoupons = null;
    target.rgNoOfCoupon = null;
    target.rbUnlimited = null;
    target.rbSpecific = null;
    target.etNoOfCoupon = null;
    target.rvCourseTagList = null;
    target.tvAddMoreCourseTag = null;
    target.rvCoursePreRequisiteList = null;
    target.tvAddMoreCoursePreRequisite = null;
    target.rvSectionList = null;
    target.tvAddSection = null;
    target.cvPrivacyPublish = null;
    target.cvCourseDisplayPage = null;
    target.cvCreateContent = null;
    target.cvPricingPromotion = null;
    target.cvBasicInfo = null;
    target.llAddCancel = null;
    target.etCode = null;
    target.etName = null;
    target.etDescription = null;
    target.etCoursePrice = null;
    target.etDiscountedPrice = null;
    target.etDiscountType = null;
    target.etDiscountAmt = null;
    target.rlMain = null;
    // Each clearing matches one assignment in the constructor. A field added to the constructor
    // needs its line here as well.
    target.ivBack = null;
    target.tvAdd = null;
    target.tvCancel = null;
    target.llNewCoupon = null;
    target.tvAddCoupon = null;
    target.tvHeading = null;
    target.ivMenu = null;
    target.rvCouponList = null;
    target.tvNoCoupon = null;
    target.ivBasicInfoEdit = null;
    target.ivContent = null;
    target.ivCourseDisplay = null;
    target.ivPricingPromotion = null;
    target.ivPublish = null;
    target.pbLoad = null;
    target.tvUnselected = null;
    target.tvDoneBatches = null;
    target.cbSelectAll = null;
    target.tvSelected = null;
    target.llUnselectedBatch = null;
    target.llSelectedBatch = null;
    target.svSelectedBatches = null;
    target.cvSelectBatches = null;
    target.tvSelectBatches = null;
    // This is the last target field. From here on only the kept view references and their
    // listeners remain.
    target.cbShowWelcomeScreen = null;

    // Removing the listeners stops the views from calling onClick on an activity that has been
    // unbound.
    viewBtnContinueBasicInfo.setOnClickListener(null);
    // Clearing the kept reference after removing its listener leaves this object holding no view
    // of the window.
    viewBtnContinueBasicInfo = null;
    viewBtnContinueSection.setOnClickListener(null);
    viewBtnContinueSection = null;
    viewBtnContinueDisplayImg.setOnClickListener(null);
    viewBtnContinueDisplayImg = null;
    viewBtnContinueCoupon.setOnClickListener(null);
    viewBtnContinueCoupon = null;
    viewBtnPublish.setOnClickListener(null);
    viewBtnPublish = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewBtnFinish.setOnClickListener(null);
    viewBtnFinish = null;
    viewIvCourseImg.setOnClickListener(null);
    viewIvCourseImg = null;
    viewTvDisplayImg.setOnClickListener(null);
    viewTvDisplayImg = null;
    viewIvAddVideo.setOnClickListener(null);
    viewIvAddVideo = null;
    // Without its listener, cbFree still toggles when tapped. Only the call to onClick stops.
    viewCbFree.setOnClickListener(null);
    viewCbFree = null;
    viewRbForever.setOnClickListener(null);
    viewRbForever = null;
    viewRbLimited.setOnClickListener(null);
    viewRbLimited = null;
    viewTvValidDate.setOnClickListener(null);
    viewTvValidDate = null;
    viewRbUnlimited.setOnClickListener(null);
    viewRbUnlimited = null;
    viewRbSpecific.setOnClickListener(null);
    viewRbSpecific = null;
    viewTvAddSection.setOnClickListener(null);
    viewTvAddSection = null;
    // The back button loses its listener too. After unbind a tap on it does nothing through this
    // binder.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvAddCoupon.setOnClickListener(null);
    viewTvAddCoupon = null;
    viewIvBasicInfoEdit.setOnClickListener(null);
    viewIvBasicInfoEdit = null;
    viewIvContent.setOnClickListener(null);
    viewIvContent = null;
    viewIvCourseDisplay.setOnClickListener(null);
    viewIvCourseDisplay = null;
    viewIvPricingPromotion.setOnClickListener(null);
    viewIvPricingPromotion = null;
    viewIvPublish.setOnClickListener(null);
    viewIvPublish = null;
    // Removing the listener from the batch picker's done action keeps a late tap from calling
    // onClick on the unbound activity.
    viewTvDoneBatches.setOnClickListener(null);
    viewTvDoneBatches = null;
    viewTvSelectBatches.setOnClickListener(null);
    // Here the binder holds no target and no views. Only the exception from the null check remains
    // for a second call.
    viewTvSelectBatches = null;
  }
}
