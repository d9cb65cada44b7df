package com.c4e1.t20blast.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.c4e1.t20blast.R;

/**
 * Plays one video of the app's video host in a VideoView. Declared in the layout
 * activity_brightcove_video_player; its host sets the id with setVideoId, then calls loadVideo.
 */
public class BrightCoveVideoPlayerFragment extends Fragment {
    private VideoView videoView;
    private String videoId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(Color.BLACK);

        videoView = new VideoView(getActivity());
        // play, pause and seek controls, anchored by the VideoView to its parent
        videoView.setMediaController(new MediaController(getActivity()));
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Starts playing the video set by setVideoId. Its address is the host's playback URL followed
     * by the id. Needs the fragment's view, so it runs after the layout holding it is inflated.
     */
    public void loadVideo() {
        String address = getString(R.string.video_playback_base_url) + videoId;
        videoView.setVideoURI(Uri.parse(address));
        videoView.start();
    }
}
