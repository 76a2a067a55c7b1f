/*
 * Draws a video control bar along the bottom edge of the view, with a play/pause button on the
 * left, a grey buffer track and a red progress line. receiveUpdate sets the playing state and
 * buffer level, forwards each event to the registered callbacks and redraws. A touch either fades
 * a hidden bar back in or toggles playback on the YouTubeView passed to introduce. Until introduce
 * is called with a view, touches only fade the bar and no red progress line is drawn. fadeIn and
 * fadeOut share one delayed task that hides the bar after a quiet period.
 */
package org.talvonor.core.youtube;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import java.util.ArrayList;

import org.talvonor.core.GenericCallback;
import org.talvonor.debug.DebugBridge;

public class YouTubeViewController extends View {

	// Drawing vars
	private Paint whiteOutline = new Paint();
	private Paint blackPaint = new Paint();
	private Paint whitePaint = new Paint();
	private Paint dimBufferBar = new Paint();
	private Paint litBufferBar = new Paint();
	private Paint redBufferBar = new Paint();
	private Path pathDrawer = new Path();

	// Generic vars
	private float dp = 1;
	/**
	 * Height of the bar in dp units; each use multiplies it by dp, so at density 2 the bar is 80
	 * px tall.
	 */
	private float barSize = 40;
	/**
	 * Inset of the button icons from the button's edges, also in dp units.
	 */
	private float buttonPadding = 12;

	// State vars
	private boolean isVisible = true;
	private boolean isPlaying = false;
	private boolean isBuffering = false;

	// Bound View
	private YouTubeView boundView = null;
	/**
	 * Percent from 0 to 100, taken from the first argument of a BUFFERING update and divided by
	 * 100 when drawn.
	 */
	private int bufferPercent = 0;

	// Callbacks
	private ArrayList<GenericCallback<PlaybackEvent>> callbacks = new ArrayList<GenericCallback<PlaybackEvent>>();

	// Fade Task
	private Runnable fadeOutTask = new Runnable() {

		@Override
		public void run() {
			// Runs on the UI thread through postDelayed, so fadeOut may start its animation
			// directly.
			fadeOut();
		}

	};

	// View constructors
	public YouTubeViewController(Context context) {
		super(context);
		doInit(context);
	}

	public YouTubeViewController(Context context, AttributeSet attribs) {
		super(context, attribs);
		doInit(context);
	}

	public YouTubeViewController(Context context, AttributeSet attribs, int default_style) {
		super(context, attribs, default_style);
		doInit(context);
	}

	// Initialize
	private void doInit(Context context) {
		// scaledDensity also follows the user's font-size setting, so every dp-based size below
		// grows with it.
		dp = context.getResources().getDisplayMetrics().scaledDensity;
		whiteOutline.setColor(0xFFABABAB);
		whiteOutline.setStrokeWidth(1);
		whiteOutline.setStyle(Paint.Style.STROKE);
		blackPaint.setColor(Color.BLACK);
		whitePaint.setColor(Color.WHITE);
		whitePaint.setAntiAlias(true);
		dimBufferBar.setColor(0xFF555555);
		dimBufferBar.setAntiAlias(true);
		// Each bar line is 5 dp thick, so it fits inside the 40 dp bar.
		dimBufferBar.setStrokeWidth(5 * dp);
		litBufferBar.setColor(0xFF888888);
		litBufferBar.setAntiAlias(true);
		litBufferBar.setStrokeWidth(5 * dp);
		redBufferBar.setColor(0xFFBB4444);
		redBufferBar.setAntiAlias(true);
		redBufferBar.setStrokeWidth(5 * dp);

		// Fade in unless shown in the layout editor
		if (!isInEditMode()) {
			fadeIn();
		}

		DebugBridge.pushMessage(DebugBridge.LogLevel.Verbose, DebugBridge.Source.talvoNor_YouTube, "talvoNor.YouTube", "Initialized YouTubeViewController Successfully.");
	}

	/**
	 * Handlers are not checked for duplicates, so a handler added twice gets each event twice.
	 */
	public void addCallback(GenericCallback<PlaybackEvent> handler) {
		callbacks.add(handler);
	}

	public enum PlaybackEvent {
		PLAYING, PAUSED, STOPPED, BUFFERING, BUFFERED, LAGGING, IDLE, NO_SEEK, RESIZE
	}

	private void sendActionToCallbacks(PlaybackEvent event, int... args) {
		if (callbacks.size() == 0) {
			return;
		}
		for (GenericCallback<PlaybackEvent> c : callbacks) {
			c.onCallback(event, args);
		}
	}

	// On Draw
	public void onDraw(Canvas canvas) {
		canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 0xFF, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);

		// Draw background
		canvas.drawRect(0, getHeight() - barSize * dp, getWidth() - dp, getHeight() - dp, blackPaint);
		canvas.drawRect(0, getHeight() - barSize * dp, getWidth() - dp, getHeight() - dp, whiteOutline);

		// Draw left button outline
		canvas.drawRect(0, getHeight() - barSize * dp, barSize * dp, getHeight() - dp, whiteOutline);

		// Draw play/pause icon
		if (!isPlaying) {
			pathDrawer.reset();
			// Play triangle example with barSize 40, padding 12, dp 1 and height 100: the points
			// are (15.6, 72), (15.6, 88) and (24.4, 80).
			pathDrawer.moveTo(buttonPadding * (1 + 0.3f) * dp, getHeight() - (barSize - buttonPadding) * dp);
			pathDrawer.lineTo(buttonPadding * (1 + 0.3f) * dp, getHeight() - buttonPadding * dp);
			pathDrawer.lineTo((barSize - buttonPadding * (1 + 0.3f)) * dp, getHeight() - barSize / 2 * dp);
			canvas.drawPath(pathDrawer, whitePaint);
		} else {
			pathDrawer.reset();
			// With the same numbers, the two pause bars span x 12 to 18 and x 22 to 28, each from
			// y 72 to 88.
			pathDrawer.moveTo(buttonPadding * dp, getHeight() - (barSize - buttonPadding) * dp);
			pathDrawer.lineTo(buttonPadding * dp, getHeight() - buttonPadding * dp);
			pathDrawer.lineTo(barSize * 0.45f * dp, getHeight() - buttonPadding * dp);
			pathDrawer.lineTo(barSize * 0.45f * dp, getHeight() - (barSize - buttonPadding) * dp);
			canvas.drawPath(pathDrawer, whitePaint);

			pathDrawer.reset();
			pathDrawer.moveTo(barSize * 0.55f * dp, getHeight() - (barSize - buttonPadding) * dp);
			pathDrawer.lineTo(barSize * 0.55f * dp, getHeight() - buttonPadding * dp);
			pathDrawer.lineTo((barSize - buttonPadding) * dp, getHeight() - buttonPadding * dp);
			pathDrawer.lineTo((barSize - buttonPadding) * dp, getHeight() - (barSize - buttonPadding) * dp);
			canvas.drawPath(pathDrawer, whitePaint);
		}

		// Buffer Bar
		float startX = 1.5f * barSize * dp;
		// Example: width 800 px and dp 2 give startX 120 and trackLength 800 - 40 - 120 = 640, so the
		// track runs 120 to 760 and 50% buffered lights 120 to 440.
		float trackLength = getWidth() - 0.5f * barSize * dp - startX;
		// The track runs at the vertical centre of the bar, height minus half of barSize.
		canvas.drawLine(1.5f * barSize * dp, getHeight() - barSize * dp + barSize * dp / 2, getWidth() - 0.5f * barSize * dp, getHeight() - barSize * dp + barSize * dp / 2,
				dimBufferBar);
		canvas.drawLine(startX, getHeight() - barSize * dp + barSize * dp / 2, startX + bufferPercent / 100f * trackLength, getHeight() - barSize * dp + barSize * dp / 2, litBufferBar);

		// Red Bar
		if (boundView != null) {
			// The playback value multiplies trackLength directly, so it is taken as a fraction
			// from 0 to 1, while bufferPercent is divided by 100.
			canvas.drawLine(startX, getHeight() - barSize * dp + barSize * dp / 2, startX + trackLength * boundView.getPlaybackPercent(), getHeight() - barSize * dp + barSize * dp / 2,
					redBufferBar);
		}

	}

	// Startup Function
	private void fadeIn() {
		// Fades to half opacity; fillAfter keeps that alpha once the animation ends. The bar hides
		// again after 3 s, in place of any hide already pending.
		AlphaAnimation newAnim = new AlphaAnimation(0, 0.5f);
		newAnim.setDuration(500);
		newAnim.setFillAfter(true);
		newAnim.setFillBefore(false);
		startAnimation(newAnim);
		isVisible = true;
		this.removeCallbacks(fadeOutTask);
		this.postDelayed(fadeOutTask, 3000);
	}

	// Function to fade out
	private void fadeOut() {
		// isVisible turns false as soon as the 8 s fade starts, so a touch during the fade counts
		// as a touch on a hidden bar.
		AlphaAnimation newAnim = new AlphaAnimation(0.5f, 0);
		newAnim.setDuration(8000);
		newAnim.setFillAfter(true);
		newAnim.setFillBefore(false);
		startAnimation(newAnim);
		isVisible = false;
	}

	// onTouchEvent
	public boolean onTouchEvent(MotionEvent ev) {
		// Each touch restarts the 8 s hide timer; removing first keeps an earlier pending fade
		// from firing. A touch on the hidden bar shows it for 3 s instead (fadeIn).
		this.removeCallbacks(fadeOutTask);
		this.postDelayed(fadeOutTask, 8000);
		// A touch on a hidden bar only shows it and does not toggle playback.
		if (!isVisible) {
			fadeIn();
		} else {
			if (boundView != null) {
				boundView.playOrPause();
			}
		}
		DebugBridge.pushMessage(DebugBridge.LogLevel.Verbose, DebugBridge.Source.talvoNor_YouTube, "talvoNor.YouTube@YouTubeViewController@" + hashCode(), "Button pressed.");
		super.onTouchEvent(ev);
		// Returning false from the down event means Android delivers no later events of that
		// gesture to this view.
		return false;
	}

	// Function to get Visibility
	public boolean isVisible() {
		return this.isVisible;
	}

	// Allow for state updates
	public void receiveUpdate(PlaybackEvent event, int... args) {
		// Only PLAYING, PAUSED, STOPPED and BUFFERING change state; every event, including the
		// others, is still forwarded and redrawn.
		if (event == PlaybackEvent.PLAYING) {
			isPlaying = true;
			isBuffering = false;
		} else if (event == PlaybackEvent.STOPPED || event == PlaybackEvent.PAUSED) {
			isPlaying = false;
		} else if (event == PlaybackEvent.BUFFERING) {
			isBuffering = true;
			if (args.length > 0) {
				// A BUFFERING update without arguments keeps the previous percent.
				bufferPercent = args[0];
			}
		}
		sendActionToCallbacks(event, args);
		this.invalidate();
	}

	// Bind the view being controlled
	public void introduce(YouTubeView view) {
		// Passing null turns off the playback toggle and the red progress line.
		this.boundView = view;
	}

	// On size change
	public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
		// Every drawn position comes from the current width and height, so a resize needs a full
		// redraw.
		this.invalidate();
	}

}
