/*
 * Full-screen black viewer for a finished result: a video path in the intent takes priority, and
 * otherwise the image path is loaded. The home screen's layout is reused here only for its root
 * FrameLayout.
 */
package com.cs.crazyeffect;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Shows a result: the image at "linksave", or plays the video at "KEY_LINK_VIDEO".
 */
public class SaveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        FrameLayout root = (FrameLayout) findViewById(R.id.parent);
        root.setBackgroundColor(Color.BLACK);
        String linkVideo = getIntent().getStringExtra("KEY_LINK_VIDEO");
        // Only a missing video extra falls through to the image branch, and that branch then needs
        // "linksave" to be present.
        if (linkVideo != null) {
            VideoView video = new VideoView(this);
            FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pa.gravity = Gravity.CENTER;
            video.setLayoutParams(pa);
            root.addView(video);
            video.setVideoPath(linkVideo);
            // Playback starts straight away and without controls, since no media controller is
            // attached.
            video.start();
        } else {
            ImageView image = Util.createImageView(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // FIT_CENTER keeps the image's aspect ratio inside the screen and leaves bars where
            // the shapes differ.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(image);
            Glide.with(this).load(new File(getIntent().getStringExtra("linksave"))).into(image);
        }
    }
}
