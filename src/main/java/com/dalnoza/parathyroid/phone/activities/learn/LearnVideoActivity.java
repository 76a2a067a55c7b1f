/*
 * Builds the video library list. A background thread asks the YouTube Data API about each ID in
 * videos, keeps those that come back with a title, and caches their thumbnails on disk; it then
 * hands the list to the ListView on the UI thread. videos and titles are parallel arrays, so entry
 * i of titles labels entry i of videos. Tapping a row maps its title back to that shared index
 * before opening the single-video player screen. The network calls are synchronous and run only
 * from the loader thread.
 */
package com.dalnoza.parathyroid.phone.activities.learn;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;
import com.dalnoza.parathyroid.utilities.ArticleList;
import com.dalnoza.parathyroid.utilities.UpdateDelegate;
import com.dalnoza.parathyroid.youtube.YouTubeAdapter;
import com.dalnoza.parathyroid.youtube.YouTubeDataContainer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.talvonor.networking.HTTPSocket;

public class LearnVideoActivity extends YouTubeBaseActivity implements UpdateDelegate,
        YouTubePlayer.OnInitializedListener
{
    private ArrayAdapter<String> articleAdapter;
    /**
     * Parallel to titles: both arrays must keep the same length and order, because the loader and
     * showVideo index them together.
     */
    String[] videos =
    {
        "sD9st1ZPFrQ", "xaTXVSmvEJI", "YMc8CbahAfE", "YLhOVCF717Q", "3kfnesfLRGY", "5TN0eOFk39g",
        "3Mk_yjnw4H4", "eXN5Mrn1l4s", "LoXJCsboFVU", "tZZEVlA2q6A", "LoaSJAz6JqA", "7ckwabbIyJQ",
        "cJpzw4Sy5Zk", "dgwn6bNKeN4"
    };

    String[] titles =
    {
        "Parathyroid Animation", "Mini-Parathyroid Operation (no blood!)", 
        "What are Parathyroid Glands?", 
        "What is Hyperparathyroidism?", "Why is Calcium so Important?",
        "Why are Parathyroid Tumors so Hard to Find?", "Everybody can have a Mini-Parathyroid Surgery",
        "What is a Sestamibi Scan?",
        "Dangers of a Negative Sestamibi Scan", "How to Interpret Your Sestamibi Scan",
        "Low Vitamin D Doesn't Cause Hyperparathyroidism", "Three Most Common Questions Patients Ask",
        "Pre Surgery Chat with Dr Carter", "How to Diagnose Hyperparathyroidism (Lecture Part 1)"
    };

    /**
     * Returns null when the response has no items, or when the first item lacks snippet,
     * thumbnails or the medium thumbnail. Any exception is logged, and the container is returned
     * with whatever fields were set before the failure. The call blocks until the request
     * completes, so callers keep it off the UI thread, as the loader in onCreate does.
     */
    public YouTubeDataContainer getYouTubeData(String id)
    {
        // The parathyroid.url.youtube_api system property can override the base URL. Requesting
        // the snippet and contentDetails parts brings the title, thumbnails and duration in one
        // request.
        HTTPSocket socket = new HTTPSocket(
                System.getProperty("parathyroid.url.youtube_api", "https://www.googleapis.com/youtube/v3/videos?id=") + id + "&key="
                        + getResources().getString(R.string.youtube_api_key) + "&part=snippet,contentDetails", HTTPSocket.METHOD_GET);

        String duration;

        YouTubeDataContainer container = new YouTubeDataContainer();

        try
        {
            String response = new String(socket.executeSync().data);
            Log.e("YOUTUBE", "videoID: " + id + " string: " + response);
            JSONObject json = new JSONObject(response);

            JSONArray array = json.optJSONArray("items");
            if (array == null || array.length() == 0)
            {
                return null;
            }
            json = array.getJSONObject(0);

            json = json.optJSONObject("snippet");
            if (json == null)
            {
                return null;
            }
            json = json.optJSONObject("thumbnails");
            if (json == null)
            {
                return null;
            }
            json = json.optJSONObject("medium");
            if (json == null)
            {
                return null;
            }
            // The literal string "null" marks a missing thumbnail URL and is checked before any
            // download.
            container.thumbnail = json.optString("url", "null");

            // The response is parsed again from its root for each section, because json was
            // narrowed to the thumbnail object above.
            json = new JSONObject(response);
            json = json.getJSONArray("items").getJSONObject(0);
            json = json.optJSONObject("snippet");
            container.title = json.optString("title", "Unknown Title");

            if(!container.thumbnail.equals("null"))
            {
                getImageFromUrl(container, container.thumbnail, id);
            }

            json = new JSONObject(response);
            json = json.getJSONArray("items").getJSONObject(0);
            json = json.optJSONObject("contentDetails");
            if(json != null)
            {
                // Converts the ISO 8601 duration by plain text replacement. For example, PT4M13S
                // becomes 4M13S, then 4:13S, then 4:13. Seconds are not zero-padded (PT4M5S gives
                // 4:5), a video under a minute such as PT45S gives just 45, and an hour part keeps
                // its H.
                duration = json.optString("duration");
                duration = duration.replace("PT", "");
                duration = duration.replace("M", ":");
                duration = duration.replace("S", "");
                container.duration = duration;
            }
        }
        catch(Exception ex)
        {
            Log.e("ERROR", ex.getLocalizedMessage().toString());
        }

        return container;
    }

    /**
     * Caches the thumbnail as imagecache/<name>.jpg under the app's files directory. An existing
     * file is reused without downloading again. On any failure thumbnail_file stays unset and no
     * file is kept.
     */
    public void getImageFromUrl(YouTubeDataContainer container, String url, String name)
    {
        HTTPSocket socket = new HTTPSocket(url, HTTPSocket.METHOD_GET);
        File file = null;
        try
        {
            // The video ID is the file name, so each video has one cache file that later loads
            // reuse.
            file = new File(getFilesDir().getAbsolutePath() + "/imagecache/" + name + ".jpg");
            if(!file.exists())
            {
                // Creates the imagecache directory on first use. The whole downloaded body is then
                // written in one call.
                file.getParentFile().mkdirs();
                BufferedOutputStream stream =
                    new BufferedOutputStream(new FileOutputStream(file));
                stream.write(socket.executeSync().data);
                stream.flush();
                stream.close();
            }

            container.thumbnail_file = file.getAbsolutePath();
        }
        catch(Exception ex)
        {
            // Thumbnail file stays unset; a partly written file goes, so the next load downloads again
            if(file != null)
                file.delete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.phone_activity_learn_video_list);

        initHeader();

        // Load up initial data.
        new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    final ArrayList<YouTubeDataContainer> containers = new ArrayList<YouTubeDataContainer>();
                    int i = 0;
                    for (String id : videos)
                    {
                        // Each video keeps its own title, also after a rejected one.
                        final int index = i++;
                        try
                        {
                            YouTubeDataContainer container = getYouTubeData(id);
                            accept:
                            {
                                // Accepts only a non-null container with a non-empty title. The
                                // API title is then replaced by the local titles entry at the same
                                // index, which is what the click handler later looks up. For a
                                // rejected video, continue skips to the next ID.
                                if (container != null && container.title != null && container.title.length() > 0)
                                {
                                    Log.e("Video", "" + container.toString());
                                    container.title = titles[index];
                                    containers.add(container);
                                    break accept;
                                }
                                continue;
                            }
                        }
                        catch (Exception ex)
                        {
                            // A failure on one video drops only that video; the loop goes on with
                            // the next ID.
                            Log.e("Video Exception", "" + ex.getLocalizedMessage());

                        }
                    }

                    // Rows follow the order of videos minus any dropped entries, so a row position
                    // need not equal an array index.
                    final YouTubeAdapter adapter = new YouTubeAdapter(LearnVideoActivity.this,
                            R.layout.youtube_video_listitem, containers);

                    final ListView listitems = findViewById(R.id.LearnListViewVideos);
                    // post runs the Runnable on the UI thread, where the progress bar is hidden
                    // and the adapter attached only after every video has been tried.
                    listitems.post(new Runnable()
                        {
                            public void run()
                            {
                                findViewById(R.id.phone_learn_progress_bar).setVisibility(View.GONE);
                                listitems.setAdapter(adapter);
                            }
                        });
                }
            }).start();

        ((ListView)findViewById(R.id.LearnListViewVideos))
            .setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    // Looks the index up by title because row positions shift when videos are
                    // dropped. For example, if the second video is dropped, row 1 holds titles[2].
                    // indexOf returns the first match, so titles must stay distinct, and every row
                    // title must be one of them.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {

                        // Rejected videos have no row, so the row's title gives its place in videos.
                        showVideo(Arrays.asList(titles).indexOf(
                                ((YouTubeDataContainer) parent.getItemAtPosition(position)).title));
                    }
                });
    }

    private void initHeader()
    {
        HeaderConfigurator config = new HeaderConfigurator(this);
        config.setTitle(getResources().getString(R.string.learnSectionVideoLibrary));
        config.setBackgroundColor(Color.rgb(167, 87, 171));
        config.setBackgroundDrawable(R.drawable.mobile_learn_headerbg);
        config.hideLeftButton();
        config.hideRightButton();
    }

    @Override
    public void updated()
    {
        // Clearing before refilling leaves articleAdapter holding exactly the current ArticleList
        // titles.
        articleAdapter.clear();
        for (String s : ArticleList.getInstance().getTitles())
        {
            articleAdapter.add(s);
        }

        articleAdapter.notifyDataSetChanged();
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

    /**
     * index points into videos and titles directly.
     */
    private void showVideo(final int index)
    {
        // The player screen receives the ID and title as extras under the keys LearnYouTubeVideo
        // declares. No start time is sent, so playback is cued from 0.
        Intent ytintent = new Intent(LearnVideoActivity.this, LearnYouTubeVideo.class);
        ytintent.putExtra(LearnYouTubeVideo.VIDEO, videos[index]);
        ytintent.putExtra(LearnYouTubeVideo.TITLE, titles[index]);
        startActivity(ytintent);
    }

    private int cueIndex = 0;

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored)
    {
        // cueIndex is never changed in this class, so this cues the first entry of videos.
        youTubePlayer.cueVideo(videos[cueIndex]);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                         YouTubeInitializationResult youTubeInitializationResult)
    {

    }
}
