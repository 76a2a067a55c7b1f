/*
 * Loads one of three age-banded tab-separated tables into a static grid and reads floats from it,
 * picking the column from a PH value and the row from a calcium value. A downloaded copy in the
 * app's files/csv directory is used over the bundled asset of the same name. The grid and its age
 * are static and shared by every instance, and a new instance reloads only when the user's age
 * differs. updateLookupTables fetches a version list, downloads each changed file into files/csv,
 * stores its version in shared preferences, and sends a closing message once the HTTP client has
 * nothing left to run.
 */
package com.dalnoza.parathyroid.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.dalnoza.parathyroid.application.ParathyroidApplication;
import com.dalnoza.parathyroid.models.tests.data.TestData;
import com.dalnoza.parathyroid.models.user.User;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

public class LookUpTable {
	
	private static final float MIN_PH = 9.999f;
	private static final float STEP_PH = 5.0f;
	private static final float MAX_PH = 200.0f;
	private static final float MIN_CAL = 8.5f;
	private static final float STEP_CAL = 10f;
	private static final float MAX_CAL = 14.0f;

	private static final int INDEX_LAST_PH = 45;
	/**
	 * Data starts at index 2 both ways: row 1 holds the PH headers and column 1 the calcium
	 * headers that the index searches scan.
	 */
	private static final int INDEX_FIRST = 2;
	private static final int INDEX_LAST_CAL = 58;

	private static final String UPDATE_FAILED = "Application files could not be updated";

	/**
	 * Rows are lines of the loaded file and cells its tab-separated fields; lookUp indexes it as
	 * [calcium row][PH column]. It stays null until a table has loaded.
	 */
	private static String[][] table;
	/**
	 * Age of the table now in the grid; it starts at 0 and is set after every construction,
	 * whether or not a load ran.
	 */
	private static int loadedAge;

	public LookUpTable(User user) {
		if (user.getAge() != loadedAge) {
			loadLookUpTable(user.getAge());
		}
		loadedAge = user.getAge();
	}
	
	/**
	 * Receives progress text with done false, and the closing message with done true.
	 */
	public interface UpdateNotifier{
		void updateMessage(String message, boolean done);
	}

	/**
	 * Returns as soon as the version-list request is queued; every later message comes from
	 * OkHttp's callback threads, not the caller's.
	 */
	public static void updateLookupTables(Activity activity, final UpdateNotifier updateNotifier){
		// Maps each file name to the version last written for it; a name never stored reads as 0,
		// so any nonzero server version counts as new.
		final SharedPreferences updatePrefs = activity.getSharedPreferences("com.dalnoza.parathyroid.updates", Context.MODE_PRIVATE);

		updateNotifier.updateMessage("Connecting to Update Server, Please Wait...", false);

		try {
			// Create OkHttpClient Object
			OkHttpClient.Builder okHBuilder = new OkHttpClient.Builder();

			final OkHttpClient okHttpClient;
			// Both branches end with the same client: modern TLS or cleartext connections,
			// 15-second connect and write timeouts and a 30-second read timeout.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
						.tlsVersions(TlsVersion.TLS_1_2)
						.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
								CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
								CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
								CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
								CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
								CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
								CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
								CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA,
								CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA,
								CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA)
						.build();

				okHBuilder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT));
				okHBuilder.connectTimeout(15, TimeUnit.SECONDS);
				okHBuilder.writeTimeout(15, TimeUnit.SECONDS);
				okHBuilder.readTimeout(30, TimeUnit.SECONDS);
				okHttpClient = okHBuilder.build();
			}
			else {
				okHBuilder.connectTimeout(15, TimeUnit.SECONDS);
				okHBuilder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT));
				okHBuilder.writeTimeout(15, TimeUnit.SECONDS);
				okHBuilder.readTimeout(30, TimeUnit.SECONDS);
				okHttpClient = okHBuilder.build();
			}

			// The base URL comes from a system property, with a default; each download appends a
			// file name to this same base.
			Request request = new Request.Builder()
					.url(System.getProperty("parathyroid.url.update", "https://www.update-server.example/mobiledata/csv/?csv"))
					.get()
					.build();

			Call call = okHttpClient.newCall(request);

			// The last message, told once the list and every download it asks for have ended
			final String[] result = {UPDATE_FAILED};
			// The dispatcher goes idle only when no call is queued or running. Downloads are
			// queued inside the list call's onResponse, while that call still counts as running,
			// so this fires after the list and all its downloads end.
			okHttpClient.dispatcher().setIdleCallback(new Runnable() {
				@Override
				public void run() {
					updateNotifier.updateMessage(result[0], true);
				}
			});
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// Leaves result at the failure text, which the idle callback then reports.
					Log.e("Error",e.getLocalizedMessage());
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					int code = response.code();
					// The body is read whatever the status code, so an error page is parsed like a
					// list and its lines without exactly one comma are ignored.
					String res = response.body().string();
					Log.e("LookUpTable", "code: "+code +" string : "+res);
					final List<String> updates = new ArrayList<>();
					final List<Integer> updateDates = new ArrayList<>();

					// Each line is "fileName,version"; collect files whose version changed
					String lines[] = res.split("(\r\n|\r|\n)");
					for (String line : lines)
					{
						String fields[] = line.split(",");
						if (fields.length == 2)
						{
							// For example, the line "table_under_25.csv,7" with 5 stored queues
							// that file with version 7. A non-numeric version makes parseInt throw
							// out of this callback.
							if (Integer.parseInt(fields[1]) != updatePrefs.getInt(fields[0], 0))
							{
								updates.add(fields[0]);
								updateDates.add(Integer.parseInt(fields[1]));
							}
						}
					}
					// With nothing changed no download is queued, so the idle callback reports the
					// up-to-date text right after this returns.
					if (updates.size() == 0){
						result[0] = "Application files are already up to date!";
						return;
					}else{
						result[0] = "Application files are now up to date!";
						for (int i = 0; i < updates.size(); i++) {
							// updates and updateDates are parallel lists; this final copy of i
							// lets the download callback find its own name and version.
							final int updateIndex = i;
							updateNotifier.updateMessage("Downloading update "+(updateIndex+1)+" of "+updates.size(), false);
							Request requestUpdates = new Request.Builder()
									.url(System.getProperty("parathyroid.url.update", "https://www.update-server.example/mobiledata/csv/?csv")+updates.get(i))
									.get()
									.build();
							Call listCall = okHttpClient.newCall(requestUpdates);

							listCall.enqueue(new Callback() {
												 @Override
												 public void onResponse(Call call, Response response) throws IOException {
													 response.code();
													 byte[] res = response.body().bytes();

													 File csvDir = new File(ParathyroidApplication.getSharedContext().getFilesDir().getAbsolutePath() + "/csv/");
													 File update = new File(ParathyroidApplication.getSharedContext().getFilesDir().getAbsolutePath() + "/csv/" + updates.get(updateIndex));
													 // Canonical paths resolve any ".." in the name, so a
													 // name pointing outside files/csv is skipped without
													 // writing or recording a version.
													 if (!isInsideDirectory(csvDir, update)) {
														 return;
													 }
													 // Creates the parent directories, then removes the directory made at the file path
													 update.mkdirs();
													 update.delete();

													 BufferedOutputStream writer = null;
													 try {
														 writer = new BufferedOutputStream(new FileOutputStream(update));
														 writer.write(res);
														 writer.flush();
														 writer.close();
														 // The version is recorded only after the bytes are
														 // written, so a file whose write fails is requested
														 // again on the next update.
														 updatePrefs.edit().putInt(updates.get(updateIndex), updateDates.get(updateIndex)).apply();
													 } catch (IOException io) {
														 // Any single failed download makes the closing
														 // message the failure text, even if others succeed.
														 result[0] = UPDATE_FAILED;
														 if (!update.exists()) {
															 io.printStackTrace();
														 }
														 if (writer != null) {
															 writer.close();
														 }
													 }
												 }

												 @Override
												 public void onFailure(Call call, IOException e) {
													 result[0] = UPDATE_FAILED;
												 }
											 }

							);
						}
					}
				}
			});
		}
		catch (Exception e){
			// Errors while building the client or request are reported here at once as the closing
			// message.
			e.printStackTrace();
			updateNotifier.updateMessage(UPDATE_FAILED, true);
		}
	}

	/**
	 * Appending the separator stops a sibling such as files/csv2/x from matching base files/csv by
	 * prefix alone.
	 */
	private static boolean isInsideDirectory(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Picks the file by age: up to 25, 26 to 35, and 36 or more; for example age 30 selects
	 * table_26_to_35.csv. On IOException the previous grid is kept.
	 */
	private void loadLookUpTable(int age) {
		String assetFileName;
		
		try {
			
			if (age <= 25) {
				assetFileName = "table_under_25.csv";
			} else if (age > 25 && age < 36) {
				assetFileName = "table_26_to_35.csv";
			} else {
				assetFileName = "table_36_and_up.csv";
			}
			
			if (age >= 36) {
				assetFileName = "table_36_and_up.csv";
			}
			InputStreamReader input;
			File downloadedFile = new File(ParathyroidApplication.getSharedContext().getFilesDir().getAbsolutePath() + "/csv/" + assetFileName);
			if (downloadedFile.exists()) {
				Log.w("Using Downloaded","Age: "+age+" "+assetFileName);
				input = new InputStreamReader(new FileInputStream(downloadedFile));
			} else {
				Log.w("Using Cached","Age: "+age+" "+assetFileName);
				input = new InputStreamReader(ParathyroidApplication.getSharedContext().getAssets().open(assetFileName));
			}
			BufferedReader reader = new BufferedReader(input);
			String line;
			List<String[]> rows = new ArrayList<String[]>();
			while ((line = reader.readLine()) != null) {
				// Each line becomes one row, split on tab characters.
				rows.add(line.split("\t"));
			}
			table = rows.toArray(new String[1][1]);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any failure reading the cell, such as no table loaded, an index past a row's end or a
	 * non-numeric cell, yields 0. Both searches return 0 when nothing matches, so such input reads
	 * from row or column 0.
	 */
	public float lookUp(float PH, float Ca) {
		Log.d("LOOKUPTABLE", "PH: " + PH + " CAL " + Ca);
		int PHIndex = getIndexForPH(PH);
		int CAIndex = getIndexForCal(Ca);
		try {
			Log.d("LOOKUPTABLE", "DATA: (" + PHIndex + ":" + CAIndex + ")");
			return Float.parseFloat(table[CAIndex][PHIndex]);
		} catch (Exception e) {
			return 0f;
		}
	}

	/**
	 * Scans the header row from column 2 and returns the first column whose upper bound is at
	 * least the PH; a header containing "+" matches whatever reaches it, and 0 means no match or
	 * no table.
	 */
	private int getIndexForPH(float ph) {
		try {
			// Truncates to four decimals, e.g. 27.56789 becomes 27.5678, before comparing with the
			// headers.
			float truncatedPh = ((int) (ph * 10000))/10000f;
			for (int i = INDEX_FIRST; i < table[1].length; i++) {
				Log.w("PH",truncatedPh+" PH Value"+table[1][i]);
				// A "-" header is kept for invalid readings; split("-") gives it no parts, so a
				// valid PH passes over it.
				if (table[1][i].equals("-") && ph == TestData.INVALID) {
					return i;
				}
				if (table[1][i].contains("+")) {
					return i;
				}
				// A header with no dash is read from its second character, so one like "<20" gives
				// 20; a range like "20-30" is compared by its upper bound 30. Unparsable bounds
				// become 0 and match only PH at or below 0.
				String[] split = table[1][i].split("-");
				if (split.length == 1) {
					float phVal;
					try {
						phVal = Float.parseFloat(table[1][i].substring(1));
					} catch(Exception e) {
						phVal = 0;
					}

					if (truncatedPh<=phVal) {
						return i;
					}
				}
				if (split.length == 2) {
					float phVal;
					try {
						phVal = Float.parseFloat(split[1]);
					} catch(Exception e) {
						phVal = 0;
					}

					if (truncatedPh<=phVal){
						return i;
					}
				}
			}
		} catch (Exception e){
			
		}
		return 0;
	}

	/**
	 * Compares calcium in whole tenths down column 1 from row 2, returning the first row whose
	 * header is at least the value: 10.47 becomes 104, which a header of 10.5 (105) matches. A "+"
	 * header matches whatever reaches it, an unparsable header counts as 0, and 0 means no match
	 * or no table.
	 */
	private int getIndexForCal(float ca) {
		int cal = (int) (ca * 10);
		try {
			Log.w("test",""+table.length);
			for (int i = INDEX_FIRST; i < table.length; i++) {
				if (table[i][1].contains("+")) {
					Log.w("CAL","Reached end "+cal+":"+table[i][1]);
					return i;
				}
				int calVal = 0;
				try {
				calVal = (int) (Float.parseFloat(table[i][1]) * 10);}
				catch(Exception e){
					
				}
				if (cal<=calVal){
					return i;
				}
			}
		} catch (Exception e){
			
		}
		return 0;
	}
	
	

}
