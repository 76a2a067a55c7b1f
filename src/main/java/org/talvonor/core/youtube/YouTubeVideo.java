package org.talvonor.core.youtube;

/**
 * A single YouTube video stream, identified by its itag.
 */
public class YouTubeVideo
{
	/**
	 * FIRST only fills ordinal 0; getContainer never returns it.
	 */
	public enum Container
	{
		FIRST,
		FLV,
		_3GP,
		MP4,
		WebM
	}
	
	/**
	 * FIRST only fills ordinal 0; getEncoding never returns it.
	 */
	public enum Encoding
	{
		FIRST,
		AVC,
		H_264,
		MP4,
		H_263,
		VP8,
	}
	
	public String	url = null,			// Raw URL to video.
					sig = null,			// Signature appended for playback.
					type = null,
					quality = null;
	public int		itag = 0;			// Format ID of the stream.
	
	public YouTubeVideo() {}
	
	/* Full initializer. */
	public YouTubeVideo(String _url, String _sig, String _type, String _quality, int _itag)
	{	
		url			= _url;
		sig			= _sig;
		type		= _type;
		quality		= _quality;
		itag	= _itag;
	}
	
	/**
	 * Gets the container of the associated video stream <br>
	 * @return	The container format of the specified video stream, or null if unknown.
	 * @see		#getPlayableUrl()
	 * @see		#getUrl()
	 */
	public Container getContainer()
	{
		// getContainer, getResolution and getEncoding cover the same set of itags, so for a given
		// itag all three are either known or unknown.
		switch(itag)
		{
		case 5: case 6:
		case 34: case 35:
		case 120:
			return Container.FLV;
			
		case 13: case 17: case 36:
			return Container._3GP;
			
		case 18: case 22: case 37: case 38:
		case 82: case 83: case 84: case 85:
			return Container.MP4;
			
		case 43: case 44: case 45: case 46:
		case 100: case 101: case 102:
			return Container.WebM;
			
		default:		return null;			// Unknown.
		}
	}
	
	/**
	 * Gets the estimated y-resolution of the video. <br>
	 * @return	Y-Resolution [in pixels] of the video stream, or 0 if unknown.
	 */
	public int getResolution()
	{
		// Any itag not listed gives 0. 85 is side-by-side 3D, reported as 520.
		switch(itag)
		{
		case 13: case 17:
			return 144;			// 144p
			
		case 5: case 36: case 83:
			return 240;			// 240p
			
		case 6:
			return 270;			// 270p
			
		case 18: case 34: case 43: case 82:
		case 100: case 101:
			return 360;			// 360p
			
		case 35: case 44:
			return 480;			// 480p
			
		case 85:
			return 520;			// 3D, side by side
			
		case 22: case 45: case 84: case 102: case 120:
			return 720;			// 720p
			
		case 37: case 46:
			return 1080;		// 1080p
			
		case 38:
			return 3072;		// 3072p
			
		default:
			return 0;			// Unknown.
		}
	}
	
	/**
	 * Gets the main encoding of the video stream. <br>
	 * @return	Encoded format of the container, or NULL if format is unknown.
	 */
	public Encoding getEncoding()
	{
		// Any itag not listed returns null.
		switch(itag)
		{
		case 5: case 6:
			return Encoding.H_263;
			
		case 13: case 17: case 36:
			return Encoding.MP4;
			
		case 120:
			return Encoding.AVC;
			
		case 18: case 22:
		case 34: case 35: case 37: case 38:
		case 82: case 83: case 84: case 85:
			return Encoding.H_264;
			
		case 43: case 44: case 45: case 46:
		case 100: case 101: case 102:
			return Encoding.VP8;
			
		default:
			return null;
		}
	}
	
	/**
	 * Gets the quality of this video source. <br>
	 * @return	The quality, or null if unknown.
	 */
	public String getQuality()
	{
		/* Forward storage. */
		return quality;
	}
	
	/**
	 * Gets the streamable URL of this video. <br>
	 * @return	URL with the signature appended.
	 * @see		#getUrl()
	 * @see		#getContainer()
	 */
	public String getPlayableUrl()
	{
		// The signature is joined with '&', so url is expected to already carry a query string.
		return url + "&signature=" + sig;
	}
	
	/**
	 * Gets the main access URL of this video source. <br>
	 * <br>
	 * This URL carries no signature, so it cannot be played back w/ the native API outright. 
	 * <br>
	 * @return	URL, or null if not set.
	 * @see		#getPlayableUrl()
	 * @see		#getContainer()
	 */
	public String getUrl()
	{
		return url;
	}
}
