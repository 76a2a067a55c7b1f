/*
 * Player screen for one video. It reads the video ID, title and optional start time from the
 * launching intent, shows the title, and cues the video at that time once the player is ready.
 * Initialization is asynchronous, so millis must already be set before the player calls back.
 */
package com.dalnoza.parathyroid.phone.activities.learn;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dalnoza.parathyroid.R;

public class LearnYouTubeVideo extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener
{

    public final static String VIDEO = "video";
    public final static String MILLIS = "millis";
    public final static String TITLE = "title";

    private String video;
    private String title;
    private int millis;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with it.
        setTheme(android.R.style.Theme_DeviceDefault_DialogWhenLarge_NoActionBar);
        this.setContentView(R.layout.phone_learn_yt);

        title = getIntent().getStringExtra(TITLE);
        video = getIntent().getStringExtra(VIDEO);

        ((TextView)this.findViewById(R.id.phone_learn_yt_title)).setText(title);

        // A saved start time takes precedence over the intent's, so a recreated screen uses MILLIS
        // from its saved state. With neither, the video is cued at 0.
        if (savedInstanceState != null && savedInstanceState.containsKey(MILLIS))
        {
            millis = savedInstanceState.getInt(MILLIS);
        }
        else
        {
            millis = getIntent().getIntExtra(MILLIS, 0);
        }

        ((YouTubePlayerView)findViewById(R.id.learn_yt)).initialize(this.getResources().getString(R
                .string.youtube_api_key), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored)
    {
        // Cues at millis milliseconds without starting playback. wasRestored is not checked, so a
        // restored player is cued again too.
        youTubePlayer.cueVideo(this.video, millis);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                         YouTubeInitializationResult youTubeInitializationResult)
    {

    }
}
