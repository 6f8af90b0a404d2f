/*
 * Screen that plays one video, whose URI comes in through an Intent extra that getStartIntent
 * writes and onCreate reads. onCreate inflates the layout, binds the player view with ButterKnife
 * and hands the URI to the player.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.potyvideo.library.AndExoPlayerView;

public class ActivityExoPlayerNew extends BaseActivity {

    private static final String KEY_VIDEO_URI = "video_uri";

    @BindView(R.id.andExoPlayerView)
    AndExoPlayerView andExoPlayerView;

    private String videoUri;
    private Context mContext;

    /**
     * Callers should build the launch Intent here so the extra key always matches the one onCreate
     * reads.
     */
    public static Intent getStartIntent(Context context, String videoUri) {
        Intent intent = new Intent(context, ActivityExoPlayerNew.class);
        intent.putExtra(KEY_VIDEO_URI, videoUri);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exo_player_new);

        // Must run after setContentView, because binding looks the player view up in the inflated
        // layout.
        ButterKnife.bind(this);
        mContext = this;
        // Without the extra, no source is set and the player stays empty.
        if (getIntent().hasExtra(KEY_VIDEO_URI)) {
            videoUri = getIntent().getStringExtra(KEY_VIDEO_URI);
            andExoPlayerView.setSource(videoUri);
        }
    }
}
