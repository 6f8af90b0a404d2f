/*
 * Drives a multi-step course editor in which the admin enters tags, sections, a description with
 * an image or video, pricing and coupons, then picks batches and publishes the course. Each step
 * sends its data to the backend through an asynchronous Retrofit call; a successful callback hides
 * the current panel, shows the next one, and reveals edit icons that reopen earlier panels. When
 * the screen is opened to edit an existing course, getCourseDetails fills the shared lists and
 * works out the furthest completed step. Images and videos go to S3 in three stages: pick the
 * file, fetch upload keys, then upload. The resulting URLs wait in fields until the display-page
 * step sends them.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.abedelazizshe.lightcompressorlibrary.CompressionListener;
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.abedelazizshe.lightcompressorlibrary.VideoQuality;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.codekidlabs.storagechooser.StorageChooser;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AddCouponAdapter;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AddCoursePreRequisiteAdapter;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AddCourseTagAdapter;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AddSectionAdapter;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.SuccessResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.AddSectionResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.couponList.CouponResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.couponList.Result;
import com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail.CourseDetailResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail.SectionArray;
import com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail.TagArray;
import com.gardanex.ingenium.atomicstudycenter.Model.response.tagresponse.TagsResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.teachercourselist.CourseListResult;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.interfaces.CourseTagClick;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.File;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives callbacks from the tag and prerequisite adapters through CourseTagClick, and from the
 * coupon grid through ItemClickViewPositionListener. Most of its state is plain fields that the
 * click handler and the Retrofit callbacks share, all on the main thread.
 */
public class ActivityCreateWithInfo extends BaseActivity implements CourseTagClick, ItemClickViewPositionListener {

    @BindView(R.id.btnContinueBasicInfo) AppCompatButton btnContinueBasicInfo;
    @BindView(R.id.btnContinueSection) AppCompatButton btnContinueSection;
    @BindView(R.id.btnContinueDisplayImg) AppCompatButton btnContinueDisplayImg;
    @BindView(R.id.btnContinueCoupon) AppCompatButton btnContinueCoupon;
    @BindView(R.id.btnPublish) AppCompatButton btnPublish;
    @BindView(R.id.btnDelete) AppCompatButton btnDelete;
    @BindView(R.id.btnFinish) AppCompatButton btnFinish;
    @BindView(R.id.llBasicInfo) LinearLayout llBasicInfo;
    @BindView(R.id.llCourseTag) LinearLayout llCourseTag;
    @BindView(R.id.llSection) LinearLayout llSection;
    @BindView(R.id.llDisplayImg) LinearLayout llDisplayImg;
    @BindView(R.id.llCoupon) LinearLayout llCoupon;
    @BindView(R.id.llPublish) LinearLayout llPublish;
    @BindView(R.id.ivCourseImg) AppCompatImageView ivCourseImg;
    @BindView(R.id.tvDisplayImg) AppCompatTextView tvDisplayImg;
    @BindView(R.id.tvCourseVideo) AppCompatTextView tvCourseVideo;
    @BindView(R.id.ivAddVideo) AppCompatImageView ivAddVideo;
    @BindView(R.id.inputName) TextInputLayout inputName;
    @BindView(R.id.inputDescription) TextInputLayout inputDescription;
    @BindView(R.id.inputCoursePrice) TextInputLayout inputCoursePrice;
    @BindView(R.id.inputDiscountedPrice) TextInputLayout inputDiscountedPrice;
    @BindView(R.id.cbFree) CheckBox cbFree;
    @BindView(R.id.inputCode) TextInputLayout inputCode;
    @BindView(R.id.inputAmt) TextInputLayout inputAmt;
    @BindView(R.id.inputDiscountType) TextInputLayout inputDiscountType;
    @BindView(R.id.tvValidTill) AppCompatTextView tvValidTill;
    @BindView(R.id.rgValidTill) RadioGroup rgValidTill;
    @BindView(R.id.rbForever) RadioButton rbForever;
    @BindView(R.id.rbLimited) RadioButton rbLimited;
    @BindView(R.id.tvValidDate) AppCompatTextView tvValidDate;
    @BindView(R.id.tvNoOfCoupons) AppCompatTextView tvNoOfCoupons;
    @BindView(R.id.rgNoOfCoupon) RadioGroup rgNoOfCoupon;
    @BindView(R.id.rbUnlimited) RadioButton rbUnlimited;
    @BindView(R.id.rbSpecific) RadioButton rbSpecific;
    @BindView(R.id.etNoOfCoupon) AppCompatEditText etNoOfCoupon;
    @BindView(R.id.rvCourseTagList) RecyclerView rvCourseTagList;
    @BindView(R.id.tvAddMoreCourseTag) AppCompatTextView tvAddMoreCourseTag;
    @BindView(R.id.rvCoursePreRequisiteList) RecyclerView rvCoursePreRequisiteList;
    @BindView(R.id.tvAddMoreCoursePreRequisite) AppCompatTextView tvAddMoreCoursePreRequisite;
    @BindView(R.id.rvSectionList) RecyclerView rvSectionList;
    @BindView(R.id.tvAddSection) AppCompatTextView tvAddSection;
    @BindView(R.id.cvPrivacyPublish) CardView cvPrivacyPublish;
    @BindView(R.id.cvCourseDisplayPage) CardView cvCourseDisplayPage;
    @BindView(R.id.cvCreateContent) CardView cvCreateContent;
    @BindView(R.id.cvPricingPromotion) CardView cvPricingPromotion;
    @BindView(R.id.cvBasicInfo) CardView cvBasicInfo;
    @BindView(R.id.llAddCancel) LinearLayout llAddCancel;
    @BindView(R.id.etCode) TextInputEditText etCode;
    @BindView(R.id.etName) TextInputEditText etName;
    @BindView(R.id.etDescription) TextInputEditText etDescription;
    @BindView(R.id.etCoursePrice) TextInputEditText etCoursePrice;
    @BindView(R.id.etDiscountedPrice) TextInputEditText etDiscountedPrice;
    @BindView(R.id.etDiscountType) TextInputEditText etDiscountType;
    @BindView(R.id.etDiscountAmt) TextInputEditText etDiscountAmt;
    @BindView(R.id.rlMain) RelativeLayout rlMain;
    @BindView(R.id.ivBack) ImageButton ivBack;
    @BindView(R.id.tvAdd) AppCompatTextView tvAdd;
    @BindView(R.id.tvCancel) AppCompatTextView tvCancel;
    @BindView(R.id.llNewCoupon) LinearLayout llNewCoupon;
    @BindView(R.id.tvAddCoupon) AppCompatTextView tvAddCoupon;
    @BindView(R.id.tvHeading) AppCompatTextView tvHeading;
    @BindView(R.id.ivMenu) AppCompatImageView ivMenu;
    @BindView(R.id.rvCouponList) RecyclerView rvCouponList;
    @BindView(R.id.tvNoCoupon) AppCompatTextView tvNoCoupon;
    @BindView(R.id.ivBasicInfoEdit) AppCompatImageView ivBasicInfoEdit;
    @BindView(R.id.ivContent) AppCompatImageView ivContent;
    @BindView(R.id.ivCourseDisplay) AppCompatImageView ivCourseDisplay;
    @BindView(R.id.ivPricingPromotion) AppCompatImageView ivPricingPromotion;
    @BindView(R.id.ivPublish) AppCompatImageView ivPublish;
    @BindView(R.id.pbLoad) ProgressBar pbLoad;
    @BindView(R.id.tv_unselected) TextView tvUnselected;
    @BindView(R.id.tvDoneBatches) AppCompatTextView tvDoneBatches;
    @BindView(R.id.cb_select_all) CheckBox cbSelectAll;
    @BindView(R.id.tv_selected) TextView tvSelected;
    @BindView(R.id.ll_unselected_batch) LinearLayout llUnselectedBatch;
    @BindView(R.id.ll_selected_batch) LinearLayout llSelectedBatch;
    @BindView(R.id.sv_selected_batches) ScrollView svSelectedBatches;
    @BindView(R.id.cv_select_batches) CardView cvSelectBatches;
    @BindView(R.id.tvSelectBatches) AppCompatTextView tvSelectBatches;
    @BindView(R.id.cbShowWelcomeScreen) CheckBox cbShowWelcomeScreen;
    /**
     * Copied from cbShowWelcomeScreen just before the publish call and sent as the visibility
     * flag. Its initial true value is used only if publishing happens without that copy.
     */
    private boolean is_public = true;
    private Context mContext;
    private AddCourseTagAdapter tagAdapter;
    private AddCoursePreRequisiteAdapter preRequisiteAdapter;
    private AddSectionAdapter addSectionAdapter;
    private AddCouponAdapter addCouponAdapter;
    /**
     * The tag lists are shared by reference with their adapters, so methods here must change them
     * in place and then notify the adapter rather than replace them. Entries with an empty course
     * tag id have not been saved on the server yet.
     */
    private ArrayList<TagArray> preRequisiteList;
    private ArrayList<TagArray> courseTagList;
    /**
     * Holds tags the user removed in the adapters, as reported through onCourseTagItemadd. Only
     * entries that carry a server id are sent for deletion, and the list is emptied after a
     * successful save.
     */
    private ArrayList<TagArray> deleteList;
    private ArrayList<SectionArray> sectionList;
    /**
     * Taken from the "selection" intent extra. When true, the course already exists and its saved
     * data is loaded. When false, a blank form is shown with all edit icons hidden.
     */
    private boolean selection = false;
    private StorageChooser chooser;
    private String course_id = "";
    private String course_title = "";
    private String client_user_id = "";
    /**
     * Both URLs stay empty until an S3 upload completes. Continuing past the display step before
     * that sends empty strings for the image and video.
     */
    private String displayImgUrl = "";
    private String displayVideoUrl = "";
    /**
     * Only client_client_id gets the empty initial value. KEY and SECRET stay null until
     * getAwsCredentials stores the keys returned by the server, and uploadToS3 reads them from
     * these fields.
     */
    private String KEY, SECRET, client_client_id = "";
    /**
     * Each batch is an untyped Gson map, so ids arrive as Double and are stored in
     * selected_batch_id_array as strings such as "12.0". That string form is used for every add,
     * remove and contains check.
     */
    private ArrayList<Map> unselected_batch_list = new ArrayList<>();
    private ArrayList<Map> selected_batch_list = new ArrayList<>();
    private ArrayList<String> selected_batch_id_array = new ArrayList<>();
    /**
     * Holds "forever" or "limited" as the radio buttons switch, and noOfCoupon below holds
     * "unlimited" or "specific". callAddCouponApi turns each "limited" or "specific" value into
     * the actual date or count typed by the user.
     */
    private String validTill = "forever";
    private String noOfCoupon = "unlimited";
    private ArrayList<CourseListResult> data = new ArrayList<>();
    /**
     * The furthest completed stage of the course, "" or "1" to "5". It is worked out from the
     * loaded details and passed to showStep.
     */
    private String step = "";
    /**
     * Coupons of this course, bound to the coupon grid. onItemClick indexes into it by adapter
     * position, so it must stay in the same order as the adapter data.
     */
    private ArrayList<Result> couponList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapters must be created before getCourseDetails runs, because its callback calls
        // notifyDataSetChanged on them. Each setup method also adds one blank placeholder row to
        // its list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_course_info);
        ButterKnife.bind(this);
        mContext = this;
        preRequisiteList = new ArrayList<>();
        courseTagList = new ArrayList<>();
        sectionList = new ArrayList<>();
        deleteList = new ArrayList<>();
        if (preRequisiteList.size() > 0) {
            preRequisiteList.clear();
        }
        if (courseTagList.size() > 0) {
            courseTagList.clear();
        }
        if (sectionList.size() > 0) {
            sectionList.clear();
        }
        if (deleteList.size() > 0) {
            deleteList.clear();
        }
        // A null input type stops the soft keyboard from opening for the discount type field.
        etDiscountType.setInputType(InputType.TYPE_NULL);
        // If a key is missing, getString returns the default, which is the key name itself. In
        // that case the literal text "client_user_id" or "client_client_id" is sent to the API as
        // the id.
        SharedPreferences pref = mContext.getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = pref.getString("client_user_id", "client_user_id");
        client_client_id = pref.getString("client_client_id", "client_client_id");
        // Both extras are null if the caller leaves them out. In that case course_id is null in
        // every later request until getCourseDetails replaces it.
        course_id = getIntent().getStringExtra("course_id");
        course_title = getIntent().getStringExtra("course_title");
        selection = getIntent().getBooleanExtra("selection", false);
        tvHeading.setText(course_title);
        etName.setText(course_title);
        setCourseTagAdapter();
        setCoursePreRequisiteAdapter();
        setAddSectionAdapter();
        // Also runs again from onResume. On a fresh start both calls fire and two coupon requests
        // race, and whichever answers last fills couponList.
        getCouponOfCourseList();
        if (selection) {
            getCourseDetails();
        } else {
            ivBasicInfoEdit.setVisibility(View.GONE);
            ivContent.setVisibility(View.GONE);
            ivCourseDisplay.setVisibility(View.GONE);
            ivPricingPromotion.setVisibility(View.GONE);
            ivPublish.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the saved course and pushes its data into the form. Tags are split by type into the
     * two tag lists, and sections, description, prices and image are filled in. Each condition
     * that holds overwrites step with a higher value, so the last one met wins. For example, if
     * tags of both kinds exist, sections exist, the description and image are set and a price is
     * set, but there is no current batch, step ends as "4" and the coupon panel opens.
     */
    private void getCourseDetails() {
        String client_id = getClientId();
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService service = new RetroClient().getApiService(mContext);
            Call<CourseDetailResponse> call = service.getCourseDetails(course_id, client_id);
            call.enqueue(new Callback<CourseDetailResponse>() {
                @Override
                public void onResponse(@NonNull Call<CourseDetailResponse> call, @NonNull Response<CourseDetailResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    // A non-2xx response or an empty body leaves the form untouched and does not
                    // call showStep.
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            // The server's id and title replace the intent extras. Later calls
                            // therefore use the id as the server formats it.
                            course_id = String.valueOf(response.body().getResult().getCourseId());
                            course_title = response.body().getResult().getCourseTitle();
                            etName.setText(course_title);
                            // Only a non-empty tag array clears the lists. With no saved tags, the
                            // blank placeholder rows from onCreate stay in place.
                            if (response.body().getResult().getTagArray().size() > 0) {
                                if (courseTagList.size() > 0) {
                                    courseTagList.clear();
                                }
                                if (preRequisiteList.size() > 0) {
                                    preRequisiteList.clear();
                                }
                                // Any tag whose type is not "learning", compared ignoring case,
                                // goes to the prerequisite list.
                                for (int i = 0; i < response.body().getResult().getTagArray().size(); i++) {
                                    if (response.body().getResult().getTagArray().get(i).getTagType().equalsIgnoreCase("learning")) {
                                        courseTagList.add(response.body().getResult().getTagArray().get(i));
                                    } else {
                                        preRequisiteList.add(response.body().getResult().getTagArray().get(i));
                                    }
                                }
                                preRequisiteAdapter.notifyDataSetChanged();
                                tagAdapter.notifyDataSetChanged();
                                // Step "1" needs at least one tag of each type, so a course with
                                // only learning tags stays at step "".
                                if (courseTagList.size() > 0 && preRequisiteList.size() > 0) {
                                    step = "1";
                                }
                            }
                            // The blank placeholder section is removed here too. The list is then
                            // non-empty, so the tvAddSection check on its last element stays
                            // valid.
                            if (response.body().getResult().getSectionArray().size() > 0) {
                                if (sectionList.size() > 0) {
                                    sectionList.clear();
                                }
                                for (int i = 0; i < response.body().getResult().getSectionArray().size(); i++) {
                                    sectionList.add(response.body().getResult().getSectionArray().get(i));
                                }
                                addSectionAdapter.notifyDataSetChanged();
                                if (sectionList.size() > 0) {
                                    step = "2";
                                }
                            }
                            // Step "3" needs both a non-empty description and a non-empty display
                            // image. The description is shown only when both exist.
                            if (response.body().getResult().getCourseDescription() != null && !response.body().getResult().getCourseDescription().equalsIgnoreCase("") &&
                                    response.body().getResult().getCourseDisplayImage() != null && !response.body().getResult().getCourseDisplayImage().equalsIgnoreCase("")) {
                                etDescription.setText(response.body().getResult().getCourseDescription());
                                step = "3";
                            }
                            // Either price being non-null is enough for step "4". The + "" turns
                            // the numeric value into text for the field.
                            if (response.body().getResult().getDiscountPrice() != null) {
                                etDiscountedPrice.setText(response.body().getResult().getDiscountPrice() + "");
                                step = "4";
                            }
                            if (response.body().getResult().getCoursePrice() != null) {
                                etCoursePrice.setText(response.body().getResult().getCoursePrice() + "");
                                step = "4";
                            }
                            if (response.body().getResult().getCourseDisplayImage() != null && !response.body().getResult().getCourseDisplayImage().equalsIgnoreCase("")) {
                                // Both caches are skipped so that an image just replaced on the
                                // server is fetched again rather than shown stale.
                                PicassoProvider.get().load(response.body().getResult().getCourseDisplayImage())
                                        .placeholder(R.drawable.app_icon)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                                        .networkPolicy(NetworkPolicy.NO_CACHE)
                                        .error(R.drawable.app_icon)
                                        .into(ivCourseImg);
                            }
                            // A non-empty current batch list marks the course as published, which
                            // is step "5".
                            if (response.body().getResult().getCurrentBatch().size() > 0) {
                                step = "5";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This call sits outside the try block, so if parsing throws partway, the
                        // panel still opens at the highest step reached before the exception.
                        showStep(step);

                    }
                }

                @Override
                public void onFailure(@NonNull Call<CourseDetailResponse> call, @NonNull Throwable t) {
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
     * Shows exactly one step panel and the edit icons of the steps before it. For example, "3"
     * shows the display-image panel plus the basic-info and content icons. Any value not handled
     * here leaves visibility unchanged.
     */
    private void showStep(String step) {
        switch (step) {
            case "1":
                llBasicInfo.setVisibility(View.VISIBLE);
                llSection.setVisibility(View.GONE);
                llDisplayImg.setVisibility(View.GONE);
                llCoupon.setVisibility(View.GONE);
                llPublish.setVisibility(View.GONE);
                ivBasicInfoEdit.setVisibility(View.GONE);
                ivContent.setVisibility(View.GONE);
                ivCourseDisplay.setVisibility(View.GONE);
                ivPricingPromotion.setVisibility(View.GONE);
                ivPublish.setVisibility(View.GONE);
                break;
            case "2":
                llBasicInfo.setVisibility(View.GONE);
                llSection.setVisibility(View.VISIBLE);
                llDisplayImg.setVisibility(View.GONE);
                llCoupon.setVisibility(View.GONE);
                llPublish.setVisibility(View.GONE);
                ivBasicInfoEdit.setVisibility(View.VISIBLE);
                ivContent.setVisibility(View.GONE);
                ivCourseDisplay.setVisibility(View.GONE);
                ivPricingPromotion.setVisibility(View.GONE);
                ivPublish.setVisibility(View.GONE);
                break;
            case "3":
                llBasicInfo.setVisibility(View.GONE);
                llSection.setVisibility(View.GONE);
                llDisplayImg.setVisibility(View.VISIBLE);
                llCoupon.setVisibility(View.GONE);
                llPublish.setVisibility(View.GONE);
                ivBasicInfoEdit.setVisibility(View.VISIBLE);
                ivContent.setVisibility(View.VISIBLE);
                ivCourseDisplay.setVisibility(View.GONE);
                ivPricingPromotion.setVisibility(View.GONE);
                ivPublish.setVisibility(View.GONE);
                break;
            case "4":
                llBasicInfo.setVisibility(View.GONE);
                llSection.setVisibility(View.GONE);
                llDisplayImg.setVisibility(View.GONE);
                llCoupon.setVisibility(View.VISIBLE);
                llPublish.setVisibility(View.GONE);
                ivBasicInfoEdit.setVisibility(View.VISIBLE);
                ivContent.setVisibility(View.VISIBLE);
                ivCourseDisplay.setVisibility(View.VISIBLE);
                ivPricingPromotion.setVisibility(View.GONE);
                ivPublish.setVisibility(View.GONE);
                break;
            case "5":
                llBasicInfo.setVisibility(View.GONE);
                llSection.setVisibility(View.GONE);
                llDisplayImg.setVisibility(View.GONE);
                llCoupon.setVisibility(View.GONE);
                llPublish.setVisibility(View.VISIBLE);
                ivBasicInfoEdit.setVisibility(View.VISIBLE);
                ivContent.setVisibility(View.VISIBLE);
                ivCourseDisplay.setVisibility(View.VISIBLE);
                ivPricingPromotion.setVisibility(View.VISIBLE);
                ivPublish.setVisibility(View.GONE);
                break;
            // The empty string means nothing is complete yet, so only the basic-info panel shows.
            // This is the same layout as "1".
            case "":
                llBasicInfo.setVisibility(View.VISIBLE);
                llSection.setVisibility(View.GONE);
                llDisplayImg.setVisibility(View.GONE);
                llCoupon.setVisibility(View.GONE);
                llPublish.setVisibility(View.GONE);
                ivBasicInfoEdit.setVisibility(View.GONE);
                ivContent.setVisibility(View.GONE);
                ivCourseDisplay.setVisibility(View.GONE);
                ivPricingPromotion.setVisibility(View.GONE);
                ivPublish.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Asks for coupons at the coaching level, by client_client_id only. The fetched list only
     * decides whether the no-coupon label is shown, while setCouponAdapter binds couponList.
     */
    private void getCouponList() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService service = new RetroClient().getApiService(mContext);
            Call<CouponResponse> call = service.getCouponsOfCoaching(client_client_id);
            call.enqueue(new Callback<CouponResponse>() {
                @Override
                public void onResponse(@NonNull Call<CouponResponse> call, @NonNull Response<CouponResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        ArrayList<Result> list = new ArrayList<>();
                        list.addAll(response.body().getResult());
                        if (list.size() > 0) {
                            tvNoCoupon.setVisibility(View.GONE);
                            setCouponAdapter();
                        } else {
                            tvNoCoupon.setVisibility(View.VISIBLE);
                        }

                    }
                }

                @Override
                public void onFailure(@NonNull Call<CouponResponse> call, @NonNull Throwable t) {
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
     * Reloads coupons for this course, filtered by both the coaching id and course_id. It clears
     * couponList and refills it in place, then rebuilds the grid, or shows the no-coupon label
     * when the result is empty.
     */
    private void getCouponOfCourseList() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService service = new RetroClient().getApiService(mContext);
            Call<CouponResponse> call = service.getCouponsOfCourse(client_client_id, course_id);
            call.enqueue(new Callback<CouponResponse>() {
                @Override
                public void onResponse(@NonNull Call<CouponResponse> call, @NonNull Response<CouponResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        if (couponList.size() > 0) {
                            couponList.clear();
                        }
                        couponList.addAll(response.body().getResult());
                        if (couponList.size() > 0) {
                            tvNoCoupon.setVisibility(View.GONE);
                            setCouponAdapter();
                        } else {
                            tvNoCoupon.setVisibility(View.VISIBLE);
                        }

                    }
                }

                @Override
                public void onFailure(@NonNull Call<CouponResponse> call, @NonNull Throwable t) {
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
     * Builds a new adapter around couponList on every call. Scrolling is turned off in both
     * directions, so the grid never scrolls by itself.
     */
    private void setCouponAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        rvCouponList.setLayoutManager(layoutManager);
        addCouponAdapter = new AddCouponAdapter(mContext, couponList);
        rvCouponList.setAdapter(addCouponAdapter);
        addCouponAdapter.setClickListener(this);
    }

    /**
     * The seeded row has an empty name and id. This ensures the list always has a last element for
     * the tvAddSection check.
     */
    private void setAddSectionAdapter() {
        SectionArray sectionArray = new SectionArray();
        sectionArray.setSectionId("");
        sectionArray.setSectionName("");
        sectionList.add(sectionArray);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        rvSectionList.setLayoutManager(linearLayoutManager);
        // The adapter receives the same list object and the add-section view, along with the
        // course and user ids it needs.
        addSectionAdapter = new AddSectionAdapter(mContext, sectionList, course_id, client_user_id, tvAddSection);
        rvSectionList.setAdapter(addSectionAdapter);
    }

    /**
     * Seeds one blank "prerequisite" row and binds it. deleteList is handed to the adapter so that
     * removals can be reported back through onCourseTagItemadd.
     */
    private void setCoursePreRequisiteAdapter() {
        TagArray tagArray = new TagArray();
        tagArray.setTagName("");
        tagArray.setTagType("prerequisite");
        tagArray.setCourseTagId("");
        preRequisiteList.add(tagArray);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        rvCoursePreRequisiteList.setLayoutManager(linearLayoutManager);
        preRequisiteAdapter = new AddCoursePreRequisiteAdapter(mContext, preRequisiteList, tvAddMoreCoursePreRequisite, deleteList);
        rvCoursePreRequisiteList.setAdapter(preRequisiteAdapter);
        preRequisiteAdapter.setClickListener(this);
    }

    /**
     * Mirrors the prerequisite setup, with a "learning" type for the seeded row. Both adapters
     * share the same deleteList.
     */
    private void setCourseTagAdapter() {
        TagArray tagArray = new TagArray();
        tagArray.setTagName("");
        tagArray.setTagType("learning");
        tagArray.setCourseTagId("");
        courseTagList.add(tagArray);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        rvCourseTagList.setLayoutManager(layoutManager);
        tagAdapter = new AddCourseTagAdapter(mContext, courseTagList, tvAddMoreCourseTag, deleteList);
        rvCourseTagList.setAdapter(tagAdapter);
        tagAdapter.setClickListener(this);
    }

    /**
     * Handles every button, icon and radio button in the editor. Step buttons either call an API,
     * whose callback moves to the next panel, or switch panels directly.
     */
    @OnClick({R.id.btnContinueBasicInfo, R.id.btnContinueSection, R.id.btnContinueDisplayImg, R.id.tvAddCoupon,
            R.id.cbFree, R.id.btnContinueCoupon, R.id.btnFinish, R.id.btnPublish, R.id.ivAddVideo, R.id.ivBasicInfoEdit,
            R.id.ivContent, R.id.ivCourseDisplay, R.id.tvAddSection, R.id.rbUnlimited, R.id.rbSpecific, R.id.btnDelete,
            R.id.tvDisplayImg, R.id.tvCancel, R.id.tvAdd, R.id.rbForever, R.id.rbLimited, R.id.ivBack, R.id.ivCourseImg,
            R.id.tvValidDate, R.id.ivPricingPromotion, R.id.ivPublish, R.id.tvSelectBatches, R.id.tvDoneBatches})
    public void onClick(View view) {
        switch (view.getId()) {
            // Saving tags is the only way forward from basic info. The move to the sections panel
            // happens in that API callback, not here.
            case R.id.btnContinueBasicInfo:
                callCourseTagsAndPreRequisitesApi();
                break;
            // Moves to the display step without a server call. Sections are saved by the section
            // adapter rather than by this button.
            case R.id.btnContinueSection:
                llSection.setVisibility(View.GONE);
                llDisplayImg.setVisibility(View.VISIBLE);
                ivBasicInfoEdit.setVisibility(View.VISIBLE);
                ivContent.setVisibility(View.VISIBLE);
                ivCourseDisplay.setVisibility(View.GONE);
                ivPricingPromotion.setVisibility(View.GONE);
                ivPublish.setVisibility(View.GONE);
                break;
            case R.id.btnContinueDisplayImg:
                // Both checks are true only for a blank name after trimming, so any non-blank name
                // is accepted.
                if (etName.getText().toString().trim().length() == 0 && etName.getText().toString().trim().equalsIgnoreCase("")) {
                    inputName.setErrorEnabled(true);
                    inputName.setError(mContext.getResources().getString(R.string.required_value));
                } else {
                    callCourseDisplayPicture(displayImgUrl, displayVideoUrl);
                }

                break;
            // A free course sends the literal "free" as both price and discounted price. It also
            // clears both fields so that stale numbers stay out of the form.
            case R.id.btnContinueCoupon:
                if (cbFree.isChecked()) {
                    etCoursePrice.setText("");
                    etDiscountedPrice.setText("");
                    calladdCourseFeeApi("free", "free");
                } else {
                    if (etCoursePrice.getText().toString().trim().length() == 0 || etCoursePrice.getText().toString().trim().equalsIgnoreCase("")) {
                        inputCoursePrice.setError("Required field");
                        inputCoursePrice.setErrorEnabled(true);
                    } else if (etDiscountedPrice.getText().toString().trim().length() == 0 || etDiscountedPrice.getText().toString().trim().equalsIgnoreCase("")) {
                        inputDiscountedPrice.setError("Required field");
                        inputDiscountedPrice.setErrorEnabled(true);
                    } else {
                        // The discount must be strictly lower than the price. With 500 and 400 the
                        // fee is saved, while 500 and 500 only shows a toast. The comparison uses
                        // the trimmed text, but the untrimmed text is what gets sent.
                        if (Integer.parseInt(etCoursePrice.getText().toString().trim()) >
                                Integer.parseInt(etDiscountedPrice.getText().toString().trim())) {
                            calladdCourseFeeApi(etCoursePrice.getText().toString(), etDiscountedPrice.getText().toString());
                        } else {
                            Utility.showToast(mContext, "Discounted price should be less than course price");
                        }
                    }
                }
                break;
            // The welcome-screen checkbox is read at tap time, so is_public always matches the box
            // when the course is published.
            case R.id.btnPublish:
                is_public = cbShowWelcomeScreen.isChecked();
                callAssignCourseApi();
                break;
            case R.id.btnFinish:
                callCompleteCourseApi();
                break;
            // Deletes without asking for confirmation. deleteCourseApi closes the screen on any
            // HTTP response.
            case R.id.btnDelete:
                deleteCourseApi();
                break;
            // While free is checked, both price fields are cleared and disabled. Unchecking
            // enables them again but leaves them empty.
            case R.id.cbFree:
                if (cbFree.isChecked()) {
                    etCoursePrice.setText("");
                    etDiscountedPrice.setText("");
                    etCoursePrice.setEnabled(false);
                    etDiscountedPrice.setEnabled(false);
                } else {
                    etCoursePrice.setEnabled(true);
                    etDiscountedPrice.setEnabled(true);
                }
                break;
            // A new blank section is added only if the last row already has a name. For example,
            // with rows ["Intro", ""], the tap only shows a toast until the second row is named.
            case R.id.tvAddSection:
                int size = sectionList.size();
                if (sectionList.get(size - 1).getSectionName().equalsIgnoreCase("")) {
                    Utility.showToast(mContext, "Add previous section name first");
                } else {
                    SectionArray sectionArray = new SectionArray();
                    sectionArray.setSectionName("");
                    sectionArray.setSectionId("");
                    sectionList.add(sectionArray);
                    addSectionAdapter.notifyDataSetChanged();
                }
                break;
            // The radio buttons only record the choice. The date or count is read later, in
            // callAddCouponApi.
            case R.id.rbSpecific:
                noOfCoupon = "specific";
                break;
            case R.id.rbUnlimited:
                noOfCoupon = "unlimited";
                break;
            case R.id.rbForever:
                validTill = "forever";
                break;
            case R.id.rbLimited:
                validTill = "limited";
                break;
            case R.id.tvAdd:
                callAddCouponApi();
                break;
            case R.id.tvCancel:
                llNewCoupon.setVisibility(View.GONE);
                break;
            // Each edit icon reopens its own panel and shows the icons of the steps before it,
            // matching the layout that showStep uses for the same step.
            case R.id.ivBasicInfoEdit:
                llBasicInfo.setVisibility(View.VISIBLE);
                llSection.setVisibility(View.GONE);
                llDisplayImg.setVisibility(View.GONE);
                llCoupon.setVisibility(View.GONE);
                llPublish.setVisibility(View.GONE);
                ivBasicInfoEdit.setVisibility(View.GONE);
                ivContent.setVisibility(View.GONE);
                ivCourseDisplay.setVisibility(View.GONE);
                ivPricingPromotion.setVisibility(View.GONE);
                ivPublish.setVisibility(View.GONE);
                break;
            case R.id.ivContent:
                llBasicInfo.setVisibility(View.GONE);
                llSection.setVisibility(View.VISIBLE);
                llDisplayImg.setVisibility(View.GONE);
                llCoupon.setVisibility(View.GONE);
                llPublish.setVisibility(View.GONE);
                ivBasicInfoEdit.setVisibility(View.VISIBLE);
                ivContent.setVisibility(View.GONE);
                ivCourseDisplay.setVisibility(View.GONE);
                ivPricingPromotion.setVisibility(View.GONE);
                ivPublish.setVisibility(View.GONE);
                break;
            case R.id.ivCourseDisplay:
                llBasicInfo.setVisibility(View.GONE);
                llSection.setVisibility(View.GONE);
                llDisplayImg.setVisibility(View.VISIBLE);
                llCoupon.setVisibility(View.GONE);
                llPublish.setVisibility(View.GONE);
                ivBasicInfoEdit.setVisibility(View.VISIBLE);
                ivContent.setVisibility(View.VISIBLE);
                ivCourseDisplay.setVisibility(View.GONE);
                ivPricingPromotion.setVisibility(View.GONE);
                ivPublish.setVisibility(View.GONE);
                break;
            case R.id.ivPricingPromotion:
                llBasicInfo.setVisibility(View.GONE);
                llSection.setVisibility(View.GONE);
                llDisplayImg.setVisibility(View.GONE);
                llCoupon.setVisibility(View.VISIBLE);
                llPublish.setVisibility(View.GONE);
                ivBasicInfoEdit.setVisibility(View.VISIBLE);
                ivContent.setVisibility(View.VISIBLE);
                ivCourseDisplay.setVisibility(View.VISIBLE);
                ivPricingPromotion.setVisibility(View.GONE);
                ivPublish.setVisibility(View.GONE);
                break;
            case R.id.ivPublish:
                llBasicInfo.setVisibility(View.GONE);
                llSection.setVisibility(View.GONE);
                llDisplayImg.setVisibility(View.GONE);
                llCoupon.setVisibility(View.GONE);
                llPublish.setVisibility(View.VISIBLE);
                ivBasicInfoEdit.setVisibility(View.VISIBLE);
                ivContent.setVisibility(View.VISIBLE);
                ivCourseDisplay.setVisibility(View.VISIBLE);
                ivPricingPromotion.setVisibility(View.VISIBLE);
                ivPublish.setVisibility(View.GONE);
                break;
            case R.id.tvAddCoupon:
                llNewCoupon.setVisibility(View.VISIBLE);
                break;
            // Opens a single-file image picker. The selection listener is attached after show()
            // and only fires when the user picks a file.
            case R.id.ivCourseImg:
                chooser = new StorageChooser.Builder()
                        .disableMultiSelect()
                        .allowCustomPath(true)
                        .setType(StorageChooser.FILE_PICKER)
                        .filter(StorageChooser.FileType.IMAGES)
                        .withActivity(ActivityCreateWithInfo.this)
                        .withFragmentManager(getFragmentManager())
                        .withMemoryBar(true)
                        .build();
                chooser.show();
                // Shows the chosen bitmap at once as a preview, then starts the credential and
                // upload chain. The stored URL changes only after the upload completes.
                chooser.setOnSelectListener(path -> {
                    try {
                        if (path.equalsIgnoreCase("")) {
                            Utility.showToast(mContext, "Please select course image.");
                        } else {
                            File myFile = new File(path);
                            Bitmap myBitmap = BitmapFactory.decodeFile(myFile.getAbsolutePath());
                            ivCourseImg.setScaleType(ImageView.ScaleType.FIT_XY);
                            ivCourseImg.setImageBitmap(myBitmap);
                            // Takes the text from the last dot onward, so "/pics/cover.jpg" gives
                            // ".jpg". This extension is appended to the S3 object key.
                            String extension = path.substring(path.lastIndexOf("."));
                            getAwsCredentials(myFile, extension, "image");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvValidDate:
                Utility.datePicker(mContext, tvValidDate);
                break;
            case R.id.ivAddVideo:
                // If the permission is missing, this branch only requests it with code 123. The
                // video picker opens on a later tap made while the permission is granted.
                if (ContextCompat.checkSelfPermission(ActivityCreateWithInfo.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ActivityCreateWithInfo.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                } else {
                    chooser = new StorageChooser.Builder()
                            .disableMultiSelect()
                            .allowCustomPath(true)
                            .setType(StorageChooser.FILE_PICKER)
                            .filter(StorageChooser.FileType.VIDEO)
                            .withActivity(ActivityCreateWithInfo.this)
                            .withFragmentManager(getFragmentManager())
                            .withMemoryBar(true)
                            .build();
                    chooser.show();
                    chooser.setOnSelectListener(path -> {
                        File myFile = new File(path);
                        String extension = path.substring(path.lastIndexOf("."));
                        // Only ".mp4" files are accepted, ignoring case. Other files are rejected
                        // before compression starts.
                        if (extension.equalsIgnoreCase(".mp4")) {
                            // Whole kilobytes, rounded down: a file of 2,560,000 bytes shows
                            // "2500KB".
                            int file_size = Integer.parseInt(String.valueOf(myFile.length() / 1024));
                            Toast.makeText(getApplicationContext(), file_size + "KB", Toast.LENGTH_SHORT).show();
                            compressVideo(myFile, path, extension);
                        } else {
                            Utility.showToast(mContext, "File should be mp4");
                        }
                    });
                }
                break;
            // Closes the batch picker and brings back the five step cards. The selections stay in
            // the batch lists.
            case R.id.tvDoneBatches:
                cvSelectBatches.setVisibility(View.GONE);
                cvBasicInfo.setVisibility(View.VISIBLE);
                cvCreateContent.setVisibility(View.VISIBLE);
                cvCourseDisplayPage.setVisibility(View.VISIBLE);
                cvPricingPromotion.setVisibility(View.VISIBLE);
                cvPrivacyPublish.setVisibility(View.VISIBLE);
                break;
            // Reloads the coaching's batches every time the picker opens. Batches already selected
            // are left out of the unselected column.
            case R.id.tvSelectBatches:
                getAllBatches();
                cvSelectBatches.setVisibility(View.VISIBLE);
                cvBasicInfo.setVisibility(View.GONE);
                cvCreateContent.setVisibility(View.GONE);
                cvCourseDisplayPage.setVisibility(View.GONE);
                cvPricingPromotion.setVisibility(View.GONE);
                cvPrivacyPublish.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Creates a section on the server for the row at position. On success it writes the returned
     * section id into that row and refreshes only that row, which marks the row as saved.
     */
    private void callAddSectionToCourseApi(String addSection_name, String section_description, int position) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService service = new RetroClient().getApiService(mContext);
            Call<AddSectionResponse> call = service.addSectionToCourse(course_id, addSection_name, section_description, client_user_id);
            call.enqueue(new Callback<AddSectionResponse>() {
                @Override
                public void onResponse(@NonNull Call<AddSectionResponse> call, @NonNull Response<AddSectionResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            sectionList.get(position).setSectionId(String.valueOf(response.body().getSectionId()));
                            Utility.showToast(mContext, "Section added successfully");
                            addSectionAdapter.notifyItemChanged(position);
                        } else {
                            Utility.showToast(mContext, "Section not added");
                        }

                    }
                }

                @Override
                public void onFailure(@NonNull Call<AddSectionResponse> call, @NonNull Throwable t) {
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
     * Writes the compressed copy to the app cache as "<current millis><extension>". The unique
     * name keeps repeated picks from overwriting each other.
     */
    private void compressVideo(File myFile, String path, String extension) {
        String outputFile = new File(getCacheDir(), System.currentTimeMillis() + extension).getPath();
        VideoCompressor.start(path, outputFile, new CompressionListener() {
            // The dialog is created in onStart, and onSuccess and onFailure dismiss it. Those
            // callbacks therefore depend on onStart having run first.
            ProgressDialog progressDialog;

            @Override
            public void onStart() {
                // Compression start
                progressDialog = new ProgressDialog(ActivityCreateWithInfo.this);
                progressDialog.setMessage("Compressing..");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onSuccess() {
                // On Compression success
                progressDialog.dismiss();
                File file = new File(outputFile);
                int file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
                Toast.makeText(getApplicationContext(), file_size + "KB", Toast.LENGTH_SHORT).show();
                // Uploads the compressed file as a video. The upload key still uses the original
                // extension.
                getAwsCredentials(file, extension, "video");
            }

            @Override
            public void onFailure(String failureMessage) {
                // On failure the original file is uploaded
                progressDialog.dismiss();
                // If compression fails, the original uncompressed file is uploaded instead, so the
                // user still gets a video.
                getAwsCredentials(myFile, extension, "video");
                Toast.makeText(getApplicationContext(), "File not compressed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(float v) {

            }

            @Override
            public void onCancelled() {

            }
        }, VideoQuality.MEDIUM, false, false);
    }

    /**
     * Asks the server to delete course_id. Any HTTP response, successful or not, closes the screen
     * after a toast. Only a network failure keeps it open.
     */
    private void deleteCourseApi() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService service = new RetroClient().getApiService(mContext);
            Call<SuccessResponse> call = service.deleteCourse(course_id);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(@NonNull Call<SuccessResponse> call, @NonNull Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        Utility.showToast(mContext, "Course Deleted Successfully");
                    } else {
                        Utility.showToast(mContext, "Course Not Deleted");
                    }
                    finish();
                }

                @Override
                public void onFailure(@NonNull Call<SuccessResponse> call, @NonNull Throwable t) {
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
     * Reloads the coupon grid whenever the screen comes back, for example after returning from
     * ActivityCouponDetail.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getCouponOfCourseList();
    }

    /**
     * The keyboard is hidden after super.onBackPressed(). finish() ends the activity in either
     * case.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utility.hideKeyboard(this);
        finish();
    }

    /**
     * Fetches all batches of the coaching and rebuilds only the unselected column. The selected
     * column is kept, so choices survive reopening the picker.
     */
    private void getAllBatches() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            ApiService service = new RetroClient().getApiService(mContext);
            Call<ClassSubjectResponse> call = service.getAllBatchesOfCoaching(client_client_id);
            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(@NonNull Call<ClassSubjectResponse> call, @NonNull Response<ClassSubjectResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        unselected_batch_list = response.body().getResult();
                        llUnselectedBatch.removeAllViews();
                        for (int i = 0; i < unselected_batch_list.size(); i++) {
                            Map batch = unselected_batch_list.get(i);
                            // Gson gives numbers in untyped maps as Double, so an id of 12 becomes
                            // "12.0". It must match the format used in addUnselectedBatches and
                            // addSelectedBatches.
                            if (!selected_batch_id_array.contains(String.valueOf((Double) batch.get("client_batch_id")))) addUnselectedBatches(batch);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ClassSubjectResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Adds one tappable batch row to the unselected column. Tapping it moves the same map object
     * into the selected lists and the selected column.
     */
    public void addUnselectedBatches(Map batch) {
        View item_layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.object_select_batch, llUnselectedBatch, false);
        TextView tv = item_layout.findViewById(R.id.tv_batch_name);
        tv.setText((String) batch.get("batch_name"));
        llUnselectedBatch.addView(item_layout);
        // Removal from unselected_batch_list uses map equality, so the same batch map must be in
        // both lists.
        item_layout.setOnClickListener((View v) -> {
            selected_batch_id_array.add(String.valueOf((Double) batch.get("client_batch_id")));
            selected_batch_list.add(batch);
            unselected_batch_list.remove(batch);
            llUnselectedBatch.removeView(item_layout);
            addSelectedBatches(batch);
        });
        // The counter text is refreshed here and in addSelectedBatches, so it follows every move
        // in either direction.
        tvSelected.setText(selected_batch_list.size() + getActivityText("selected"));
    }

    /**
     * Adds a tinted row to the selected column. Tapping it removes the id and the map from the
     * selected lists and puts the batch back in the unselected column.
     */
    public void addSelectedBatches(Map batch) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.object_select_batch, llSelectedBatch, false);
        TextView tv = view.findViewById(R.id.tv_batch_name);
        tv.setText((String) batch.get("batch_name"));
        // Tinting the background drawable needs API 21 or later. Older versions get a flat
        // background color instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv.getBackground().setTint(getVariantThreeColor());
        } else {
            tv.setBackgroundColor(getVariantThreeColor());
        }
        llSelectedBatch.addView(view);
        view.setOnClickListener((View v) -> {
            selected_batch_id_array.remove(String.valueOf((Double) batch.get("client_batch_id")));
            unselected_batch_list.add(batch);
            selected_batch_list.remove(batch);
            llSelectedBatch.removeView(view);
            addUnselectedBatches(batch);
        });
        // The scroll is posted so that it runs after the new row is laid out. This keeps the
        // newest selection in view.
        svSelectedBatches.post(() -> svSelectedBatches.fullScroll(View.FOCUS_DOWN));
        tvSelected.setText(selected_batch_list.size() + getActivityText("selected"));
    }

    /**
     * Publishes the course to the selected batches, sending the visibility flag read from the
     * welcome-screen checkbox.
     */
    private void callAssignCourseApi() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService service = new RetroClient().getApiService(mContext);
            // Turns the ids into a JSON array of strings, for example ["12.0","15.0"]. No batches
            // gives "[]".
            String batch_array = new Gson().toJson(selected_batch_id_array, new TypeToken<ArrayList<String>>() {
            }.getType());
            Call<SuccessResponse> call = service.assignCourse(course_id, client_user_id, is_public, batch_array);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(@NonNull Call<SuccessResponse> call, @NonNull Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        Utility.showToast(mContext, "Course Published");
                    } else {
                        Utility.showToast(mContext, "Course Not Published");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SuccessResponse> call, @NonNull Throwable t) {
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
     * Marks the course complete. On success it shows all edit icons and closes the screen, and on
     * failure it stays open with a toast.
     */
    private void callCompleteCourseApi() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService service = new RetroClient().getApiService(mContext);
            Call<SuccessResponse> call = service.completeCourse(course_id);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(@NonNull Call<SuccessResponse> call, @NonNull Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        llPublish.setVisibility(View.GONE);
                        ivBasicInfoEdit.setVisibility(View.VISIBLE);
                        ivContent.setVisibility(View.VISIBLE);
                        ivCourseDisplay.setVisibility(View.VISIBLE);
                        ivPricingPromotion.setVisibility(View.VISIBLE);
                        ivPublish.setVisibility(View.VISIBLE);
                        finish();
                    } else {
                        Utility.showToast(mContext, "Something went wrong");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SuccessResponse> call, @NonNull Throwable t) {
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
     * Saves the two fee values, numbers or "free". On success it opens the publish panel and shows
     * the first four edit icons.
     */
    private void calladdCourseFeeApi(String price, String discounted_price) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService service = new RetroClient().getApiService(mContext);
            Call<SuccessResponse> call = service.addCourseFee(course_id, price, discounted_price);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(@NonNull Call<SuccessResponse> call, @NonNull Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        llCoupon.setVisibility(View.GONE);
                        llPublish.setVisibility(View.VISIBLE);
                        ivBasicInfoEdit.setVisibility(View.VISIBLE);
                        ivContent.setVisibility(View.VISIBLE);
                        ivCourseDisplay.setVisibility(View.VISIBLE);
                        ivPricingPromotion.setVisibility(View.VISIBLE);
                        ivPublish.setVisibility(View.GONE);
                    } else {
                        Utility.showToast(mContext, "Course fee not added");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SuccessResponse> call, @NonNull Throwable t) {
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
     * Builds the coupon from the form. The expiry and the count become either their literal choice
     * words or the user's values, and on success the course coupons are reloaded.
     */
    private void callAddCouponApi() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService service = new RetroClient().getApiService(mContext);
            String valid_till = validTill, no_of_coupon = noOfCoupon;
            // A "limited" expiry is read as yyyy-MM-dd and sent in Timestamp.toString form at
            // local midnight, ending in "00:00:00.0". If parsing fails, the literal "limited" is
            // sent.
            if (validTill.equalsIgnoreCase("limited")) {
                String date_time = tvValidDate.getText().toString().trim();
                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date datee = sdfDate.parse(date_time);
                    Timestamp ts = new Timestamp(datee.getTime());
                    valid_till = String.valueOf(ts);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // For "specific", the trimmed count text is sent unchanged, so an empty field sends an
            // empty string.
            if (noOfCoupon.equalsIgnoreCase("specific")) {
                no_of_coupon = etNoOfCoupon.getText().toString().trim();
            }
            Call<SuccessResponse> call = service.addCoupon(etCode.getText().toString().trim(), etDiscountAmt.getText().toString().trim(),
                    valid_till, no_of_coupon, client_user_id);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(@NonNull Call<SuccessResponse> call, @NonNull Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            Utility.showToast(mContext, "Coupon added successfully");
                            getCouponOfCourseList();
                        } else {
                            Utility.showToast(mContext, "Coupon not added");
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SuccessResponse> call, @NonNull Throwable t) {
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
     * First stage of every upload. It fetches upload keys from the backend, stores them in KEY and
     * SECRET, and then calls uploadToS3, which reads those fields.
     */
    private void getAwsCredentials(File myFile, String extension, String select) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService service = new RetroClient().getApiService(this);
            Call<SignUpResponse> call = service.getAwsCredentials();
            call.enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(@NonNull Call<SignUpResponse> call, @NonNull Response<SignUpResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (!(response.isSuccessful() && response.body() != null)) {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        return;
                    }
                    // Both values are cast to String from an untyped result map. A missing entry
                    // leaves the field null, and uploadToS3 then builds credentials from it.
                    KEY = (String) response.body().getResult().get("key");
                    SECRET = (String) response.body().getResult().get("secret");
                    try {
                        // Exceptions thrown while the upload is being set up are caught here and
                        // shown as an upload error toast.
                        uploadToS3(myFile, extension, select);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SignUpResponse> call, @NonNull Throwable t) {
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Uploads the file under "<environment>/<object key>". On COMPLETED it stores the public URL
     * in the field chosen by select, where "video" means video and anything else means image.
     * callCourseDisplayPicture later sends that field.
     */
    public void uploadToS3(File f, String extension, String select) {
        pbLoad.setVisibility(View.VISIBLE);
        // The AWSMobileClient configuration is used when building the TransferUtility below, so it
        // must be initialized first.
        AWSMobileClient.getInstance().initialize(this).execute();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The object key joins the client id, the user id, a second-resolution timestamp and the
        // extension. Two uploads by the same user within the same second would produce the same
        // key.
        String fileNameKey = getClientId() + client_user_id + timeStamp + extension;
        // The public URL is built by hand from the endpoint string, the bucket path segment, the
        // environment folder and the key. It has to match the key passed to upload() below.
        String url = getString(R.string.s3_endpoint) + "/example-userfiles-bucket/" + getProductionOrDevelopment() + "/" + fileNameKey;
        AWSCredentials awsCredentials = new BasicAWSCredentials(KEY, SECRET);
        AmazonS3Client s3Client = new AmazonS3Client(awsCredentials);
        TransferUtility transferUtility = TransferUtility.builder()
                .context(this)
                .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                .s3Client(s3Client)
                .build();
        s3Client.setEndpoint(getString(R.string.s3_endpoint));
        // The upload starts as soon as this call runs. The listener is attached right after, and
        // only state changes reported after that reach it.
        TransferObserver observer = transferUtility.upload(getProductionOrDevelopment() + "/" + fileNameKey, f);
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState transferState) {
                pbLoad.setVisibility(View.GONE);
                if (TransferState.COMPLETED == transferState) {
                    if (select.equalsIgnoreCase("video")) {
                        displayVideoUrl = url;
                    } else {
                        displayImgUrl = url;
                    }
                    Utility.showToast(mContext, "Image added successfully");
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onError(int id, Exception ex) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
            }
        });
        observer.getState();
    }

    /**
     * Saves the name, description and media URLs. Only a success flag of 1 opens the pricing
     * panel; any other flag shows a toast and keeps the current panel.
     */
    private void callCourseDisplayPicture(String imgUrl, String videoUrl) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService service = new RetroClient().getApiService(mContext);
            // The name is sent trimmed and the description as typed. Empty URLs mean that no
            // upload finished for that media type.
            Call<SuccessResponse> call = service.changeCourseDisplayPicture(course_id, etName.getText().toString().trim(),
                    etDescription.getText().toString(), imgUrl, videoUrl);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(@NonNull Call<SuccessResponse> call, @NonNull Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            llDisplayImg.setVisibility(View.GONE);
                            llCoupon.setVisibility(View.VISIBLE);
                            ivBasicInfoEdit.setVisibility(View.VISIBLE);
                            ivContent.setVisibility(View.VISIBLE);
                            ivCourseDisplay.setVisibility(View.VISIBLE);
                            ivPricingPromotion.setVisibility(View.GONE);
                            ivPublish.setVisibility(View.GONE);
                        } else {
                            Utility.showToast(mContext, "Image not added");
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SuccessResponse> call, @NonNull Throwable t) {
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
     * Sends every learning tag and prerequisite, including blank placeholder rows, as one JSON
     * array, together with the tags to delete. The server's tag list then replaces both local
     * lists.
     */
    private void callCourseTagsAndPreRequisitesApi() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService service = new RetroClient().getApiService(mContext);
            // Learning tags come before prerequisites in the array, but the server response is
            // split again by tag type rather than by position.
            ArrayList<TagArray> all_tags = new ArrayList<>();
            all_tags.addAll(courseTagList);
            all_tags.addAll(preRequisiteList);
            String tag_list = new Gson().toJson(all_tags, new TypeToken<ArrayList<TagArray>>() {
            }.getType());
            ArrayList<TagArray> delete_list = new ArrayList<>();
            // Rows without a server id never existed remotely, so they are left out of the delete
            // request.
            for (int i = 0; i < deleteList.size(); i++) {
                if (!deleteList.get(i).getCourseTagId().equalsIgnoreCase("")) {
                    delete_list.add(deleteList.get(i));
                }
            }
            String deleteTags = new Gson().toJson(delete_list, new TypeToken<ArrayList<TagArray>>() {
            }.getType());
            Call<TagsResponse> call = service.addCourseTagsAndPreRequisites(course_id, tag_list, deleteTags, client_user_id);
            call.enqueue(new Callback<TagsResponse>() {
                @Override
                public void onResponse(@NonNull Call<TagsResponse> call, @NonNull Response<TagsResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (Objects.requireNonNull(response.body()).getSuccess() == 1) {
                            // When the returned array is empty, the local lists and the delete
                            // list are kept as they were, but the panel still moves on to
                            // sections.
                            if (response.body().getResult().getTagArray().size() > 0) {
                                if (courseTagList.size() > 0) {
                                    courseTagList.clear();
                                }
                                if (preRequisiteList.size() > 0) {
                                    preRequisiteList.clear();
                                }
                                if (deleteList.size() > 0) {
                                    deleteList.clear();
                                }
                                for (int i = 0; i < response.body().getResult().getTagArray().size(); i++) {
                                    if (response.body().getResult().getTagArray().get(i).getTagType().equalsIgnoreCase("learning")) {
                                        courseTagList.add(response.body().getResult().getTagArray().get(i));
                                    } else {
                                        preRequisiteList.add(response.body().getResult().getTagArray().get(i));
                                    }
                                }
                                preRequisiteAdapter.notifyDataSetChanged();
                                tagAdapter.notifyDataSetChanged();
                                if (courseTagList.size() > 0 && preRequisiteList.size() > 0) {
                                    step = "1";
                                }
                            }
                            // This panel change runs whenever the success flag is 1. The step
                            // value set above is not passed to showStep here.
                            llBasicInfo.setVisibility(View.GONE);
                            llSection.setVisibility(View.VISIBLE);
                            ivBasicInfoEdit.setVisibility(View.VISIBLE);
                            ivContent.setVisibility(View.GONE);
                            ivCourseDisplay.setVisibility(View.GONE);
                            ivPricingPromotion.setVisibility(View.GONE);
                            ivPublish.setVisibility(View.GONE);
                        } else {
                            Utility.showToast(mContext, "Data not added");
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<TagsResponse> call, @NonNull Throwable t) {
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
     * Called by a tag adapter when a row's name is confirmed. It copies the adapter's delete list
     * into the activity, copies the name into the activity's own row, and then appends a new blank
     * row of the same type.
     */
    @Override
    public void onCourseTagItemadd(int position, ArrayList<TagArray> tag_list, String tag_prerequisite, ArrayList<TagArray> deleteList) {
        try {
            if (this.deleteList.size() > 0) {
                this.deleteList.clear();
            }
            // The activity's list is cleared before the copy, so it always ends up equal to the
            // list just reported by the adapter.
            this.deleteList.addAll(deleteList);
            if (tag_prerequisite.equalsIgnoreCase("tag")) {
                try {
                    // Each step has its own try block, so a failure here, such as a bad position,
                    // still lets the blank row be appended.
                    courseTagList.get(position).setTagName(tag_list.get(position).getTagName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For example, confirming row 0 of a one-row list makes the list two rows long and
                // refreshes index 1.
                try {
                    TagArray tagArray = new TagArray();
                    tagArray.setTagName("");
                    tagArray.setTagType("learning");
                    tagArray.setCourseTagId("");
                    courseTagList.add(tagArray);
                    tagAdapter.notifyItemChanged(position + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    preRequisiteList.get(position).setTagName(tag_list.get(position).getTagName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    TagArray tagArray = new TagArray();
                    tagArray.setTagName("");
                    tagArray.setTagType("prerequisite");
                    tagArray.setCourseTagId("");
                    preRequisiteList.add(tagArray);
                    preRequisiteAdapter.notifyItemChanged(position + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any value other than "tag" adds to the prerequisite list. The whole list is refreshed, not
     * just the new row.
     */
    @Override
    public void onCourseTagNewItemadd(String tag_prerequisite) {
        if (tag_prerequisite.equalsIgnoreCase("tag")) {
            TagArray tagArray = new TagArray();
            tagArray.setTagName("");
            tagArray.setTagType("learning");
            tagArray.setCourseTagId("");
            courseTagList.add(tagArray);
            tagAdapter.notifyDataSetChanged();
        } else {
            TagArray tagArray = new TagArray();
            tagArray.setTagName("");
            tagArray.setTagType("prerequisite");
            tagArray.setCourseTagId("");
            preRequisiteList.add(tagArray);
            preRequisiteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the coupon detail screen with the clicked coupon's id and its status from couponList.
     * onResume reloads the grid when the user comes back.
     */
    @Override
    public void onItemClick(int position, String coupon_id) {
        Intent intent = new Intent(this, ActivityCouponDetail.class);
        intent.putExtra("coupon_id", coupon_id);
        intent.putExtra("status", couponList.get(position).getStatus());
        startActivity(intent);
    }
}
