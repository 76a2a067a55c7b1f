package org.talvonor.core.youtube.networking;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.talvonor.core.ValuePair;
import org.talvonor.core.youtube.YouTubeVideo;

/**
 * An object that can be used to fetch YouTube video information
 * 
 * @see YouTubeVideo
 */
public class YouTubeVideoInfo {

	/**
	 * Quality requested from getStandard; HD1080 down to LOW form a fallback chain.
	 */
	public static enum Quality {
		FIRST, DEFAULT, LOW, MEDIUM, HIGH, HD720, HD1080
	};

	// Private Vars
	private String title = null; // Title of the video
	private String thumbnail_url = null; // Thumbnail URL
	private String video_id = null; // ID of the video
	/**
	 * Raw pairs, still URL-encoded, in response order.
	 */
	private ArrayList<ValuePair<String, String>> infoParsed = new ArrayList<ValuePair<String, String>>(); // All parsed data
	private String author = null; // Author
	private String watermark = null; // Watermark URL
	private boolean muted; // Whether muted or not
	private int length_in_seconds; // Length
	private float rating; // Rating
	private ArrayList<String> format_list; // Presumably formats available
	private ArrayList<String> keywords; // Keywords
	private ArrayList<YouTubeVideo> formats = new ArrayList<YouTubeVideo>(); // Formats available

	/**
	 * Parses video info for use
	 * 
	 * @param input
	 *        - url query to split/parse
	 * @return YouTubeVideoInfo
	 */
	public static YouTubeVideoInfo getVideoFromInfo(String input) {
		// Parses a body of &-separated key=value pairs. Returns null when no title was decoded,
		// even if formats were found.
		YouTubeVideoInfo toReturn = new YouTubeVideoInfo();
		String[] split = input.split("&");
		for (String curPart : split) {
			String[] curSubSplit = curPart.split("=");
			// Pairs without exactly one '=' are dropped: a bare key, "key=" (split drops the
			// trailing empty string), and values holding a literal '='.
			if (curSubSplit.length != 2) {
				continue;
			}
			toReturn.infoParsed.add(new ValuePair<String, String>(curSubSplit[0], curSubSplit[1]));
			// A decode or number failure skips only the rest of this pair; fields set earlier
			// stay. Inside the stream map it abandons the remaining chunks, keeping formats
			// already added.
			try {
				if (curSubSplit.length >= 2) {
					if (curSubSplit[0].equals("title")) {
						toReturn.title = URLDecoder.decode(curSubSplit[1], "UTF-8");
					}
					if (curSubSplit[0].equals("thumbnail_url")) {
						toReturn.thumbnail_url = URLDecoder.decode(curSubSplit[1], "UTF-8");
					}
					if (curSubSplit[0].equals("video_id")) {
						toReturn.video_id = URLDecoder.decode(curSubSplit[1], "UTF-8");
					}
					if (curSubSplit[0].equals("author")) {
						toReturn.author = URLDecoder.decode(curSubSplit[1], "UTF-8");
					}
					if (curSubSplit[0].equals("muted")) {
						// Only the exact string "1" counts as muted.
						toReturn.muted = curSubSplit[1].equals("1");
					}
					if (curSubSplit[0].equals("length_in_seconds")) {
						toReturn.length_in_seconds = Integer.parseInt(curSubSplit[1]);
					}
					if (curSubSplit[0].equals("rating")) {
						toReturn.rating = Float.parseFloat(curSubSplit[1]);
					}
					if (curSubSplit[0].equals("url_encoded_fmt_stream_map")) {
						// The stream map value is encoded twice over: after one decode it is a
						// comma list of formats, each an &-query whose values need a second
						// decode.
						String[] firstSplit = URLDecoder.decode(curSubSplit[1], "UTF-8").split(",");
						for (String curChunk : firstSplit) {
							String[] secondSplit = curChunk.split("&");
							YouTubeVideo video = new YouTubeVideo();
							for (String curFormatPart : secondSplit) {
								String[] thirdSplit = curFormatPart.split("=");
								if (thirdSplit.length != 2) {
									continue;
								}
								if (thirdSplit[0].equals("url")) {
									video.url = URLDecoder.decode(thirdSplit[1], "UTF-8");
								}
								if (thirdSplit[0].equals("sig")) {
									video.sig = URLDecoder.decode(thirdSplit[1], "UTF-8");
								}
								if (thirdSplit[0].equals("type")) {
									video.type = URLDecoder.decode(thirdSplit[1], "UTF-8");
								}
								if (thirdSplit[0].equals("quality")) {
									video.quality = URLDecoder.decode(thirdSplit[1], "UTF-8");
								}
								if (thirdSplit[0].equals("itag")) {
									video.itag = Integer.parseInt(thirdSplit[1]);
								}
							}
							toReturn.formats.add(video);
						}
					}
				}
			} catch (Exception e) {
				// Ignore values that fail to decode or parse
			}
		}
		if (toReturn.title == null) {
			// Means we failed
			return null;
		}
		return toReturn;
	}

	/**
	 * Fetches video info from URL
	 * 
	 * @param video_url
	 *        - url of the video to fetch
	 * @return YouTubeVideoInfo if info found, null if not found
	 */
	public static YouTubeVideoInfo getVideoFromURL(String video_url) {
		// Accepts a youtube.com URL, or treats any other input as a bare video ID. Returns null
		// for a URL with no query, no id or v parameter, a failed request or an unparsable
		// response.
		if (video_url.contains("youtube.com")) {
			String videoId = null;
			String[] firstSplit = video_url.split("\\?");
			if (firstSplit.length == 1) {
				// Means not a valid URL
				return null;
			}
			for (String part : firstSplit[1].split("&")) {
				String[] splitPart = part.split("=");
				// The first id or v parameter wins; its value goes into the request as it stands.
				if (splitPart.length == 2 && (splitPart[0].equals("id") || splitPart[0].equals("v"))) {
					videoId = splitPart[1];
					break;
				}
			}
			if (videoId == null) {
				return null;
			}
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpGet getRequest = new HttpGet(System.getProperty("parathyroid.url.video_info", "http://www.youtube.com/get_video_info?asv=2&video_id=") + videoId);
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// BasicResponseHandler throws on status 300 and above, which ends as a null
				// result.
				String result = httpClient.execute(getRequest, responseHandler);
				return getVideoFromInfo(result);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// A fresh client per call; shutting down its connection manager releases its
				// connections on every path.
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		} else {
			// Treat the input as a bare video ID
			HttpClient httpClient = new DefaultHttpClient();
			try {
				// The input is appended unencoded.
				HttpGet getRequest = new HttpGet(System.getProperty("parathyroid.url.video_info", "http://www.youtube.com/get_video_info?asv=2&video_id=") + video_url);
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String result = httpClient.execute(getRequest, responseHandler);
				return getVideoFromInfo(result);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		}
	}

	// Interaction Methods

	/**
	 * Returns the video title
	 * 
	 * @return String containing video title
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * Returns the thumbnail URL
	 * 
	 * @return String containing thumbnail URL
	 */
	public String getThumbnail() {
		return this.thumbnail_url;
	}

	/**
	 * Return video ID
	 * 
	 * @return String containing video ID
	 */
	public String getVideoID() {
		return this.video_id;
	}

	/**
	 * Returns the video author
	 * 
	 * @return String containing video author
	 */
	public String getAuthor() {
		return this.author;
	}

	/**
	 * Returns whether the video is muted or not
	 * 
	 * @return true if muted, false if not muted
	 */
	public Boolean isMuted() {
		return this.muted;
	}

	/**
	 * Returns the length of the video in seconds
	 * 
	 * @return int containing length of the video
	 */
	public int getLength() {
		return this.length_in_seconds;
	}

	/**
	 * Returns the rating of the video
	 * 
	 * @return float containing rating of the video
	 */
	public float getRating() {
		return this.rating;
	}

	/**
	 * Gets the standard quality video.
	 * 
	 * Use the overloaded function with a quality parameter for more control.
	 * 
	 * @return YouTubeVideo containing the standard video quality requested
	 */
	public YouTubeVideo getStandard() {
		return getStandard(Quality.DEFAULT);
	}

	/**
	 * Gets the standard quality video.
	 * 
	 * This function is a nice helper method, but you should write your own to fit your project's needs.
	 * 
	 * @param quality
	 *        - Quality to get
	 * @return YouTubeVideo containing the standard video quality requested
	 * @see Quality
	 */
	public YouTubeVideo getStandard(Quality quality) {
		// Only DEFAULT looks up itag 18; without such an entry it takes the first format, as FIRST
		// does.
		if (quality.equals(Quality.DEFAULT)) {
			for (YouTubeVideo curVideo : this.formats) {
				if (curVideo.itag == 18)
					return curVideo;
			}
		}
		switch (quality) {
			case FIRST:
			case DEFAULT:
				return this.formats.isEmpty() ? null : this.formats.get(0);
			// No case breaks, so an unmet request falls to the next lower quality: HD720 with no
			// hd720 entry tries large H.264, then medium H.264, medium 3GP, small H.264, small
			// 3GP, then null.
			case HD1080:
				for (YouTubeVideo curVideo : this.formats) {
					if (curVideo.getQuality().equals("hd1080")) {
						return curVideo;
					}
				}
			case HD720:
				for (YouTubeVideo curVideo : this.formats) {
					if (curVideo.getQuality().equals("hd720")) {
						return curVideo;
					}
				}
			case HIGH:
				for (YouTubeVideo curVideo : this.formats) {
					if (curVideo.getQuality().equals("large") && curVideo.getEncoding() == YouTubeVideo.Encoding.H_264) {
						return curVideo;
					}
				}
			// MEDIUM and LOW prefer H.264 and take a 3GP container as second choice.
			case MEDIUM:
				for (YouTubeVideo curVideo : this.formats) {
					if (curVideo.getQuality().equals("medium") && curVideo.getEncoding() == YouTubeVideo.Encoding.H_264) {
						return curVideo;
					}
				}
				for (YouTubeVideo curVideo : this.formats) {
					if (curVideo.getQuality().equals("medium") && curVideo.getContainer() == YouTubeVideo.Container._3GP) {
						return curVideo;
					}
				}
			case LOW:
				for (YouTubeVideo curVideo : this.formats) {
					if (curVideo.getQuality().equals("small") && curVideo.getEncoding() == YouTubeVideo.Encoding.H_264) {
						return curVideo;
					}
				}
				for (YouTubeVideo curVideo : this.formats) {
					if (curVideo.getQuality().equals("small") && curVideo.getContainer() == YouTubeVideo.Container._3GP) {
						return curVideo;
					}
				}
		}
		return null;
	}

}
