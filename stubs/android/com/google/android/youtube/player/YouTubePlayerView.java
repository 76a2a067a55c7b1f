// Stand-in for the YouTube Android Player API's YouTubePlayerView: a view that, once initialized,
// reports success with a stand-in player and shows the cued video's id as text.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setText("YouTube player");
	}

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		StandInPlayer player = new StandInPlayer();
		player.attach(this);
		reportSuccess(this, player, listener);
	}

	// Like the real player, initialization finishes later on the main thread.
	static void reportSuccess(final YouTubePlayer.Provider provider, final YouTubePlayer player,
			final YouTubePlayer.OnInitializedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationSuccess(provider, player, false);
			}
		});
	}
}
