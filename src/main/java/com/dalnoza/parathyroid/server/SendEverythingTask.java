package com.dalnoza.parathyroid.server;

import android.os.AsyncTask;

import com.dalnoza.parathyroid.models.user.User;

import java.io.IOException;

/**
 * Sends all of a user's data to the data server in the background.
 */
public class SendEverythingTask extends AsyncTask<User, Void, Void> {

	@Override
	protected Void doInBackground(User... users) {
		for (User user : users) {
			try {
				ServerAdapter.sendUser(user);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
