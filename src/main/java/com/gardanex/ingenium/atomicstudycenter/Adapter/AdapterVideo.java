/*
 * Shows a list of YouTube videos with thumbnails and works in one of two modes, chosen by
 * allowedToDelete. When it is true, each row also offers an analysis screen and a long-press
 * delete. A confirmed delete calls the server, removes the row from video_array and updates the
 * teacher screen's result count. In the other mode the analysis link is hidden, and opening a
 * video also reports it as watched for the stored user id. In either mode, tapping a row opens the
 * streaming activity on a player URL built from the video's link value.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.ActivityVideoAnalysis;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityVideoTeacher;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterVideo extends RecyclerView.Adapter<AdapterVideo.IndexViewHolder> {
    Context context;
    ArrayList<Map> video_array;

    /**
     * Unboxed on each bind, so it must be non-null. True turns on the analysis link and long-press
     * delete and turns off view reporting.
     */
    Boolean allowedToDelete;
    private LayoutInflater inflater;
    /**
     * Passed to YouTubeThumbnailView.initialize as the developer key for every thumbnail.
     */
    String KEY;

    public AdapterVideo(Context context, ArrayList<Map> video_array, String key, Boolean allowedToDelete) {
        this.context = context;
        this.video_array = video_array;
        this.allowedToDelete = allowedToDelete;
        this.KEY = key;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.adapter_object_video, parent, false);
        return new IndexViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        // video_link holds the YouTube video id itself. It is handed to the thumbnail loader and
        // appended to the player URL unchanged.
        final String video_id_youtube = (String) video_array.get(position).get("video_link");
        String video_name = (String) video_array.get(position).get("video_name");
        // The map holds video_id as a Double, so this string is its decimal form, e.g. 12 becomes
        // "12.0". That exact text goes to the analysis screen and to both API calls.
        final String video_id_database = String.valueOf((Double) video_array.get(position).get("video_id"));

        holder.tv_video_title.setText(video_name);
        // One client per bind, shared by the view-status and delete calls made from this row.
        final RetroClient retroClient = new RetroClient();

        // Each bind starts a new thumbnail initialization for the holder's view. On success the
        // loader is pointed at the video id and released once the image has loaded; initialization
        // and load errors are ignored.
        holder.video_thumbnail_image_view.initialize(KEY, new YouTubeThumbnailView.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {
                youTubeThumbnailLoader.setVideo(video_id_youtube);
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                        // When thumbnail loaded successfully release the thumbnail loader as we are showing thumbnail in adapter
                        youTubeThumbnailLoader.release();
                    }

                    @Override
                    public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {

                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
            }
        });

        // Analysis opens ActivityVideoAnalysis with the type youtube plus both ids. Without delete
        // rights the link is hidden instead.
        if (allowedToDelete) {
            holder.tv_view_analysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActivityVideoAnalysis.class);
                    intent.putExtra("type", "youtube");
                    intent.putExtra("videoId", video_id_youtube);
                    intent.putExtra("video_id_database", video_id_database);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.tv_view_analysis.setVisibility(View.GONE);
        }

        holder.ll_object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stream activity starts before the status call, so the video opens whether or
                // not the report succeeds.
                Intent intent = new Intent(context, ActivityBBBStream.class);
                intent.putExtra("serverUrl", "http://player.example/videoplayer/" + video_id_youtube);
                context.startActivity(intent);

                // Only the non-teacher mode records the view on the server; the response is read
                // but ignored, and failures and error answers are silent.
                if (!allowedToDelete) {
                    ApiService apiService = retroClient.getApiService(context);
                    SharedPreferences data = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                    // If no client_user_id is stored, the literal key name is sent as the user id.
                    String client_user_id = data.getString("client_user_id", "client_user_id");

                    final Call<SignUpAfterOtpResponse> addStatus = apiService.addVideoStatus(video_id_database, client_user_id);

                    addStatus.enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            double res = response.isSuccessful() && response.body() != null ? response.body().getSuccess() : 0;
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                        }
                    });
                }
            }
        });

        // Without delete rights no long-press listener is set, so long presses do nothing.
        if (allowedToDelete) {
            holder.ll_object.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // The dialog body is a vertical layout holding one padded confirmation title.
                    // Its texts and button labels come from BaseActivity's localized lookup.
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);

                    final TextView tv_title = new TextView(context);
                    final LinearLayout.LayoutParams paramTitle = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    tv_title.setText(((BaseActivity)context).getActivityText("sure_to_delete_video"));
                    tv_title.setTextSize(18);
                    tv_title.setPadding(70, 50, 70, 0);
                    tv_title.setLayoutParams(paramTitle);

                    linearLayout.addView(tv_title);
                    builder.setView(linearLayout);

                    builder.setNegativeButton(((BaseActivity)context).getActivityText("cancel"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.cancel();
                        }
                    });

                    builder.setPositiveButton(((BaseActivity)context).getActivityText("yes"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int i) {

                            // Being non-cancelable, it stays up until one of the callbacks below
                            // dismisses it.
                            final ProgressDialog progressDialog = new ProgressDialog(context);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(((BaseActivity)context).getActivityText("deleting_video"));
                            progressDialog.show();

                            ApiService apiService = retroClient.getApiService(context);
                            // The delete request carries only the database id string built above.
                            final Call<SignUpAfterOtpResponse> delete_response = apiService.deleteVideo(video_id_database);

                            delete_response.enqueue(new Callback<SignUpAfterOtpResponse>() {
                                @Override
                                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                                    // The progress dialog can't be cancelled, so every outcome
                                    // dismisses it.
                                    if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                                        // Only a body whose success equals 1 counts as deleted;
                                        // any other answer keeps the row.
                                        Toast.makeText(context, "Video deleted", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                        progressDialog.dismiss();
                                        // position is the value captured when this row was bound.
                                        // notifyDataSetChanged then rebinds every row, so later
                                        // rows pick up their new, shifted positions.
                                        video_array.remove(position);
                                        notifyDataSetChanged();

                                        // The teacher screen's counter becomes the new size
                                        // followed by the localized selected text, e.g. 4 videos
                                        // left gives "4" then that text.
                                        ActivityVideoTeacher.setTotalNumberOfResults(video_array.size()+((BaseActivity)context).getActivityText("selected"));
                                    } else {
                                        progressDialog.dismiss();
                                        Toast.makeText(context, "Not deleted", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                                    // A network failure only closes the progress dialog, with no
                                    // message, and the row stays.
                                    progressDialog.dismiss();
                                }
                            });
                        }
                    });

                    builder.show();
                    // Returning true consumes the long press, so the normal click that opens the
                    // video does not also fire.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return video_array.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_video_title, tv_view_analysis;
        LinearLayout ll_object;
        YouTubeThumbnailView video_thumbnail_image_view;

        public IndexViewHolder(View itemView) {
            super(itemView);
            this.tv_video_title = (TextView) itemView.findViewById(R.id.tv_video_title);
            this.tv_view_analysis = (TextView) itemView.findViewById(R.id.tv_view_analysis);
            this.video_thumbnail_image_view = (YouTubeThumbnailView) itemView.findViewById(R.id.video_thumbnail_image_view);
            this.ll_object = (LinearLayout) itemView.findViewById(R.id.ll_object);
        }
    }
}
