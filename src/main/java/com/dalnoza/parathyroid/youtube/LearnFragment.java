package com.dalnoza.parathyroid.youtube;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ReadingOverlay;
import com.dalnoza.parathyroid.main.TabsActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.talvonor.networking.HTTPSocket;

/**
 * Fragment showing an embedded player, a reading list and a video list whose details load on a
 * background thread.
 */
public class LearnFragment extends Fragment implements OnInitializedListener {

	private View root;
	private volatile Thread loader;
	/**
	 * True from onStart until the view is destroyed. The loader checks it after all requests finish
	 * and sets its adapter only when it is still true.
	 */
	private boolean isStarted = false;
	boolean fullscreen = false;
	private YouTubePlayer player;
	private int videoIndex = 0;

	/**
	 * Order must match titles. A tapped row's title gives its index into this array.
	 */
	String videos[] = { "sD9st1ZPFrQ", // Parathyroid Animation
			"xaTXVSmvEJI", // Mini-Parathyroid Operation (no blood!)
			"YMc8CbahAfE", // What are Parathyroid Glands?
			"YLhOVCF717Q", // What is Hyperparathyroidism?
			"3kfnesfLRGY", // Why is Calcium so Important?
			"5TN0eOFk39g", // Why are Parathyroid Tumors so Hard to Find?
			"3Mk_yjnw4H4", // Everybody can have a Mini-Parathyroid Surgery
			"eXN5Mrn1l4s", // What is a Sestamibi Scan?
			"LoXJCsboFVU", // Dangers of a Negative Sestamibi Scan
			"tZZEVlA2q6A", // How to Interpret your Sestamibi Scan
			"LoaSJAz6JqA", // Low Vitamin D Doesn't Cause Hyperparathyroidism
			"7ckwabbIyJQ", // Three Most Common Questions Patients Ask
			"cJpzw4Sy5Zk", // Pre Surgery Chat with the surgeon
			"dgwn6bNKeN4" // How to Diagnose Hyperparathyroidism (Lecture Part 1)
	};

	String titles[] = { "Parathyroid Animation",
			"Mini-Parathyroid Operation (no blood!)",
			"What are Parathyroid Glands?", "What is Hyperparathyroidism?",
			"Why is Calcium so Important?",
			"Why are Parathyroid Tumors so Hard to Find?",
			"Everybody can have a Mini-Parathyroid Surgery",
			"What is a Sestamibi Scan?", "Dangers of a Negative Sestamibi Scan",
			"How to Interpret Your Sestamibi Scan",
			"Low Vitamin D Doesn't Cause Hyperparathyroidism",
			"Three Most Common Questions Patients Ask",
			"Pre Surgery Chat with Dr Whitfield",
			"How to Diagnose Hyperparathyroidism (Lecture Part 1)" };

	/**
	 * Requests snippet and contentDetails for one video. Returns null when items, snippet,
	 * thumbnails or the medium thumbnail is missing. On any other exception it returns the
	 * container with whatever fields were set before it.
	 */
	public YouTubeDataContainer getYouTubeData(String id) {
		HTTPSocket httpsocket = new HTTPSocket(
				System.getProperty("parathyroid.url.youtube_api", "https://www.googleapis.com/youtube/v3/videos?id=")
						+ id
						+ "&key="
						+ this.getResources().getString(R.string.youtube_api_key)
						+ "&part=snippet,contentDetails",
				HTTPSocket.METHOD_GET);

		YouTubeDataContainer container = new YouTubeDataContainer();
		JSONArray array;
		try {
			JSONObject json = new JSONObject(
					new String(httpsocket.executeSync().data));

			array = json.optJSONArray("items");

			if (array == null || array.length() == 0) {
				return null; // Bad
			} else {
				JSONObject object = array.getJSONObject(0).optJSONObject("snippet");
				if (object == null) {
					return null; // Bad
				} else {
					object = object.optJSONObject("thumbnails");
					if (object == null) {
						return null; // Bad
					} else {
						object = object.optJSONObject("medium");
						if (object == null) {
							return null; // Bad
						} else {
							// The "null" default works as a sentinel, so a missing url skips the
							// download below.
							container.thumbnail = object.optString("url", "null");
							object = json.optJSONArray("items")
									.getJSONObject(0).optJSONObject("snippet");
							container.title = object.optString("title",
									"Unknown Title");

							if (!container.thumbnail.equals("null"))
								getImageFromUrl(container, container.thumbnail,
										id);

							JSONObject details = json.optJSONArray("items")
									.getJSONObject(0)
									.optJSONObject("contentDetails");

							// When contentDetails is absent, duration stays null. Only M and S are
							// mapped, so PT4M13S gives 4:13.
							if (details != null) {
								// e.g. PT0M14S becomes 0:14
								container.duration = details.optString(
										"duration").replace("PT", "")
										.replace("M", ":").replace("S", "");
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}

		return container;
	}

	/**
	 * Caches the thumbnail as imagecache/<id>.jpg under the app files dir and downloads it only if
	 * that file is absent. thumbnail_file stays unset, and no file is kept, if anything throws.
	 */
	public void getImageFromUrl(YouTubeDataContainer container, String url,
			String ytId) {
		HTTPSocket httpsocket = new HTTPSocket(url, HTTPSocket.METHOD_GET);
		File local = null;

		try {
			local = new File(getActivity().getFilesDir()
					.getAbsolutePath() + "/imagecache/" + ytId + ".jpg");
			if (!local.exists()) {
				// Creates imagecache on first use, before the file inside it is opened for
				// writing.
				local.getParentFile().mkdirs();
				BufferedOutputStream fileout = new BufferedOutputStream(
						new FileOutputStream(local));
				fileout.write(httpsocket.executeSync().data);
				fileout.flush();
				fileout.close();
			}
			// Set for both an existing cached file and a freshly written one.
			container.thumbnail_file = local.getAbsolutePath();
		} catch (Exception e) {
			// A partly written file goes, so the next load downloads it again.
			if (local != null)
				local.delete();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final TabsActivity parent = (TabsActivity) getActivity();

		FragmentTransaction trans = parent.getSupportFragmentManager()
				.beginTransaction();
		// A recreated activity brings its player back; a new one is added only when there is none.
		YouTubePlayerSupportFragment frag = savedInstanceState == null ? null
				: (YouTubePlayerSupportFragment) parent.getSupportFragmentManager().findFragmentById(R.id.yt_frame);
		if (frag == null) {
			frag = new YouTubePlayerSupportFragment();
			trans.add(R.id.yt_frame, frag);
			trans.commit();
		}

		frag.initialize(parent.getResources().getString(R.string.youtube_api_key),
				new OnInitializedListener() {

					@Override
					public void onInitializationFailure(Provider provider,
							YouTubeInitializationResult result) {
						
					}

					@Override
					public void onInitializationSuccess(Provider provider,
							YouTubePlayer player, boolean wasRestored) {
						if (!wasRestored) {
							// Only cue a video on a fresh player
							player.cueVideo("sD9st1ZPFrQ");
							// The player reference used by closeFullscreen is stored only on a
							// fresh initialization.
							LearnFragment.this.player = player;
							LearnFragment.this.player
									.setOnFullscreenListener(new OnFullscreenListener() {
										@Override
										public void onFullscreen(
												boolean isFullscreen) {
											// Read by hasFullscreenPlayer.
											fullscreen = isFullscreen;
										}
									});
						}
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.youtube_view, null);
		
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setFillAfter(true);
		// Filling before and after holds the progress view at the start and end alpha outside the
		// 500 ms run.
		anim.setFillBefore(true);
		anim.setDuration(500);
		root.findViewById(R.id.pbProgress).startAnimation(anim);

		// Only warns; the loading below still proceeds.
		if (!isOnline()) {
			showDialog();
		}

		final ListView listitems = root
				.findViewById(R.id.lvReading);
		final ArrayAdapter<?> adapter = ArrayAdapter.createFromResource(
				root.getContext(), R.array.wordpress_title,
				android.R.layout.simple_list_item_1);
		// Runs once the list is attached, then fades the progress view out. setAlpha(0) keeps it
		// hidden after the animation ends.
		listitems.post(new Runnable() {
			@Override
			public void run() {
				listitems.setAdapter(adapter);
			
				Animation anim = new AlphaAnimation(1.0f, 0.0f);
				anim.setFillAfter(true);
				anim.setFillBefore(false);
				anim.setDuration(500);
				root.findViewById(R.id.pbProgress)
						.startAnimation(anim);
				root.findViewById(R.id.pbProgress).setAlpha(0.0f);
			}
		});

		((ListView) root.findViewById(R.id.lvReading))
				.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent wordpressOverlay = new Intent(getActivity(),
								ReadingOverlay.class);
						// The row position is the only data passed to the overlay.
						wordpressOverlay.putExtra("ID", position);
						getActivity().startActivity(wordpressOverlay);
					}
				});

		// Network requests run here, off the main thread. The adapter is set through post because
		// views must be changed on the UI thread.
		loader = new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<YouTubeDataContainer> containers = new ArrayList<YouTubeDataContainer>();
				int i = 0;
				for (String id : videos) {
					try {
						YouTubeDataContainer container = getYouTubeData(id);
						// titles[i++] is evaluated before container is checked for null. So i
						// still advances when a video is skipped, and later titles stay matched.
						// The local title replaces the API title.
						container.title = titles[i++];
						containers.add(container);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// If the fragment was stopped meanwhile, the video list is left unset.
				if (isStarted) {
					final YouTubeAdapter adapter = new YouTubeAdapter(
							getActivity(), R.layout.youtube_video_listitem,
							containers);
					final ListView videoList = root
							.findViewById(R.id.lvVideo);
					videoList.post(new Runnable() {
						@Override
						public void run() {
							videoList.setAdapter(adapter);
							Animation anim = new AlphaAnimation(1.0f, 0.0f);
							anim.setFillAfter(true);
							anim.setFillBefore(false);
							anim.setDuration(500);
							root.findViewById(R.id.pbProgressVideo)
									.startAnimation(anim);
							root.findViewById(R.id.pbProgressVideo).setAlpha(
									0.0f);
						}
					});
				}
			}
		});
		loader.start();

		((ListView) root.findViewById(R.id.lvVideo))
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						// Videos whose data failed have no row, so the row's title gives its index.
						videoIndex = Arrays.asList(titles).indexOf(
								((YouTubeDataContainer) parent.getItemAtPosition(position)).title);
						startActivity(YouTubeStandalonePlayer
								.createVideoIntent(getActivity(), getActivity()
										.getResources().getString(
												R.string.youtube_api_key),
										videos[videoIndex]));
					}
				});

		return root;
	}

	private void showDialog() {
		new AlertDialog.Builder(getActivity())
				.setTitle("Network Unavailable")
				.setMessage(
						getResources().getString(R.string.learnActivityError))
				.setCancelable(true)
				.setPositiveButton("Dismiss",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no active network.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// isStarted is cleared below so that a loader finishing later does not set the video adapter.
		if (loader.isAlive())
			loader.interrupt();
		isStarted = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		isStarted = true;
	}

	@Override
	public void onInitializationFailure(Provider provider, YouTubeInitializationResult result) {
		
	}

	@Override
	public void onInitializationSuccess(Provider provider, YouTubePlayer player,
			boolean wasRestored) {
		if (!wasRestored) {
			// Only cue a video on a fresh player
			player.cueVideo(videos[videoIndex]);
		}
	}

	public boolean hasFullscreenPlayer() {
		return fullscreen;
	}

	public void closeFullscreen() {
		// player is set only once a fresh initialization has succeeded.
		player.setFullscreen(false);
	}
}
