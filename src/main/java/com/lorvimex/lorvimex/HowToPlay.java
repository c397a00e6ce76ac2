/*
 * Plays a how-to-play video full screen, streamed from the address in SharedPreference.BASE_URL,
 * with standard playback controls.
 */
package com.lorvimex.lorvimex;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class HowToPlay extends AppCompatActivity {
    VideoView videoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title feature has to be requested before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.how_to_play);

        videoView = findViewById(R.id.videoView);
        String uriPath = SharedPreference.BASE_URL + "how2play.mp4";
        MediaController mediaController = new MediaController(this);
        // Anchoring the controller to the video view makes its play, pause and seek controls
        // appear over the video.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(uriPath);
        videoView.requestFocus();
        // start() may run before the stream is prepared; VideoView begins playback once it is
        // ready.
        videoView.start();
    }
}
