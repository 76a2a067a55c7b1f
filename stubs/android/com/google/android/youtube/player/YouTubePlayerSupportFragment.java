// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (androidx Fragment):
// once initialized, reports success with a stand-in player shown in a YouTubePlayerView.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
	private final StandInPlayer player = new StandInPlayer();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		YouTubePlayerView view = new YouTubePlayerView(inflater.getContext(), null);
		player.attach(view);
		return view;
	}

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		YouTubePlayerView.reportSuccess(this, player, listener);
	}
}
