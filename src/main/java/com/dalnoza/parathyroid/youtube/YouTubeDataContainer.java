package com.dalnoza.parathyroid.youtube;

/**
 * Per-video details; any field stays null if its request fails.
 */
public class YouTubeDataContainer {

	public String title;
	public String duration; // Due to formating this is a string.. not int
	public String thumbnail;
	public String thumbnail_file;
}
