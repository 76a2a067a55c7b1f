// Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer: an intent that views the
// video's watch page.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {
	public static final String EXTRA_VIDEO_ID = "video_id";

	public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId))
				.putExtra(EXTRA_VIDEO_ID, videoId);
	}
}
