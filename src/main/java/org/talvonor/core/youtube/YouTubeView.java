package org.talvonor.core.youtube;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.talvonor.R;
import org.talvonor.core.youtube.networking.YouTubeVideoInfo;
import org.talvonor.debug.DebugBridge;

/**
 * Owns a MediaPlayer drawing to this surface and forwards its events to the controller, when one
 * is set.
 */
public class YouTubeView extends SurfaceView implements MediaPlayer.OnErrorListener,
		MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener, View.OnClickListener
{
	/* Offline testing. */
	private final Paint textPainter = new TextPaint();
	
	private MediaPlayer mPlayer;
	private YouTubeViewController mainController = null;
	
	private boolean isReady = false;
	private boolean playOnLoad = false;
	private String lastVideoId = null;
	
	/* Video Native Dimensions */
	private int vWidth = 0, vHeight = 0;
	
	/* DORMANT FUNCTIONS */
	public YouTubeView(Context context)
	{	
		super(context);
		doInit(context, null);
	}
	
	public YouTubeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		doInit(context, attrs);
	}
	
	public YouTubeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		doInit(context, attrs);
	}
	
	/**
	 * The controller must not be null, because introduce is called on it right away.
	 */
	public void setController(YouTubeViewController controller)
	{
		mainController = controller;
		mainController.introduce(this);
	}
	
	/* LIBRARY FUNCTIONS */
	/* Return the playback status. */
		public boolean play()
		{
			// Returns true whenever start() does not throw. PLAYING is sent only if the player
			// reports playing right after start. Any exception gives false, including a null
			// player in edit mode.
			try {
				mPlayer.start();
				if(mainController != null) if(mPlayer.isPlaying())
					mainController.receiveUpdate(YouTubeViewController.PlaybackEvent.PLAYING);
					return true;
				} catch(Exception fail) { return false; }
		}
	
	/* See if the player is playing or not. */
		public boolean isPlaying()
		{
			/* Unloaded. */
			if(mPlayer == null)
				return false;
	
			return mPlayer.isPlaying();
		}
	
	/* Declare that the video should play on load. */
	public void playOnLoad(boolean playOnLoad)
	{
		this.playOnLoad = playOnLoad;
	}
	
	/* Return the pause status. */
		public boolean pause()
		{
			// Any exception gives false. PAUSED is sent only after pause() returns.
			try {
				mPlayer.pause();
				if(mainController != null)
					mainController.receiveUpdate(YouTubeViewController.PlaybackEvent.PAUSED);
				return true;
			} catch(Exception fail) { return false; }
		}
	
	/* Return a success or fail status. */
	public boolean playOrPause()
	{
		Log.w("PlayerID", "@@ " + mPlayer.toString());
		
		// isPlaying is false when there is no player, so this falls through to play().
		if(isPlaying())
			return pause();
		else
			return play();
	}
	
	/* Prepares the stream asynchronously. */
	public void loadVideo(final YouTubeVideoInfo video)
	{
		if(video == null)
			return;
		
		// setDataSource is accepted only while the player is idle, so reset first; the id is kept
		// for a reload after the media server died.
		try {
			lastVideoId = video.getVideoID();
			isReady = false;
			mPlayer.reset();
			mPlayer.setDataSource(video.getStandard().getPlayableUrl());
			// prepareAsync returns at once. onPrepared runs later and starts playback if
			// playOnLoad is set.
			mPlayer.prepareAsync();
			} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/* Also prepares asynchronously. */
	public void loadVideo(final YouTubeVideoInfo video, final YouTubeVideoInfo.Quality quality)
	{
		if(video == null)
			return;
		
		try {
			lastVideoId = video.getVideoID();
			isReady = false;
			mPlayer.reset();
			mPlayer.setDataSource(video.getStandard(quality).getPlayableUrl());
			mPlayer.prepareAsync();
			} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void loadVideo(final String url)
	{
		loadVideo(url, YouTubeVideoInfo.Quality.DEFAULT);
	}
	
	public void loadVideo(final String url, final YouTubeVideoInfo.Quality quality)
	{
		// The network lookup runs on a new thread, and loadVideo(video, quality) is then called
		// from that thread.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				YouTubeVideoInfo video = YouTubeVideoInfo.getVideoFromURL(url);
				
				if(video == null)
					return;
				
				/* Inline call to ASYNC method. */
				loadVideo(video, quality);
			}
		}).start();
	}
	
	/* Fraction of the video played so far, or 0 if nothing is ready. */
		public float getPlaybackPercent()
		{
			// Returns 0 with no player, before preparation, or at zero duration, which also avoids
			// dividing by zero. For example, 30000 ms into 120000 ms gives 0.25.
			if(mPlayer == null)
				return 0.0f;
			
			if(!isReady)
				return 0.0f;
			
			if(mPlayer.getDuration() == 0)
				return 0.0f;
	
			return ((float) mPlayer.getCurrentPosition() / (float) mPlayer.getDuration());
		}
	
	/* Automatically commence playback. */
	public void setAutoPlayback(boolean enabled)
	{
		playOnLoad = enabled;
	}
	
	/* Self-explanatory. */
	public int getVideoWidth()
	{
		return vWidth;
	}
	
	public int getVideoHeight()
	{
		return vHeight;
	}
	
	
	/* BASIC FUNCTIONS */
	private void doInit(Context context, AttributeSet attrs)
	{	
		/* Initialize offline test data. */
		textPainter.setColor(Color.WHITE);
		textPainter.setTypeface(Typeface.MONOSPACE);

	    /* Send a status update to the debug bridge. */
	    DebugBridge.pushMessage(DebugBridge.LogLevel.Verbose, DebugBridge.Source.talvoNor_YouTube, 
			"talvoNor.YouTube", "Initialized YouTubeView Successfully.");
	    
	    /* XML parsing must only be done if the view is not in edit mode. 
	     * The connected controller("MediaController") will be initialized up the tree. . .
	     */
	    if(this.isInEditMode())
	    	return;
	    
	    /* This will initialize the media player. */
	    Log.w("DoInit", "Initializing...");
	    // The player is created only outside edit mode, so in a layout preview mPlayer stays null.
	    mPlayer = new MediaPlayer();
	    
	    /* Plug in the SurfaceHolder. */
	    getHolder().addCallback(new SurfaceHolder.Callback()
		{
			@Override
			public void surfaceCreated(SurfaceHolder holder)
			{
				// The display is attached only once the surface exists.
				mPlayer.setDisplay(getHolder());
			}
			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
			{
				/* So boring it's not needed. */
			}
			
			@Override
			public void surfaceDestroyed(SurfaceHolder holder)
			{
				// When the surface is lost, playback pauses and the display is detached.
				if(mPlayer.isPlaying())
					mPlayer.pause();
				mPlayer.setDisplay(null);
			}
		});

		if(attrs != null)
		{
		    TypedArray a = context.getTheme().obtainStyledAttributes(
		    		attrs,
		            R.styleable.YouTubePlayerView,
		            0, 0
		    );

		    try {
		        String loadingUrl = a.getString(R.styleable.YouTubePlayerView_videoUrl);
		        // Same shift by one as in YouTubePlayerView: 0 selects values()[1].
		        final YouTubeVideoInfo.Quality playbackQuality = YouTubeVideoInfo.Quality.values()[a.getInteger(R.styleable.YouTubePlayerView_videoQuality, 0) + 1];
		        playOnLoad = a.getBoolean(R.styleable.YouTubePlayerView_startAutomatically, false);
		        
		        /* Load from link. */
		        if(loadingUrl != null)
		        	loadVideo(loadingUrl, playbackQuality);
		        
		    } finally {
		        // Recycled in finally so the TypedArray is returned even if reading an attribute
		        // throws.
		        a.recycle();
		    }
		}
		
		/* This will register all of our events. */
		mPlayer.setOnVideoSizeChangedListener(this);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnInfoListener(this);
		mPlayer.setOnBufferingUpdateListener(this);
		mPlayer.setOnErrorListener(this);
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Only edit mode draws a placeholder. Outside it, the video surface supplies the picture.
		// A thrown Error draws an error screen instead.
		try {
		/* Not much to draw here. Changes are made through the video surface. */	
		if(this.isInEditMode())
    	{
			/* Pseudo-draw for offline mode. */
			canvas.drawRGB(40, 10, 10);
			canvas.drawText("talvoNor: YouTubeView", 25, 35, textPainter);
			canvas.drawText("[  ]", this.getWidth() - 60, 55, textPainter);
			textPainter.setColor(Color.GREEN);
			canvas.drawText(" OK ", this.getWidth() - 60, 55, textPainter);	
    	}
		} catch(Error error) {
			/* Not on my watch! */
			canvas.drawRGB(0, 0, 0);
			canvas.drawText("talvoNor: YouTubeView", 25, 35, textPainter);
			textPainter.setColor(Color.RED);
			canvas.drawText("Error: This view in incompatible with API versions less than 3.", 25, 52, textPainter);
		}
	}
	
	/* STREAM CALLBACKS */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		// Always returns true, marking the info as handled. BUFFERING_END sends no event to the
		// controller.
		switch(what)
		{
		/* The video track is too complex to decode in time. */
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			DebugBridge.pushMessage(DebugBridge.LogLevel.Verbose, DebugBridge.Source.talvoNor_YouTube, 
					"talvoNor.YouTube", "Warning: The video track is too complex for this device.");
			if(mainController != null)
				mainController.receiveUpdate(YouTubeViewController.PlaybackEvent.LAGGING);
			break;

		/* Track was paused for buffering. */
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			DebugBridge.pushMessage(DebugBridge.LogLevel.Verbose, DebugBridge.Source.talvoNor_YouTube, 
					"talvoNor.YouTube", "Warning: Track paused for buffering.");
			if(mainController != null)
				mainController.receiveUpdate(YouTubeViewController.PlaybackEvent.BUFFERING);
			break;
		
		/* Buffering has ended, resume playback. */
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			DebugBridge.pushMessage(DebugBridge.LogLevel.Verbose, DebugBridge.Source.talvoNor_YouTube, 
					"talvoNor.YouTube", "Warning: Track resumed after buffering.");
			break;
			
		/* The track is shown but cannot be seeked. */
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			DebugBridge.pushMessage(DebugBridge.LogLevel.Verbose, DebugBridge.Source.talvoNor_YouTube, 
					"talvoNor.YouTube", "Warning: Track cannot be seek'd. Disable seeking.");
			if(mainController != null)
				mainController.receiveUpdate(YouTubeViewController.PlaybackEvent.NO_SEEK);
			break;
			
		default:
			break;
		}
		
		return true;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int cached)
	{
		// cached is the buffered percentage, 0 to 100. It is sent as BUFFERING with one parameter,
		// while onInfo sends BUFFERING with none.
		if(mainController != null)
			mainController.receiveUpdate(YouTubeViewController.PlaybackEvent.BUFFERING, cached);
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		if(mainController != null)
			mainController.receiveUpdate(YouTubeViewController.PlaybackEvent.STOPPED);
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		// isReady gates getPlaybackPercent; loading another video sets it back to false.
		isReady = true;
		if(playOnLoad)
			play();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		// The size is stored before notifying, so getVideoWidth and getVideoHeight already hold
		// the new values. RESIZE parameters are width then height.
		vWidth = width;
		vHeight = height;
		
		if(mainController != null)
			mainController.receiveUpdate(YouTubeViewController.PlaybackEvent.RESIZE, vWidth, vHeight);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		// Each handled error reports IDLE. Returning true marks the error as handled, so
		// MediaPlayer does not go on to call onCompletion.
		switch(what)
		{
		/* The file could not be found or read. */
		case MediaPlayer.MEDIA_ERROR_IO:
			DebugBridge.pushMessage(DebugBridge.LogLevel.Verbose, DebugBridge.Source.talvoNor_YouTube, 
					"talvoNor.YouTube", "Error: The file could not be found or is inaccessable.");
			if(mainController != null)
				mainController.receiveUpdate(YouTubeViewController.PlaybackEvent.IDLE);
			break;
			
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			DebugBridge.pushMessage(DebugBridge.LogLevel.Verbose, DebugBridge.Source.talvoNor_YouTube, 
					"talvoNor.YouTube", "Error: The file was found but is invalid and cannot be loaded.");
			if(mainController != null)
				mainController.receiveUpdate(YouTubeViewController.PlaybackEvent.IDLE);
			break;
			
		/* The stream has timed out. */
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			DebugBridge.pushMessage(DebugBridge.LogLevel.Verbose, DebugBridge.Source.talvoNor_YouTube, 
					"talvoNor.YouTube", "Error: Stream timed out. ");	
			
			if(mainController != null)
				mainController.receiveUpdate(YouTubeViewController.PlaybackEvent.IDLE);
			break;
		
		/* The media server died. */
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			DebugBridge.pushMessage(DebugBridge.LogLevel.Verbose, DebugBridge.Source.talvoNor_YouTube, 
					"talvoNor.YouTube", "Error: Media server panic'd. Recreating... ");
			
			/* Reload the stream. */	
			if(mainController != null)
				mainController.receiveUpdate(YouTubeViewController.PlaybackEvent.IDLE);
			// The reload goes through a new thread at the default quality, not the quality of the
			// first load.
			loadVideo(lastVideoId);
			break;
		
		/* Format not supported. */
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			DebugBridge.pushMessage(DebugBridge.LogLevel.Verbose, DebugBridge.Source.talvoNor_YouTube, 
					"talvoNor.YouTube", "Error: Tried to load an unsupported format. ");
			if(mainController != null)
				mainController.receiveUpdate(YouTubeViewController.PlaybackEvent.IDLE);
			break;
		
		/* Default fail event. */
		default:
			break;
		}
		
		return true;
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// The player's native resources go with the view; null reads as unloaded.
		if(mPlayer != null)
			mPlayer.release();
		mPlayer = null;
	}
}
