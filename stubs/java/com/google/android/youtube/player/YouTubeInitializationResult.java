// Stand-in for the YouTube Android Player API (not served by the registries here): why a thumbnail
// view could not be initialized.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    INVALID_APPLICATION_SIGNATURE
}
