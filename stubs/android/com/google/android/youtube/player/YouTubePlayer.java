// Stand-in for the YouTube Android Player API's YouTubePlayer (com.google.android.youtube.player).
package com.google.android.youtube.player;

public interface YouTubePlayer {
	void cueVideo(String videoId);

	void cueVideo(String videoId, int timeMillis);

	void setFullscreen(boolean fullscreen);

	void setOnFullscreenListener(OnFullscreenListener listener);

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface OnFullscreenListener {
		void onFullscreen(boolean isFullscreen);
	}

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}
}
