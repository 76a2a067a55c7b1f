package org.talvonor.core.youtube;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import org.talvonor.R;
import org.talvonor.core.GenericCallback;
import org.talvonor.core.youtube.networking.YouTubeVideoInfo;
import org.talvonor.debug.DebugBridge;

/**
 * Hosts the video surface and its controller, and refits the video when the controller reports
 * RESIZE.
 */
public class YouTubePlayerView extends ViewGroup implements GenericCallback<YouTubeViewController.PlaybackEvent>
{
	/* Offline testing. */
	private final Paint textPainter = new TextPaint();
	
	/* There lies the reinforcements! */
	private YouTubeView baseView = null;
	private YouTubeViewController mainController = null;
	
	/* Cached density. */
	private float dp = 1.0f;
	
	/* DORMANT FUNCTIONS */
	public YouTubePlayerView(Context context)
	{	
		super(context);
		doInit(context, null);
	}
	
	public YouTubePlayerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		doInit(context, attrs);
	}
	
	public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		doInit(context, attrs);
	    }
	
	/**
	 * This runs from every constructor. baseView is added before the controller, so the controller
	 * is drawn on top of the video.
	 */
	private void doInit(Context context, AttributeSet attrs)
	{	
		Log.w("Notice", "Inited");
		
		/* Initialize core views. */
		if(baseView == null)
			baseView = new YouTubeView(context);
		
		if(mainController == null)
			mainController = new YouTubeViewController(context);
		
		/* Establish a relationship between our base view and its "skin". */
		mainController.addCallback(this);
		this.addView(baseView);
		this.addView(mainController);
		
		/* Let him through! */
		baseView.setController(mainController);
		
		/* Initialize cached density. */
		dp = context.getResources().getDisplayMetrics().scaledDensity;

		/* Initialize offline test data. */
		textPainter.setColor(Color.WHITE);
		textPainter.setTypeface(Typeface.MONOSPACE);
		
		/* Initialize this view. */
	    this.setBackgroundColor(Color.BLACK);

	    /* Send a status update to the debug bridge. */
	    DebugBridge.pushMessage(DebugBridge.LogLevel.Verbose, DebugBridge.Source.talvoNor_YouTube, 
			"talvoNor.YouTube.YouTubePlayerView@" + this.hashCode(), "Initialized YouTubeView Successfully.");
	    
	    /* XML parsing must only be done if the view is not in edit mode. */
	    if(this.isInEditMode())
	    	return;

		if(attrs != null)
		{
		    TypedArray a = context.getTheme().obtainStyledAttributes(
		    		attrs,
		            R.styleable.YouTubePlayerView,
		            0, 0
		    );

		    try {
		        String loadingUrl = a.getString(R.styleable.YouTubePlayerView_videoUrl);
		        // The attribute is shifted by one: the default 0 selects values()[1], so
		        // values()[0] cannot be chosen from XML, and a value past the end throws
		        // ArrayIndexOutOfBoundsException.
		        final YouTubeVideoInfo.Quality playbackQuality = YouTubeVideoInfo.Quality.values()[a.getInteger(R.styleable.YouTubePlayerView_videoQuality, 0) + 1];
		        baseView.playOnLoad(a.getBoolean(R.styleable.YouTubePlayerView_startAutomatically, false));
		        
		        /* Load from link. */
		        if(loadingUrl != null)
		        	playVideo(loadingUrl, playbackQuality);
		        
		    } finally {
		        // Recycled in finally so the TypedArray is returned even if reading an attribute
		        // throws.
		        a.recycle();
		    }
		}
	}
	
	public void setAutoPlayback(boolean enable)
	{
		baseView.setAutoPlayback(enable);
	}
	
	/* Automatically load the video with the default quality. */
	public void playVideo(final String _srcUrl)
	{
		playVideo(_srcUrl, YouTubeVideoInfo.Quality.DEFAULT);
	}
	
	/* Load the video from an external channel, and play it with a specific quality. */
	public void playVideo(final String _srcUrl, final YouTubeVideoInfo.Quality _quality)
	{
		// The lookup runs off the UI thread. A null result loads nothing and reports nothing.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				YouTubeVideoInfo info = YouTubeVideoInfo.getVideoFromURL(_srcUrl);
				
				if(info == null)
					return;
				
				baseView.loadVideo(info, _quality);
			}
		}).start();
	}
	
	/* Subviews are accounted for here. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Children are laid out in local coordinates, so the controller fills 0,0 to (r - l) by (b
		// - t).
		mainController.layout(0, 0, r - l, b - t);
		
		/* Will automatically fit without delay. */
		fitVideo(baseView.getVideoWidth(), baseView.getVideoHeight());
	}
	
	@Override
	public void onCallback(YouTubeViewController.PlaybackEvent event, int ... parameters)
	{
		/* Refit the video whenever its size changes. */
		switch(event)
		{
		case RESIZE:
			// The parameters carry width then height, as sent by YouTubeView.onVideoSizeChanged.
			fitVideo(parameters[0], parameters[1]);
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Fits the video inside this view keeping its aspect ratio, centred on the free axis. For
	 * example, 1280x720 in 1000x1000 gives 1000x562 at yOffset 219. Before any size is known both
	 * values are 0, the ratio is NaN, the else branch runs and the width becomes 0.
	 */
	private void fitVideo(final int vWidth, final int vHeight)
	{
		float vRatio = (float) vWidth / (float) vHeight;
		float mRatio = (float) getWidth() / (float) getHeight();
		
		int xOffset = 0, yOffset = 0;
		
		int[] mDim = { 0, 0 };
		
		if(vRatio > mRatio)
		{
			mDim[0] = getWidth();
			mDim[1] = (int)(getWidth() / vRatio);
			yOffset = (int)((getHeight() - mDim[1]) / 2.0f);
		}
		else
		{
			mDim[0] = (int)(vRatio * getHeight());
			mDim[1] = getHeight();
			xOffset = (int)((getWidth() - mDim[0]) / 2.0f);
		}
		
		baseView.layout(xOffset,
						yOffset,
						mDim[0] + xOffset,
						mDim[1] + yOffset);
	}
}
