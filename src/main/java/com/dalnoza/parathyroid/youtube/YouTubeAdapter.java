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

/**
 * Binds the title, duration and cached thumbnail for each video row.
 */
public class YouTubeAdapter extends ArrayAdapter<YouTubeDataContainer> {

	private List<YouTubeDataContainer> objects;

	public YouTubeAdapter(Context context, int textViewResourceId,
			List<YouTubeDataContainer> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given. Each field is set below, so old values are
		// replaced.
		View v = convertView;

		if (v == null) {
			LayoutInflater vi;
			vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.youtube_video_listitem, null);

		}

		YouTubeDataContainer p = objects.get(position);

		if (p != null) {
			TextView tt = (TextView) v.findViewById(R.id.title);
			TextView tt1 = (TextView) v.findViewById(R.id.duration);
			ImageView iv = (ImageView) v.findViewById(R.id.image);

			if (tt != null) {
				tt.setText(p.title);
			}

			if (tt1 != null) {
				tt1.setText(p.duration);

			}

			if (iv != null) {
				// Decodes the cached file again on every bind.
				iv.setImageBitmap(BitmapFactory.decodeFile(p.thumbnail_file));
			}

		}

		return v;

	}

}
