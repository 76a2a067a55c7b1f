package org.talvonor.debug;

import android.util.Log;
import android.util.SparseBooleanArray;

/**
 * Manages all debug logs. Distributes them to subscribers (either ADB or the DevLog Interface or both).
 */
public class DebugBridge 
{
	// Logging Model:
	// Every log belongs to a source and has a logging level. To have the ability to turn certain logs on and off,
	// each source can be enabled or disabled.
	/**
	 * The possible logging levels.
	 */
	public enum LogLevel
	{
		/**
		 * Values are android.util.Log priorities passed straight to Log.println. Declaration order
		 * does not follow priority: Debug and Verbose are declared after Error but rank lower.
		 */
		FirstItem(0), 
		Info(Log.INFO), 
		Warn(Log.WARN), 
		Error(Log.ERROR), 
		Debug(Log.DEBUG),
		Verbose(Log.VERBOSE),
		Assertion(Log.ASSERT),
		;
		private final int id;
		
		private LogLevel(int value)
		{
			this.id = value;
		}
		
		/**
		 * Returns the id specific to the current alias
		 */
		public int getValue()
		{
			return id;
		}
	}
	
	private static boolean isConnected = false;
	private static boolean isRedirected = false; // ADB redirection?
			
	/**
	 * The possible log categories.
	 */
	public enum Source
	{
		/**
		 * Each value is a distinct single bit and serves as the key in enabledSources. FirstItem
		 * is 0.
		 */
		FirstItem(0),
		User(1 << 0),
		Android(1 << 1),
		talvoNor(1 << 2),
		talvoNor_UI(1 << 3),
		talvoNor_Net(1 << 4),
		talvoNor_YouTube(1 << 5),
		talvoNor_Billing(1 << 6),
		;
		private final int id;
		
		private Source(int value)
		{
			this.id = value;
		}
		
		/**
		 * Returns the id specific to the current alias
		 */
		public int getValue()
		{
			return id;
		}
	}

	/**
	 * Keyed by Source value. A source that was never set reads as false, so after enableDebug only
	 * User is on.
	 */
	private static SparseBooleanArray enabledSources = new SparseBooleanArray(6);

	/**
	 * Returns whether debugging is enabled.
	 */
	public static boolean isConnected() 
	{
		return isConnected;
	}
	
	/**
	 * Sets the status of the given logging source
	 * @param origin The source to change
	 * @param status True to enable, false to disable
	 */
	public static void setSourceEnabled(Source origin, boolean status)
	{
		enabledSources.put(origin.getValue(), status);
	}
	
	/**
	 * Gets the status of the given source.
	 * @param origin The source to get
	 * @return true if enabled, false otherwise
	 */
	public static boolean getSourceEnabled(Source origin) {
		return enabledSources.get(origin.getValue());
	}
	
	/**
	 * Enables debugging and the User source.
	 * @param xdiOnly Set to true to push to XDI only, false to also mirror to ADB.
	 */
	public static void enableDebug(boolean xdiOnly) 
	{
		// Both branches connect. The argument only decides whether messages are also mirrored to
		// ADB.
		if(xdiOnly == true) // XDI only
		{
			isRedirected = false;
			isConnected = true;
		}
		if(xdiOnly == false) // ADB and XDI
		{
			isRedirected = true;
			isConnected = true;
		}
		
		setSourceEnabled(Source.User, true);
	}

	/**
	 * This method should be called by every talvoNor module whenever it wants to push a message.
	 * @param level LogLevel
	 * @param origin Originating Source of the call
	 * @param tag A TAG to be specified in the log
	 * @param message The content to log
	 */
	public static void pushMessage(LogLevel level, Source origin, String tag, String message)
	{
		// Until enableDebug has run, every message is dropped here, whatever the source settings.
		if(isConnected == false) return; // _never_ push messages, disconnected
	
		if(isRedirected) // ADB mirror
			pushToADB(level, origin, tag, message);
		pushToXDI(level, origin, tag, message);
	}
	
	private static void pushToADB(LogLevel level, Source origin, String tag, String msg)
	{
		// The per-source switch filters only the ADB mirror. pushToXDI is called for every message
		// of a connected bridge.
		if(!getSourceEnabled(origin))
			return;
		
		Log.println(level.getValue(), tag, msg); // forward everything to ADB
	}

	private static void pushToXDI(LogLevel level, Source origin, String tag, String msg) {
		// TODO pushToXDI
		return;
	}
}
