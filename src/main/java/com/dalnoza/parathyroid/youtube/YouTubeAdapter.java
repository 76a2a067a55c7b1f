/*
 * Binds a list of video records to rows that show a title, a duration and a thumbnail decoded from
 * a cached image path. A row offered for reuse is kept and only filled in again, while a new row
 * is inflated from the item layout otherwise; each position is read from the same list handed to
 * the superclass.
 */
package com.dalnoza.parathyroid.youtube;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;

import java.util.List;

public class YouTubeAdapter extends ArrayAdapter<YouTubeDataContainer> {

	private List<YouTubeDataContainer> objects;

	public YouTubeAdapter(Context context, int textViewResourceId,
			List<YouTubeDataContainer> objects) {
		super(context, textViewResourceId, objects);
		// Kept so getView reads each item by position from the list the adapter was built with.
		this.objects = objects;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if (row == null) {
			LayoutInflater inflater;
			inflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.youtube_video_listitem, null);

		}

		YouTubeDataContainer video = objects.get(position);

		if (video != null) {
			TextView titleView = row.findViewById(R.id.title);
			TextView durationView = row.findViewById(R.id.duration);
			ImageView thumbnailView = row.findViewById(R.id.image);

			if (titleView != null) {
				titleView.setText(video.title);
			}

			if (durationView != null) {
				durationView.setText(video.duration);

			}

			if (thumbnailView != null) {
				// The image file is read from disk again on each bind, with no in-memory cache.
				thumbnailView.setImageBitmap(BitmapFactory.decodeFile(video.thumbnail_file));
			}

		}

		return row;

	}

}
