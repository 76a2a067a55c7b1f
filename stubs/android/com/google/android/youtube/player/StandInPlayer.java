// Stand-in for the YouTube Android Player API's player: records the cued video, its start and the
// fullscreen state, calls the fullscreen listener, and shows the cued video on its screen as text.
package com.google.android.youtube.player;

import android.widget.TextView;

class StandInPlayer implements YouTubePlayer {
	String videoId;
	int timeMillis;
	boolean fullscreen;
	private OnFullscreenListener fullscreenListener;
	private TextView screen;

	void attach(TextView screen) {
		this.screen = screen;
		show();
	}

	@Override
	public void cueVideo(String videoId) {
		cueVideo(videoId, 0);
	}

	@Override
	public void cueVideo(String videoId, int timeMillis) {
		this.videoId = videoId;
		this.timeMillis = timeMillis;
		show();
	}

	@Override
	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
		show();
		if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
	}

	@Override
	public void setOnFullscreenListener(OnFullscreenListener listener) {
		fullscreenListener = listener;
	}

	private void show() {
		if (screen == null || videoId == null) return;
		screen.setText("YouTube video " + videoId + " at " + (timeMillis / 1000) + " s"
				+ (fullscreen ? " (fullscreen)" : ""));
	}
}
