/*
 * Lists the content items of a course section (tests and files) and drives a preview area that the
 * hosting screen owns and that every row shares: one open-document view, one document panel and
 * one video player. A tap on a row first notifies the optional ContentItemSelection listener. If
 * the row is a test, the tap then asks the server for the student's test status. If it is a video,
 * the tap shows the player, and any other file shows the document panel. The tap also gives the
 * shared tvOpenDoc view that row's open action, so tvOpenDoc does nothing until some row has been
 * tapped. getTestStatus takes the server's answer and either opens the already-submitted homework
 * behind a dialog or starts a new attempt.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.response.contentList.Result;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityHomeWorkAttempt;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ContentItemSelection;
import com.potyvideo.library.AndExoPlayerView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseSectionContentAdapter extends RecyclerView.Adapter<PurchaseSectionContentAdapter.ViewHolder> {
    /**
     * Built once from the constructor's context and reused for every row that is inflated.
     */
    private LayoutInflater mInflater;
    private ContentItemSelection mClickListener;
    /**
     * Backing list, held by reference; positions in the list are row positions.
     */
    private ArrayList<Result> contentList;
    private Context mContext;
    /**
     * The open-document view, the document panel and the video player below are owned by the
     * caller and shared by every row, so each tap overwrites what the previous tap set on them.
     */
    private AppCompatTextView tvOpenDoc;
    private RelativeLayout rlDoc;
    private AndExoPlayerView andExoPlayerView;
    /**
     * Passed unchanged as the last argument of the test-status request.
     */
    private String productionOrDevelopment;

    // data is passed into the constructor
    public PurchaseSectionContentAdapter(Context mContext, ArrayList<Result> contentList,
                                         AppCompatTextView tvOpenDoc, String productionOrDevelopment, AndExoPlayerView andExoPlayerView, RelativeLayout rlDoc) {
        this.mContext = mContext;
        this.contentList = contentList;
        this.tvOpenDoc = tvOpenDoc;
        this.productionOrDevelopment = productionOrDevelopment;
        this.andExoPlayerView = andExoPlayerView;
        this.rlDoc = rlDoc;
        this.mInflater = LayoutInflater.from(mContext);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_student_section_content, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        // clearViews has an empty body, so this call changes nothing on a recycled row.
        holder.clearViews();
        // Rows are numbered from 1, so position 0 shows "1." and position 4 shows "5.".
        holder.tvno.setText((position + 1) + ".");
        holder.tvContentTitle.setText(contentList.get(position).getName());
        // The comparison ignores case, so a content type of "TEST" or "Test" also shows the test
        // type, and any other value shows the file type.
        if (contentList.get(position).getContentType().equalsIgnoreCase("test")){
            holder.tvContentType.setText("Type: " + contentList.get(position).getTestType());
        }else{
            holder.tvContentType.setText("Type: " + contentList.get(position).getFileType());
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return contentList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvContentTitle, tvContentType, tvno;
        View.OnClickListener openDoc;
        // The position of this row's last tap, which openDoc opens even once the row is rebound.
        int tappedPosition;

        ViewHolder(View itemView) {
            super(itemView);
            tvContentTitle = (AppCompatTextView) itemView.findViewById(R.id.tvContentTitle);
            tvContentType = (AppCompatTextView) itemView.findViewById(R.id.tvContentType);
            tvno = (AppCompatTextView) itemView.findViewById(R.id.tvno);
            itemView.setOnClickListener(this);

            // The single tvOpenDoc view is shared by all rows: only a tap on a row hands it that
            // row's open action (onClick below).
            openDoc = new View.OnClickListener() {
                // Reads tappedPosition rather than an adapter position because this listener sits
                // on tvOpenDoc, which belongs to no row.
                @Override
                public void onClick(View view) {
                    if(contentList.get(tappedPosition)
                            .getContentType().equalsIgnoreCase("test")){
                        getTestStatus(String.valueOf(contentList.get(tappedPosition).getId())
                                , contentList.get(tappedPosition).getTestType()
                                , contentList.get(tappedPosition).getLanguageType()
                                , contentList.get(tappedPosition).getName());
                    }else{
                        // Files open in ActivityShowAttachment with the link, name and file type
                        // as extras, the same values the row tap reports to the listener.
                        Intent intent = new Intent(mContext, ActivityShowAttachment.class);
                        intent.putExtra("attachment_url", contentList.get(tappedPosition).getFileLink());
                        intent.putExtra("attachment_name", contentList.get(tappedPosition).getName());
                        intent.putExtra("type", contentList.get(tappedPosition).getFileType());
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity run when mContext is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            };

        }

        public void clearViews() { }

        @Override
        public void onClick(View view) {
            // The position must be stored before tvOpenDoc gets openDoc, because openDoc reads it
            // later.
            tappedPosition = getAdapterPosition();
            tvOpenDoc.setOnClickListener(openDoc);
            // The external listener is optional and is told about the tap before the adapter's own
            // handling. It receives the position, the file link and the file type.
            if (mClickListener != null){
                mClickListener.onContentItemClick(getAdapterPosition(),
                        contentList.get(getAdapterPosition()).getFileLink(),
                        contentList.get(getAdapterPosition()).getFileType());
            }
            // A test row sends the status request right away, without waiting for a tap on
            // tvOpenDoc, and leaves the preview area unchanged.
            if (contentList.get(getAdapterPosition())
                    .getContentType().equalsIgnoreCase("test")){
                getTestStatus(String.valueOf(contentList.get(getLayoutPosition()).getId())
                        , contentList.get(getLayoutPosition()).getTestType()
                        , contentList.get(getLayoutPosition()).getLanguageType()
                        , contentList.get(getLayoutPosition()).getName());
            }else {
                if (contentList.get(getAdapterPosition())
                        .getFileType().equalsIgnoreCase("video")) {
                    // Video rows hide the document panel and show the player, so only one of the
                    // two is visible at a time.
                    rlDoc.setVisibility(View.INVISIBLE);
                    andExoPlayerView.setVisibility(View.VISIBLE);
                    // The extension is the text from the last "." onward, so "lesson.MP4" gives
                    // ".MP4". That value passes the case-insensitive check, and the player gets
                    // the link as its source.
                    String extension = contentList.get(getAdapterPosition())
                            .getFileLink()
                            .substring(contentList.get(getAdapterPosition()).getFileLink()
                            .lastIndexOf("."));
                    // A video whose link has any other extension still makes the player visible,
                    // but the player gets no new source.
                    if (extension.equalsIgnoreCase(".mp4")) {
                        andExoPlayerView.setSource(contentList.get(getAdapterPosition()).getFileLink());
                    }
                } else {
                    // Non-video files reverse the visibility. The player is only hidden; nothing
                    // here stops it.
                    rlDoc.setVisibility(View.VISIBLE);
                    andExoPlayerView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * Looks up whether the stored user has already attempted the test, then either shows a dialog
     * that leads to the submitted homework or starts a new attempt. test_id goes into the request,
     * and every argument is passed on as an intent extra.
     */
    private void getTestStatus(String test_id, String testType, String languageType, String testName) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // When nothing is stored, each lookup falls back to its own key name, and that fallback
        // string is what gets sent and passed on.
        String client_user_id = sharedPreferences.getString("client_user_id","client_user_id");
        String username = sharedPreferences.getString("username","username");
        // The request is sent only when a network is available; otherwise the offline toast
        // further down is shown instead.
        if(Utility.isNetworkConnectedSimple(mContext)){
            Call<SignUpAfterOtpResponse> call = new RetroClient().getApiService(mContext)
                    .getTestStatusForStudent(test_id, client_user_id,"false","",productionOrDevelopment);
            call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    // An HTTP error (no body) or a success value other than 1 does nothing and
                    // shows no message.
                    if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                        // The result is read as a map, and the cast requires is_attempt to arrive
                        // as a Double; a value of 1.0 counts as already attempted, and any other
                        // number starts a new attempt.
                        if ((double) response.body().getResult().get("is_attempt") == 1) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.AlertDialogCustomTheme);
                            alertDialog.setTitle("You have already submitted this assignment.");
                            alertDialog.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming opens the submitted work in ActivityShowHomework,
                                    // marked as coming from a student and carrying the stored name
                                    // and id.
                                    Intent intentAttempt = new Intent(mContext, ActivityShowHomework.class);
                                    intentAttempt.putExtra("student_name", username);
                                    intentAttempt.putExtra("student_id", client_user_id);
                                    intentAttempt.putExtra("fromWhere", "student");
                                    intentAttempt.putExtra("test_id", test_id);
                                    intentAttempt.putExtra("test_name", testName);
                                    intentAttempt.putExtra("language_type", languageType);
                                    intentAttempt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intentAttempt);
                                    // Cancelling after startActivity dismisses the dialog, and the
                                    // dialog's cancel listener runs as well.
                                    dialog.cancel();
                                }
                            });
                            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.cancel();
                                }
                            });
                            alertDialog.show();
                        } else {
                            // Tests that have not been attempted open ActivityHomeWorkAttempt
                            // directly, marked as coming from a course, with no dialog.
                            Intent intent = new Intent(mContext, ActivityHomeWorkAttempt.class);
                            intent.putExtra("fromWhere", "course");
                            intent.putExtra("test_id", test_id);
                            intent.putExtra("test_type", testType);
                            intent.putExtra("language_type", languageType);
                            mContext.startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    // Transport failures, as opposed to error responses, log the stack trace and
                    // show the generic failure toast.
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ContentItemSelection itemClickListener) {
        // This may be called at any time; taps made before it is set skip only the listener call.
        this.mClickListener = itemClickListener;
    }

}
