// Stand-in for the YouTube Android Player API (not served by the registries here): remembers the video
// and, once both the video and a listener are set, shows a plain placeholder as its thumbnail (no image
// is fetched here) and reports it loaded. A released loader reports nothing more.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class YouTubeThumbnailLoader {

    public enum ErrorReason {
        UNKNOWN
    }

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    private final YouTubeThumbnailView view;
    private String videoId;
    private OnThumbnailLoadedListener listener;
    private boolean released;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setVideo(String videoId) {
        this.videoId = videoId;
        load();
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
        load();
    }

    public void release() {
        released = true;
    }

    private void load() {
        if (released || videoId == null || listener == null) {
            return;
        }
        view.setImageDrawable(new ColorDrawable(Color.DKGRAY));
        listener.onThumbnailLoaded(view, videoId);
    }
}
