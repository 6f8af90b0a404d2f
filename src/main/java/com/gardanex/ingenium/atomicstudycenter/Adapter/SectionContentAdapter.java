/*
 * Lists a section's study content in a RecyclerView, one row per Result, and opens the matching
 * screen when a row is tapped. onBindViewHolder first resets a recycled row through clearViews. It
 * then fills a type label and picks an icon or a video thumbnail from the item's file type, with
 * YouTube items going through showYoutubeVideo to load a thumbnail asynchronously. The click
 * listener set in the ViewHolder constructor sends test items to the assignment question screen.
 * Other items with a non-empty link go to loadFile, which chooses a video player or an attachment
 * viewer by the link's extension.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityAssignmentQuestions;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.response.contentList.Result;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityExoPlayerNew;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;

public class SectionContentAdapter extends RecyclerView.Adapter<SectionContentAdapter.ViewHolder> {

    /**
     * The same list object the caller passed in. Rows and clicks read it by position, so after any
     * change to it the adapter must be notified before the rows match.
     */
    private ArrayList<Result> contentList;
    private LayoutInflater mInflater;
    /**
     * Stored by setClickListener and read by ViewHolder.onClick, which passes the adapter position
     * and an empty tag.
     */
    private ItemClickViewPositionListener mClickListener;
    private Context mContext;

    public SectionContentAdapter(Context context, ArrayList<Result> list) {
        this.mContext = context;
        this.contentList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = mInflater.inflate(R.layout.item_section_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Recycled holders keep old text and views, so both labels are blanked and the file icon
        // shown again before any branch below writes new values.
        holder.clearViews();

        // A content type of "test", in any case, labels the row with its test type. Every other
        // row shows its file type, for example "Type: .pdf".
        if (contentList.get(position).getContentType().equalsIgnoreCase("test")) {
            holder.tvDuration.setText("Type: " + contentList.get(position).getTestType());
        } else {
            holder.tvDuration.setText("Type: " + contentList.get(position).getFileType());
        }

        holder.tvName.setText(contentList.get(position).getName());
        // The icon is chosen by file type, ignoring case. ".pdf", ".doc" and ".docx" get the
        // generic file icon, "youtube" and ".mp4" switch to the thumbnail view, and anything else
        // gets the gallery icon.
        if (contentList.get(position).getFileType().equalsIgnoreCase(".pdf")) {
            holder.ivFileType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file));
        } else if (contentList.get(position).getFileType().equalsIgnoreCase(".doc")) {
            holder.ivFileType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file));
        } else if (contentList.get(position).getFileType().equalsIgnoreCase(".docx")) {
            holder.ivFileType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file));
        } else if (contentList.get(position).getFileType().equalsIgnoreCase("youtube")) {
            // Video items hide the icon and show the thumbnail view instead; clearViews restores
            // both for the next row.
            holder.ivFileType.setVisibility(View.GONE);
            holder.video_thumbnail_image_view.setVisibility(View.VISIBLE);
            showYoutubeVideo(holder, contentList.get(position).getFileLink());
        } else if (contentList.get(position).getFileType().equalsIgnoreCase(".mp4")) {
            // .mp4 rows show the thumbnail view, but no thumbnail load is started for them here.
            holder.ivFileType.setVisibility(View.GONE);
            holder.video_thumbnail_image_view.setVisibility(View.VISIBLE);
        } else {
            // Every non-video branch sets the drawable, which is why clearViews does not need to
            // reset it.
            holder.ivFileType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_menu_gallery));
        }
    }

    /**
     * Starts an asynchronous thumbnail load. The item's file link is handed to initialize and,
     * once the view is ready, to the loader's setVideo. The callbacks arrive later, so a holder
     * rebound in between can still receive the earlier row's thumbnail.
     */
    public void showYoutubeVideo(ViewHolder holder, String file_link) {
        holder.video_thumbnail_image_view.initialize(file_link, new YouTubeThumbnailView.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {
                youTubeThumbnailLoader.setVideo(file_link);
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                        // The loader is released once its thumbnail is in. Thumbnail errors and
                        // initialization failures are ignored, which leaves the view without an
                        // image.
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
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows.
        return contentList.size();
    }

    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Looks up the row views once per inflated row and installs the row's click handling, which
     * reads the list at tap time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView tvName, tvDuration;
        AppCompatImageView ivFileType;
        YouTubeThumbnailView video_thumbnail_image_view;

        ViewHolder(final View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            ivFileType = itemView.findViewById(R.id.ivFileType);
            video_thumbnail_image_view = itemView.findViewById(R.id.video_thumbnail_image_view);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped, so the item currently at that
                    // row is used.
                    if (contentList.get(getAdapterPosition()).getContentType().equalsIgnoreCase("test")) {
                        Intent testQuestionsIntent = new Intent(mContext, ActivityAssignmentQuestions.class);
                        // The id is sent as a string. The draft flag, the language type and a
                        // fixed fromWhere value go along as extras.
                        testQuestionsIntent.putExtra("test_id", String.valueOf(contentList.get(getLayoutPosition()).getId()));
                        testQuestionsIntent.putExtra("test_name", contentList.get(getLayoutPosition()).getName());
                        testQuestionsIntent.putExtra("draftOrSent", contentList.get(getLayoutPosition()).getIs_draft());
                        testQuestionsIntent.putExtra("language_type", contentList.get(getLayoutPosition()).getLanguageType());
                        testQuestionsIntent.putExtra("fromWhere", "sectioncontentadapter");
                        mContext.startActivity(testQuestionsIntent);
                    } else if (!contentList.get(getAdapterPosition()).getFileLink().equalsIgnoreCase("")) {
                        try {
                            loadFile(contentList.get(getAdapterPosition()).getFileLink(), contentList.get(getAdapterPosition()).getName(), contentList.get(getAdapterPosition()).getFileType());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else {
                        Utility.showToast(mContext, "File cannot be opened");
                    }
                }
            });
        }

        /**
         * Undoes only what onBindViewHolder changes conditionally: the two labels and the
         * icon/thumbnail visibility.
         */
        public void clearViews() {
            tvDuration.setText("");
            tvName.setText("");
            ivFileType.setVisibility(View.VISIBLE);
            video_thumbnail_image_view.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null)
                mClickListener.onItemClick(getAdapterPosition(), "");
        }
    }

    /**
     * Chooses the screen by the text after the last dot in the link, ignoring case. For example,
     * "lesson.MP4" gives ".MP4" and opens ActivityExoPlayerNew. "notes.pdf" gives ".pdf" and opens
     * ActivityShowAttachment with the url, name and type extras. A link with no dot opens nothing,
     * and any exception is only logged.
     */
    private void loadFile(String fileLink, String fileName, String fileType) {
        try {
            if (fileLink.contains(".")) {
                String fileExt = fileLink.substring(fileLink.lastIndexOf("."));
                if (fileExt.equalsIgnoreCase(".mp4")) {
                    Intent intent = ActivityExoPlayerNew.getStartIntent(mContext, fileLink);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ActivityShowAttachment.class);
                    intent.putExtra("attachment_url", fileLink);
                    intent.putExtra("attachment_name", fileName);
                    intent.putExtra("type", fileType);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
