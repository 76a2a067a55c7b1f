/*
 * Hub screen of the learning section: an embedded YouTube player that cues one fixed video, plus
 * two buttons that open the article list and the video list. Network state is checked when the
 * screen is created and again on each button press. When offline, a dismissible dialog appears and
 * the target screen is not opened. The player arrives asynchronously in onInitializationSuccess. A
 * fullscreen listener keeps isFullScreen in step with the player, so Back first leaves fullscreen.
 */
package com.dalnoza.parathyroid.phone.activities.learn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;

public class LearnActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener
{
    YouTubePlayerView playerView;
    YouTubePlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.phone_learn_main);

        // Being offline does not stop setup. The dialog only warns, and init still runs, so the
        // screen works once the network returns.
        if(!isOnline())
        {
            showDialog();
        }

        init();
    }

    private void init()
    {
        playerView = findViewById(R.id.youtube_view);
        // Initialization is asynchronous; the result comes back to this activity through
        // onInitializationSuccess or onInitializationFailure.
        playerView.initialize(this.getResources().getString(R.string.youtube_api_key), this);

        findViewById(R.id.LearnActivityButtonReading).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Checked on each tap rather than once, so a connection lost after onCreate
                    // still leads to the dialog.
                    if(isOnline())
                    {
                        startActivity(new Intent(LearnActivity.this, LearnArticleActivity.class));
                    }
                    else
                    {
                        showDialog();
                    }
                }
            });
        initHeader();

        findViewById(R.id.LearnActivityButtonVideo).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(isOnline())
                    {
                        startActivity(new Intent(LearnActivity.this, LearnVideoActivity.class));
                    }
                    else
                    {
                        showDialog();
                    }
                }
            });
    }

    private void initHeader()
    {
        HeaderConfigurator config = new HeaderConfigurator(this);
        config.setTitle(getResources().getString(R.string.LearnHeader));

        config.setBackgroundDrawable(R.drawable.mobile_learn_headerbg);

        config.hideLeftButton();
        config.hideRightButton();
    }

    /**
     * The Dismiss listener is empty because tapping the button already closes the dialog.
     * setCancelable(true) also lets Back or an outside touch close it.
     */
    private void showDialog()
    {
        new AlertDialog.Builder(this).setTitle("Network Unavailable")
                .setMessage(getResources().getString(R.string.learnActivityError))
                .setCancelable(true).setPositiveButton("Dismiss", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1)
                        {
                        }
                    }).show();
    }

    /**
     * A network that is still connecting counts as online, so a tap during connection setup opens
     * the screen instead of the dialog. No active network gives false.
     */
    public boolean isOnline()
    {
        ConnectivityManager cm =
            (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    boolean isFullScreen = false;

    @Override
    protected void onResume()
    {
        super.onResume();
        // player is null until initialization succeeds, so the first onResume after onCreate skips
        // this. Later resumes cue the same video again, which loads it without starting playback.
        if(player != null)
        {
            player.cueVideo("sD9st1ZPFrQ");
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                         YouTubeInitializationResult error)
    {
        // YouTube error
        Log.d("LearnActivity", "Youtube Initialization error");
    }

    /**
     * Keeps the player in a field so onResume and onBackPressed can reach it once it exists.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored)
    {
        this.player = player;
        player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener()
            {
                @Override
                public void onFullscreen(boolean isFullscreen)
                {
                    isFullScreen = isFullscreen;
                }
            });
        // wasRestored is true when the player was restored, and cueing then would reset it, so only a
        // fresh player gets cued.
        if(!wasRestored)
        {
            player.cueVideo("sD9st1ZPFrQ");
        }
    }

    @Override
    public void onBackPressed()
    {
        // While the player is fullscreen, Back only returns it to the normal layout and the
        // activity stays open. isFullScreen can only turn true through the listener set in
        // onInitializationSuccess, so player is non-null here.
        if(isFullScreen)
        {
            player.setFullscreen(false);
            return;
        }
        super.onBackPressed();
    }
}
