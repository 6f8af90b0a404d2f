/*
 * Shows one course's details to a student and handles buying or subscribing to it. onCreate reads
 * the course id and subscription type from the launching intent, and getCourseDetails fills the
 * header, price, tag lists and the section list that a ContentAdapter renders. The buy button
 * sends free courses to callSubscriptionApi. Paid courses open a coupon dialog whose Pay action
 * runs getOrderId, getRazorPayCredentials and startRazorPayPayment in that order, each step
 * started from the previous one's success callback. A successful Checkout reaches onPaymentSuccess
 * and then showPaymentStatusPage, which looks up the order and opens ActivityPaymentStatus. The
 * fields amount, finalAmt, coupon_id, course_id and courseOrderId carry state between these steps.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Student;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.atomicstudycenter.Adapter.ContentAdapter;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.SuccessResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.applycoupon.ApplyCouponResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail.CourseDetailResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail.SectionArray;
import com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail.TagArray;
import com.gardanex.ingenium.atomicstudycenter.Model.response.orderid.OrderIdResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.razorpaycredentials.RazorPayCredentialResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.razorpaycredentials.Result;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityExoPlayerNew;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PaymentResultWithDataListener so the Checkout opened in startRazorPayPayment reports
 * its result back to this activity through onPaymentSuccess or onPaymentError.
 */
public class ActivityStudentCourseDetail extends BaseActivity implements PaymentResultWithDataListener {
    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.rlHeader)
    RelativeLayout rlHeader;
    @BindView(R.id.rvContentList)
    RecyclerView rvContentList;
    @BindView(R.id.ivPreview)
    AppCompatImageView ivPreview;
    @BindView(R.id.rlPlay)
    RelativeLayout rlPlay;
    @BindView(R.id.tvLearnWhat)
    AppCompatTextView tvLearnWhat;
    @BindView(R.id.tvPreRequisite)
    AppCompatTextView tvPreRequisite;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.llMain)
    LinearLayout llMain;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.tvCourseName)
    AppCompatTextView tvCourseName;
    @BindView(R.id.rbRating)
    RatingBar rbRating;
    @BindView(R.id.tvRating)
    AppCompatTextView tvRating;
    @BindView(R.id.tvCost)
    AppCompatTextView tvCost;
    @BindView(R.id.tvCostOld)
    AppCompatTextView tvCostOld;
    @BindView(R.id.tvBestSellerTag)
    AppCompatTextView tvBestSellerTag;
    @BindView(R.id.ivCourse)
    AppCompatImageView ivCourse;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.btnBuyNow)
    AppCompatButton btnBuyNow;
    private Context mContext;
    /**
     * course_id starts as the intent extra and is overwritten with the server's course id once the
     * details arrive. client_user_id comes from the "Mydata" preferences and is sent with the
     * coupon, order and subscription requests.
     */
    private String course_id = "", client_user_id = "";
    /**
     * Both lists are refilled from the same server tag array: tags of type "learning" go to
     * courseTagList and every other type goes to preRequisiteList.
     */
    private ArrayList<TagArray> preRequisiteList, courseTagList;
    /**
     * This is the same list instance handed to ContentAdapter, so the details callback fills it in
     * place and then only needs notifyDataSetChanged to show the sections.
     */
    private ArrayList<SectionArray> sectionList;
    private ContentAdapter adapter;
    /**
     * videoUrl is the preview video that rlPlay opens. courseOrderId is saved in
     * startRazorPayPayment so that showPaymentStatusPage can send it with the order lookup after
     * Checkout returns.
     */
    private String videoUrl = "", courseOrderId = "";
    private String type = "";
    @BindView(R.id.ll_loader)
    LinearLayout llLoader;
    @BindView(R.id.tv_loading_text)
    TextView tvLoadingText;
    private String courseType = "";
    /**
     * amount is the discounted course price from the details response. finalAmt is what is
     * actually charged: it is reset to amount, lowered by a valid coupon, and read by getOrderId
     * and startRazorPayPayment. coupon_id is empty unless a coupon was accepted.
     */
    private int amount=0;
    private float finalAmt = 0f;
    private String coupon_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        ButterKnife.bind(this);
        mContext = this;
        preRequisiteList = new ArrayList<>();
        courseTagList = new ArrayList<>();
        sectionList = new ArrayList<>();

        SharedPreferences sp_data = mContext.getSharedPreferences("Mydata", MODE_PRIVATE);
        // If no id has been stored, the literal "client_user_id" is used as the fallback value.
        client_user_id = sp_data.getString("client_user_id", "client_user_id");

        if (getIntent() != null) {
            course_id = getIntent().getStringExtra("course_id");
            type = getIntent().getStringExtra("type");
        }

        // When the screen is opened for an already subscribed course, the buy button is hidden;
        // every other type value shows it.
        if (type.equalsIgnoreCase("subscribed")) {
            btnBuyNow.setVisibility(View.GONE);
        } else {
            btnBuyNow.setVisibility(View.VISIBLE);
        }

        // The request is only enqueued here, and Retrofit delivers its callback later on the main
        // thread. So setAdapter has already created the adapter when the response calls
        // notifyDataSetChanged.
        getCourseDetails();
        setAdapter();
    }

    private void setAdapter() {
        // The layout manager refuses both scroll directions, so the list never scrolls through its
        // own gestures.
        rvContentList.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });

        // courseType is still empty at this point because the details response has not arrived
        // yet, so the adapter is built with an empty course type.
        adapter = new ContentAdapter(mContext, sectionList,courseType);
        rvContentList.setAdapter(adapter);
    }

    /**
     * Calls getCourseDetails with course_id and the inherited getClientId value. On success it
     * fills every view from response.body().getResult(); on failure or with no network it only
     * shows a toast. A response that is not successful or has no body just hides the spinner.
     */
    private void getCourseDetails() {
        String clientid = getClientId();
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            RetroClient retroClient = new RetroClient();
            Call<CourseDetailResponse> call = retroClient.getApiService(mContext).getCourseDetails(course_id,clientid);
            call.enqueue(new Callback<CourseDetailResponse>() {
                @Override
                public void onResponse(Call<CourseDetailResponse> call, Response<CourseDetailResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        course_id = String.valueOf(response.body().getResult().getCourseId());

                        tvCourseName.setText(response.body().getResult().getCourseTitle());
                        // courseType decides both the button label here and, in onClick, whether
                        // the button subscribes or opens the payment dialog.
                        courseType = response.body().getResult().getCourseType();

                        if(courseType!=null && courseType.equalsIgnoreCase("free")){
                            btnBuyNow.setText("Subscribe");
                        }else{
                            btnBuyNow.setText("Buy now");
                        }

                        videoUrl = response.body().getResult().getCoursePreviewVideo();
                        // The play overlay appears only when the preview URL is non-empty.
                        if(!videoUrl.equalsIgnoreCase("")){
                            rlPlay.setVisibility(View.VISIBLE);
                        }else{
                            rlPlay.setVisibility(View.GONE);
                        }

                        // The rating arrives as a string and is parsed to a float. tvRating shows
                        // it next to the vote count; for example "4.5" with 120 votes displays
                        // "4.5(120)".
                        rbRating.setRating(Float.parseFloat(response.body().getResult().getCourseRating()));
                        rbRating.setNumStars(5);
                        tvRating.setText(response.body().getResult().getCourseRating() + "(" + response.body().getResult().getTotalVotes() + ")");

                        if (response.body().getResult().getBestsellerTag().equalsIgnoreCase("true")) {
                            tvBestSellerTag.setVisibility(View.VISIBLE);
                        } else {
                            tvBestSellerTag.setVisibility(View.GONE);
                        }

                        try {
                            // The list price is shown struck through only when it is present and
                            // non-zero; a null or 0 price hides it. Any exception while doing this
                            // is caught and printed so the rest of the screen still fills.
                            if (response.body().getResult().getCoursePrice() != null && response.body().getResult().getCoursePrice() != 0) {
                                tvCostOld.setVisibility(View.VISIBLE);
                                tvCostOld.setText("" +response.body().getResult().getCoursePrice());
                                tvCostOld.setPaintFlags(tvCostOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            } else {
                                tvCostOld.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (response.body().getResult().getDiscountPrice() != null && response.body().getResult().getDiscountPrice() != 0) {
                                tvCost.setVisibility(View.VISIBLE);
                                tvCost.setText(""+response.body().getResult().getDiscountPrice());
                                // Only a present, non-zero discount price sets amount and
                                // finalAmt. For example, 499 gives amount 499 and finalAmt 499.0;
                                // otherwise both keep their previous values, which start at 0.
                                amount  = response.body().getResult().getDiscountPrice();

                                finalAmt = Float.valueOf(String.valueOf(amount));
                            } else {
                                tvCost.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Both lists are cleared before refilling so that a repeated response does
                        // not duplicate tags. When the tag array is empty, the two text views keep
                        // whatever they held before.
                        if (response.body().getResult().getTagArray().size() > 0) {
                            if (courseTagList.size() > 0) {
                                courseTagList.clear();
                            }
                            if (preRequisiteList.size() > 0) {
                                preRequisiteList.clear();
                            }
                            for (int i = 0; i < response.body().getResult().getTagArray().size(); i++) {
                                if (response.body().getResult().getTagArray().get(i).getTagType().equalsIgnoreCase("learning")) {
                                    courseTagList.add(response.body().getResult().getTagArray().get(i));
                                } else {
                                    preRequisiteList.add(response.body().getResult().getTagArray().get(i));
                                }
                            }

                            StringBuffer strCourseTag = new StringBuffer();
                            StringBuffer strPrreq = new StringBuffer();

                            // Each tag becomes one bulleted line; learning tags "Java" and
                            // "Kotlin" render as "- Java\n- Kotlin\n".
                            for (int k = 0; k < courseTagList.size(); k++) {
                                strCourseTag.append("- " + courseTagList.get(k).getTagName() + "\n");
                            }
                            tvLearnWhat.setText(strCourseTag);

                            for (int l = 0; l < preRequisiteList.size(); l++) {
                                strPrreq.append("- " + preRequisiteList.get(l).getTagName() + "\n");
                            }
                            tvPreRequisite.setText(strPrreq);
                        }

                        // Sections are copied into the shared sectionList and the adapter is told
                        // to redraw. An empty section array leaves the current list unchanged.
                        if (response.body().getResult().getSectionArray().size() > 0) {
                            if (sectionList.size() > 0) {
                                sectionList.clear();
                            }

                            for (int i = 0; i < response.body().getResult().getSectionArray().size(); i++) {
                                sectionList.add(response.body().getResult().getSectionArray().get(i));
                            }
                            adapter.notifyDataSetChanged();
                        }

                        tvDescription.setText(response.body().getResult().getCourseDescription());

                        if (response.body().getResult().getCourseDisplayImage()!=null && !response.body().getResult().getCourseDisplayImage().equalsIgnoreCase("")) {
                            // Both cache policies are disabled, so the image is always fetched
                            // from the network and not kept in the memory cache. app_icon is shown
                            // while loading and if loading fails.
                            PicassoProvider.get().load(response.body().getResult().getCourseDisplayImage())
                                    .placeholder(R.drawable.app_icon)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                    .error(R.drawable.app_icon)
                                    .into(ivCourse);
                        }
                    }
                }

                @Override
                public void onFailure(Call<CourseDetailResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * ivMenu is bound to this handler but has no case, so tapping it does nothing.
     */
    @OnClick({R.id.ivBack, R.id.rlPlay, R.id.btnBuyNow, R.id.ivMenu})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.rlPlay:
                startActivity(ActivityExoPlayerNew.getStartIntent(mContext, videoUrl));
                break;

            case R.id.btnBuyNow:
                try {
                    // A null courseType means the details have not loaded, so the button does
                    // nothing. "free" subscribes directly, and any other type goes through the
                    // coupon and payment dialog.
                    if(courseType!=null){
                        if(courseType.equalsIgnoreCase("free")){
                            callSubscriptionApi();
                        }else{
                            openDialog();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds the non-cancelable-by-outside-touch coupon dialog. Apply validates and checks the
     * code, Remove undoes an applied coupon, Cancel dismisses, and Pay starts the order chain
     * using the current finalAmt and coupon_id.
     */
    private void openDialog(){
        try {
            final Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_apply_coupon);

            AppCompatTextView tvTotalAmount = dialog.findViewById(R.id.tvTotalAmount);
            TextInputLayout ipCode = dialog.findViewById(R.id.ipCode);
            TextInputEditText etCode = dialog.findViewById(R.id.etCode);
            AppCompatTextView tvApply = dialog.findViewById(R.id.tvApply);
            AppCompatTextView tvDiscount = dialog.findViewById(R.id.tvDiscount);
            AppCompatTextView tvPay = dialog.findViewById(R.id.tvPay);
            AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
            AppCompatTextView tvRemove = dialog.findViewById(R.id.tvRemove);

            tvTotalAmount.setText(mContext.getResources().getString(R.string.rupee_symbol) + amount);
            // Each time the dialog opens, finalAmt is reset to the undiscounted amount, so a
            // discount from an earlier dialog is not charged again unless it is re-applied.
            finalAmt = Float.valueOf(String.valueOf(amount));

            tvApply.setOnClickListener(v -> {
                // An empty or whitespace-only code shows a "required" error on the input and makes
                // no request; a non-empty trimmed code clears the error and is sent to
                // checkCouponCode.
                if(etCode.getText().toString().trim().equalsIgnoreCase("")){
                    ipCode.setErrorEnabled(true);
                    ipCode.setError(mContext.getResources().getString(R.string.required_value));
                }else{
                    ipCode.setErrorEnabled(false);
                    ipCode.setError(null);
                    checkCouponCode(etCode.getText().toString().trim(),tvDiscount,tvRemove,tvApply,tvTotalAmount);
                }
            });

            // Remove restores the pre-coupon state: it clears the code and message, shows Apply
            // again, empties coupon_id and sets finalAmt and the displayed total back to amount.
            tvRemove.setOnClickListener(v -> {
                etCode.setText("");
                tvApply.setVisibility(View.VISIBLE);
                tvDiscount.setText("");
                tvDiscount.setVisibility(View.GONE);
                tvRemove.setVisibility(View.GONE);
                coupon_id = "";
                finalAmt = amount;
                tvTotalAmount.setText(mContext.getResources().getString(R.string.rupee_symbol) + amount);
            });

            tvCancel.setOnClickListener(v -> dialog.dismiss());

            tvPay.setOnClickListener(v -> {
                getOrderId();
            });

            dialog.show();
            dialog.setOnDismissListener(dialog1 -> {
            });

            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to validate a coupon for this course and user. The passed dialog views are
     * updated in place depending on whether the coupon is valid; a success flag other than 1
     * changes nothing.
     */
    private void checkCouponCode(String code, AppCompatTextView tvDiscount, AppCompatTextView tvRemove,
                                 AppCompatTextView tvApply, AppCompatTextView tvTotAmount) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            RetroClient retroClient = new RetroClient();
            Call<ApplyCouponResponse> call = retroClient.getApiService(mContext).checkCouponCode(getClientId(), course_id, code, client_user_id);
            call.enqueue(new Callback<ApplyCouponResponse>() {
                @Override
                public void onResponse(Call<ApplyCouponResponse> call, Response<ApplyCouponResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            // A valid coupon shows its message in green, stores its id for the
                            // order request, and swaps the Apply action for Remove.
                            if (response.body().getResult().getCouponStatus().equalsIgnoreCase("true")) {
                                tvDiscount.setTextColor(mContext.getResources().getColor(R.color.green));
                                tvDiscount.setText(response.body().getResult().getMessage());
                                tvDiscount.setVisibility(View.VISIBLE);
                                coupon_id = String.valueOf(response.body().getResult().getCouponId());
                                tvRemove.setVisibility(View.VISIBLE);
                                tvApply.setVisibility(View.GONE);

                                // The returned price is treated as the discount to subtract. With
                                // amount 500 and price "100", finalAmt becomes 400.0 and the total
                                // shows "400.0", without the rupee symbol used elsewhere. An empty
                                // price leaves finalAmt as it was.
                                if (!response.body().getResult().getPrice().equalsIgnoreCase("")) {
                                    float p1 = Float.valueOf(String.valueOf(amount));
                                    float p2 = Float.valueOf(response.body().getResult().getPrice());
                                    float p3 = p1 - p2;

                                    finalAmt = p3;
                                    tvTotAmount.setText(""+p3);
                                }
                            } else {
                                // A rejected coupon keeps the full amount and shows the server's
                                // message in red; Apply stays visible so another code can be
                                // tried.
                                finalAmt = amount;
                                tvDiscount.setTextColor(mContext.getResources().getColor(R.color.red));
                                tvDiscount.setText(response.body().getResult().getMessage());
                                tvDiscount.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<ApplyCouponResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * First step of a paid purchase. The server creates an order from course_id, the user,
     * coupon_id and finalAmt as text (for example "400.0"). On success flag 1, its gateway order
     * id and the course order id are passed to getRazorPayCredentials.
     */
    private void getOrderId() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            RetroClient retroClient = new RetroClient();
            Call<OrderIdResponse> call = retroClient.getApiService(mContext).createRazorpayCourseOrder(course_id, client_user_id, coupon_id, String.valueOf(finalAmt));
            call.enqueue(new Callback<OrderIdResponse>() {
                @Override
                public void onResponse(Call<OrderIdResponse> call, Response<OrderIdResponse> response) {
                    pbLoad.setVisibility(View.GONE);

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            getRazorPayCredentials(response.body().getResult().getOrderId(),response.body().getResult().getCourseOrderId());
                        }
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<OrderIdResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Filled from the inherited getProductionOrDevelopment before each credentials request and
     * sent as that request's only argument.
     */
    private String ProductionOrDevelopment;
    /**
     * Second step: fetches the gateway key for the selected environment, then hands it on to
     * startRazorPayPayment together with both order ids. Any other success flag stops the chain
     * without a message.
     */
    private void getRazorPayCredentials(String order_id, String course_order_id) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            RetroClient retroClient = new RetroClient();
            ProductionOrDevelopment = getProductionOrDevelopment();
            Call<RazorPayCredentialResponse> call = retroClient.getApiService(mContext).getRazorPayCredentials(ProductionOrDevelopment);
            call.enqueue(new Callback<RazorPayCredentialResponse>() {
                @Override
                public void onResponse(Call<RazorPayCredentialResponse> call, Response<RazorPayCredentialResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            startRazorPayPayment(response.body().getResult(), order_id, course_order_id);
                        }
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<RazorPayCredentialResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Opens the Checkout screen using the fetched key. The course name is read from the title view
     * that getCourseDetails filled. Exceptions while building the options or opening Checkout are
     * only logged.
     */
    public void startRazorPayPayment(Result result, String order_id, String course_order_id) {
        String courseName = this.tvCourseName.getText().toString().trim();
        // Saved here because the Checkout callbacks only return the gateway's ids, while the
        // status lookup also needs the server's course order id.
        courseOrderId = course_order_id;
        Checkout checkout = new Checkout();
        checkout.setKeyID(result.getKeyId());
        checkout.setImage(R.drawable.app_logo);
        final Activity activity = this;
        String value = getResources().getString(R.string.app_name);
        try {
            JSONObject options = new JSONObject();
            // Amounts are sent in the smallest currency unit, so finalAmt is multiplied by 100;
            // 400.0 rupees becomes 40000.0 paise.
            options.put("amount", finalAmt * 100);
            options.put("currency", "INR");
            options.put("name", value + " - Sample Academy");
            options.put("description", courseName);
            // Passing the server-created order id ties this payment to the order made in
            // getOrderId.
            options.put("order_id", order_id);
            checkout.open(activity, options);
        } catch (Exception e) {
            Log.e("TAG", "Error in starting Razorpay Checkout", e);
        }
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        String razorpay_order_id = paymentData.getOrderId();
        String razorpay_paymentid = paymentData.getPaymentId();
        String razorpay_payment_signature = paymentData.getSignature();
        showPaymentStatusPage(razorpay_order_id, "Please wait while your payment is being verified. You will be redirected automatically.");
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        Toast.makeText(this, "Order ID : " + paymentData.getOrderId() + "Payment ID : " + paymentData.getPaymentId() + "Signature : " + paymentData.getSignature(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Hides the course content and shows the loader with the given message while the server
     * fetches the order, using the gateway order id and the saved courseOrderId. With success flag
     * 1, the returned map is passed as a Serializable extra to ActivityPaymentStatus with
     * fromWhere "student_course". A network failure restores the content view.
     */
    public void showPaymentStatusPage(String order_id, String message) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            llMain.setVisibility(View.GONE);
            llLoader.setVisibility(View.VISIBLE);
            tvLoadingText.setText(message);
            RetroClient retroClient = new RetroClient();
            Call<SignUpAfterOtpResponse> call2 = retroClient.getApiService(mContext).fetchOrderByIDForCourse(order_id, courseOrderId);
            call2.enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1d) {
                        tvLoadingText.setVisibility(View.GONE);
                        llLoader.setVisibility(View.GONE);

                        Map<String, String> dataMap = response.body().getResult();
                        Intent intent = new Intent(ActivityStudentCourseDetail.this, ActivityPaymentStatus.class);
                        intent.putExtra("paymentMap", (Serializable) dataMap);
                        intent.putExtra("fromWhere", "student_course");
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    llMain.setVisibility(View.VISIBLE);
                    llLoader.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Unable to fetch details at the moment. Please try after some time.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Subscribes the user to a free course with course_id and client_user_id. On success flag 1 it
     * shows a toast, hides the buy button and closes this screen; any other flag only shows a
     * failure toast.
     */
    private void callSubscriptionApi() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            RetroClient retroClient = new RetroClient();
            Call<SuccessResponse> call = retroClient.getApiService(mContext).subscribeStudentToCourse(course_id, client_user_id);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            Utility.showToast(mContext,"Subscription successfull");
                            btnBuyNow.setVisibility(View.GONE);
                            finish();
                        }else{
                            Utility.showToast(mContext,"Subscription failed");
                        }
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
