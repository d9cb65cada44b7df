/*
 * Plays a single video whose ID arrives in the "EXTRA_VIDEO_ID" extra, as sent by
 * ActivityDetailsActivity.playVideo. It hands that ID to the player fragment declared in its
 * layout.
 */
package com.c4e1.t20blast.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.fragment.BrightCoveVideoPlayerFragment;

public class BrightCoveVideoPlayerActivity extends AppCompatActivity {
    private BrightCoveVideoPlayerFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brightcove_video_player);

        String videoID = getIntent().getStringExtra("EXTRA_VIDEO_ID");
        // The fragment exists only once setContentView has inflated the layout. The ID must be set
        // before loadVideo is called.
        fragment = (BrightCoveVideoPlayerFragment) getFragmentManager().findFragmentById(R.id.brightcove_fragment);
        fragment.setVideoId(videoID);
        fragment.loadVideo();
    }
}
