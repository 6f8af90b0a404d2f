/*
 * Shows a course's sections in a list. On view creation it checks the network, then requests the
 * course details for the course and client ids given to the constructor. The course image goes
 * into the host's image view, and the sections fill the list through a LectureListAdapter. The
 * adapter also gets the host's player, document text and document layout, so a row tap acts on
 * views that the host activity owns. With no network a toast is shown and no request is made; a
 * failed request hides the progress bar and shows a toast.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Adapter.LectureListAdapter;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail.CourseDetailResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail.SectionArray;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.potyvideo.library.AndExoPlayerView;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lectures tab of ActivityPurchasedCourse: the course's sections, each opening its content into
 * the host's player and document views.
 */
public class FragmentLectures extends Fragment {
    private String course_id, client_id;
    private AppCompatTextView tvOpenDoc;
    private AppCompatImageView ivCourse;
    private AndExoPlayerView andExoPlayerView;
    private RelativeLayout rlDoc;
    private RecyclerView rvLectures;
    private ProgressBar pbLoad;
    private Context mContext;
    /**
     * The adapter is handed this same list. It is cleared and refilled on every successful
     * response, so the fragment holds at most one copy of the sections.
     */
    private final ArrayList<SectionArray> sectionList = new ArrayList<>();

    /**
     * The host's views are kept as given and passed on to the adapter. The fragment never inflates
     * or lays them out.
     */
    public FragmentLectures(String course_id, String client_id, AppCompatTextView tvOpenDoc, AppCompatImageView ivCourse,
                            AndExoPlayerView andExoPlayerView, RelativeLayout rlDoc) {
        this.course_id = course_id;
        this.client_id = client_id;
        this.tvOpenDoc = tvOpenDoc;
        this.ivCourse = ivCourse;
        this.andExoPlayerView = andExoPlayerView;
        this.rlDoc = rlDoc;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lectures, container, false);
        // The context is taken here, before getCourseDetails, because the request, its toasts and
        // the adapter all use it.
        mContext = getContext();
        rvLectures = view.findViewById(R.id.rvLectures);
        pbLoad = view.findViewById(R.id.pbLoad);
        // The layout manager is set now, while the adapter is only attached later, when the
        // response arrives.
        rvLectures.setLayoutManager(new LinearLayoutManager(mContext));
        getCourseDetails();
        return view;
    }

    private void getCourseDetails() {
        // When there is no network, the progress bar is never shown and the list stays empty.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).getCourseDetails(course_id, client_id).enqueue(new Callback<CourseDetailResponse>() {
                @Override
                public void onResponse(Call<CourseDetailResponse> call, Response<CourseDetailResponse> response) {
                    // The bar is hidden before the checks, so it goes away even when the body is
                    // unusable or the fragment has been detached.
                    pbLoad.setVisibility(View.GONE);
                    // isAdded guards the getActivity() cast below. A response that arrives after
                    // the fragment is detached is ignored.
                    if (response.isSuccessful() && response.body() != null && isAdded()) {
                        String image = response.body().getResult().getCourseDisplayImage();
                        // With a null or empty image URL, the host's image view keeps what it had.
                        // Picasso shows app_icon both while loading and on error.
                        if (image != null && !image.equalsIgnoreCase("")) {
                            PicassoProvider.get().load(image).placeholder(R.drawable.app_icon).error(R.drawable.app_icon).into(ivCourse);
                        }
                        // Clearing first stops a second load from appending the sections twice.
                        sectionList.clear();
                        sectionList.addAll(response.body().getResult().getSectionArray());
                        // The host must be a BaseActivity, because its production-or-development
                        // flag is read here for the adapter.
                        rvLectures.setAdapter(new LectureListAdapter(mContext, sectionList, response.body().getResult().getCourseType(),
                                tvOpenDoc, ((BaseActivity) getActivity()).getProductionOrDevelopment(), andExoPlayerView, rlDoc));
                    }
                }

                @Override
                public void onFailure(Call<CourseDetailResponse> call, Throwable t) {
                    // On failure the list keeps whatever it showed before, and only the generic
                    // failure toast is shown.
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
