/*
 * Runs the app's network jobs against local StandInServer instances: table updates from the splash
 * (B1), data posts when a data screen is left (B2), article sync at start-up (B3), the category
 * post list (L3), and Learn video thumbnails. Server addresses are held in system properties. A
 * test that needs a failing or different server swaps a property and restores it in finally, so
 * later tests reach the default server again. The requests and form posts that the server recorded
 * are read through TestServer.get(). Before each test, startUpSyncDone blocks until the start-up
 * article sync has reported back.
 */
package com.dalnoza.parathyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.application.WordpressConnector;
import com.dalnoza.parathyroid.main.Splash;
import com.dalnoza.parathyroid.models.enums.Gender;
import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.models.tests.Surgery;
import com.dalnoza.parathyroid.models.tests.data.TestData;
import com.dalnoza.parathyroid.models.user.User;
import com.dalnoza.parathyroid.phone.activities.learn.LearnVideoActivity;
import com.dalnoza.parathyroid.phone.activities.mydata.BloodCalciumActivity;
import com.dalnoza.parathyroid.utilities.ArticleList;
import com.dalnoza.parathyroid.youtube.YouTubeDataContainer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import stubs.server.StandInServer;

/** B1, B2, B3 and L3, and the Learn video list's thumbnails, through the app's own code against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest extends AppTest {

	/**
	 * Keys of the system properties that hold the update, category and YouTube URLs, which the
	 * tests swap to redirect the app.
	 */
	private static final String UPDATE = "parathyroid.url.update";
	private static final String CATEGORY = "parathyroid.url.wordpress_category";
	private static final String YOUTUBE = "parathyroid.url.youtube_api";
	/**
	 * Titles the category request is expected to deliver, in delivery order.
	 */
	private static final List<String> CATEGORY_TITLES = List.of("What is primary hyperparathyroidism?",
			"Reading your calcium and PTH results", "Getting ready for a parathyroid operation");

	private final Context app = RuntimeEnvironment.getApplication();

	/** The app's start-up work (data upload, then article sync, one after the other) has finished. */
	@Before
	public void startUpSyncDone() throws Exception {
		awaitArticleSync();
	}

	private static void awaitArticleSync() throws Exception {
		// A one-element array lets the lambda set a flag, since a lambda cannot assign a captured
		// local.
		boolean[] done = {false};
		ArticleList.getInstance().addDelegate(() -> done[0] = true);
		waitFor("article sync", () -> done[0]);
	}

	private static String closedPortUrl() throws Exception {
		// Binds a free port and then closes the socket on leaving the try block. Nothing listens
		// on the returned URL, so connections to it are refused.
		try (ServerSocket s = new ServerSocket(0)) {
			return "http://127.0.0.1:" + s.getLocalPort() + "/";
		}
	}

	/** The lookup value a user of 30 gets for PTH 40 and calcium 10.5 (bundled table: 30). */
	private static float lookUpAt30() {
		ParathyroidController pc = ParathyroidController.getApplicationInstance();
		User user = pc.getUser();
		// A birth year of this year minus 30 gives age 30. update stores it so that the lookup
		// uses the 26-to-35 table.
		user.setBirthYear(Calendar.getInstance().get(Calendar.YEAR) - 30);
		pc.update(user);
		return pc.getLookUpTable().lookUp(40f, 10.5f);
	}

	private static List<String> updateRequests() {
		// Keeps only the logged request lines for the update path, in the order they were
		// received.
		return TestServer.get().requests().stream().filter(r -> r.startsWith("GET /update/")).collect(Collectors.toList());
	}

	@Test
	public void b1_splashDownloadsChangedTablesOnceAndLookUpUsesThem() throws Exception {
		SharedPreferences versions = app.getSharedPreferences("com.dalnoza.parathyroid.updates", Context.MODE_PRIVATE);
		AppStartTest.launch();
		// The updates preferences hold one version entry per downloaded table, so a size of 3
		// means all three are done.
		waitFor("three tables downloaded", () -> versions.getAll().size() == 3);
		assertEquals(2, versions.getInt("table_26_to_35.csv", 0));
		assertTrue(new File(app.getFilesDir(), "csv/table_26_to_35.csv").isFile());
		// 31 instead of the bundled 30 shows that the lookup now reads the downloaded table.
		assertEquals(31f, lookUpAt30(), 0f);

		int seen = updateRequests().size();
		AppStartTest.launch();
		// The second launch makes only the version-list request; no table is fetched again because
		// the stored versions already match.
		assertEquals(List.of("GET /update/?csv"), updateRequests().subList(seen, updateRequests().size()));
	}

	@Test
	public void b1_serverDownOrBadVersionLineKeepsBundledTable() throws Exception {
		Path data = Files.createTempDirectory("tables");
		Files.createDirectories(data.resolve("tables"));
		for (String name : new String[] {"table_26_to_35.csv", "table_36_and_up.csv"}) {
			Files.copy(Paths.get("stubs/server/data/tables", name), data.resolve("tables").resolve(name));
		}
		// The first line has an extra third field and the second line is well formed, so only
		// table_36_and_up.csv, at version 3, should be taken.
		Files.writeString(data.resolve("tables/versions.csv"), "table_26_to_35.csv,3,x\ntable_36_and_up.csv,3\n");
		StandInServer other = StandInServer.start(0, data);
		String url = System.getProperty(UPDATE);
		SharedPreferences versions = app.getSharedPreferences("com.dalnoza.parathyroid.updates", Context.MODE_PRIVATE);
		File csv = new File(app.getFilesDir(), "csv");
		try {
			System.setProperty(UPDATE, closedPortUrl() + "?csv");
			AppStartTest.launch();
			// With the server unreachable, the csv folder is never created.
			assertFalse("nothing downloaded with the server down", csv.exists());

			System.setProperty(UPDATE, other.properties().get(UPDATE));
			AppStartTest.launch();
			waitFor("good line downloaded", () -> versions.getInt("table_36_and_up.csv", 0) == 3);
			// The table on the line with the extra field is not written, so the age-30 lookup
			// still returns the bundled 30.
			assertFalse(new File(csv, "table_26_to_35.csv").exists());
			assertEquals(30f, lookUpAt30(), 0f);
		} finally {
			System.setProperty(UPDATE, url);
			other.stop();
		}
	}

	@Test
	public void b1_splashWithTheServerDownSaysTheFilesWereNotUpdated() throws Exception {
		String url = System.getProperty(UPDATE);
		try {
			System.setProperty(UPDATE, closedPortUrl() + "?csv");
			// Resetting splashShown makes the splash do its update work again in this test.
			Splash.splashShown = false;
			Splash splash = Robolectric.buildActivity(Splash.class, new Intent().putExtra("isPhone", true)).setup().get();
			waitFor("splash closes", splash::isFinishing);
			assertEquals("Application files could not be updated",
					((TextView) splash.findViewById(R.id.updateText)).getText().toString());
		} finally {
			System.setProperty(UPDATE, url);
		}
	}

	@Test
	public void b2_leavingADataScreenPostsEachKeyAsFormFields() throws Exception {
		ParathyroidController pc = ParathyroidController.getApplicationInstance();
		User user = pc.getUser();
		// Before any operation is stored, no post carries the operation key.
		assertFalse("no operation, no operation post", posts(user).containsKey("operation"));
		user.setBirthYear(1970);
		user.setGender(Gender.Female);
		pc.update(user);
		GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		// clear() zeroes every field, including milliseconds, so the time is exactly 14:05:00 UTC.
		utc.clear();
		utc.set(2024, Calendar.JANUARY, 15, 14, 5, 0);
		Date taken = utc.getTime();
		pc.add(new BloodCalciumAndPh(taken, new TestData(11.2f, Unit.imperial),
				new TestData(TestData.INVALID, Unit.imperial), new TestData(80f, Unit.imperial)));
		Surgery surgery = new Surgery();
		surgery.setDate(taken);
		surgery.setSurgeonsName("Dr Lind");
		pc.add(surgery);

		// Destroying the data screen is what triggers the upload, so the test waits for the
		// operation key to arrive.
		Robolectric.buildActivity(BloodCalciumActivity.class).setup().destroy();
		waitFor("operation posted", () -> posts(user).containsKey("operation"));

		Map<String, String> last = posts(user);
		assertEquals(List.of("general", "bloodCaTestResults", "urineTestResults", "vitaminDTestResults",
				"dexaTestResults", "operation"), new ArrayList<>(last.keySet()));
		JSONObject general = new JSONObject(last.get("general"));
		assertEquals(1970, general.getInt("birthYear"));
		assertEquals("Female", general.getString("gender"));
		JSONObject blood = new JSONArray(last.get("bloodCaTestResults")).getJSONObject(0);
		assertEquals(11.2, blood.getDouble("serumCalcium"), 1e-4);
		assertEquals(80.0, blood.getDouble("parathyroidHormone"), 1e-4);
		assertFalse(blood.has("ionizedCalcium"));
		// Date parts are not zero-padded: minute 5 is written as 5 and second 0 as 0.
		assertEquals("2024-1-15T14:5:0Z", blood.getString("dateTaken"));
		assertEquals("[]", last.get("urineTestResults"));
		JSONObject operation = new JSONObject(last.get("operation"));
		assertEquals("Dr Lind", operation.getString("nameOfSurgeon"));
		assertEquals("2024-1-15T14:5:0Z", operation.getString("dateTaken"));
	}

	@Test
	public void b2_operationPostsLostVoiceAndItsTimeInUtc() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Europe/Oslo"));
			ParathyroidController pc = ParathyroidController.getApplicationInstance();
			Surgery surgery = new Surgery();
			// This calendar uses the default zone, now Oslo, so the time is 14:05 local. Oslo is
			// one hour ahead of UTC at that time of year, so the post must say 13:5Z, which shows
			// the app converts to UTC rather than copying local fields.
			surgery.setDate(new GregorianCalendar(2024, Calendar.JANUARY, 15, 14, 5, 0).getTime());
			surgery.setLossOfVoice(true);
			pc.add(surgery);

			Robolectric.buildActivity(BloodCalciumActivity.class).setup().destroy();
			waitFor("operation posted", () -> posts(pc.getUser()).containsKey("operation"));
			JSONObject operation = new JSONObject(posts(pc.getUser()).get("operation"));
			// A lost voice is posted as the number 1, not as a boolean.
			assertEquals(1, operation.getInt("lostVoice"));
			assertEquals("2024-1-15T13:5:0Z", operation.getString("dateTaken"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** The last value posted for each key by this user, in the order the keys first came; each post holds one key. */
	private static Map<String, String> posts(User user) {
		// A LinkedHashMap keeps each key at the position of its first post, while a later post
		// replaces the value.
		Map<String, String> last = new LinkedHashMap<>();
		for (Map<String, String> post : TestServer.get().posts()) {
			// Posts carrying other user ids are ignored.
			if (user.getID().equals(post.get("userID"))) {
				assertEquals("userID and one key: " + post.keySet(), 2, post.size());
				post.forEach((k, v) -> { if (!k.equals("userID")) last.put(k, v); });
			}
		}
		return last;
	}

	@Test
	public void b3_startUpStoresNewPostsAndARestartFetchesNoneAgain() throws Exception {
		// count_total is 19 and the app starts from 17: the two newest posts, oldest first
		List<String> titles = ArticleList.getInstance().getTitles();
		assertEquals(List.of("Vitamin D and your calcium tests", "Calcium after a parathyroid operation"),
				titles.subList(titles.size() - 2, titles.size()));

		// Initializing again must read the stored articles and produce the same list without
		// fetching anything new.
		ArticleList.getInstance().initialize(app);
		awaitArticleSync();
		assertEquals("read back from the articles table, none fetched again", titles, ArticleList.getInstance().getTitles());
	}

	private List<String> delivered() throws Exception {
		// The callback may run on another thread, so an AtomicReference carries the result back.
		// An empty list still counts as delivered because only null means that no call has
		// happened yet.
		AtomicReference<List<String>> titles = new AtomicReference<>();
		WordpressConnector.getList(app, docs -> titles.set(docs.stream().map(d -> d.SimpleTitle).collect(Collectors.toList())));
		waitFor("list delivered", () -> titles.get() != null);
		return titles.get();
	}

	@Test
	public void l3_getListDeliversCategoryPosts() throws Exception {
		// Clearing the shared document list keeps earlier runs' documents out of this result.
		WordpressConnector.documentList.clear();
		assertEquals(CATEGORY_TITLES, delivered());
	}

	@Test
	public void l3_twoScreensAskingAtOnceGetEachPostOnce() throws Exception {
		WordpressConnector.documentList.clear();
		// CopyOnWriteArrayList lets both callbacks add safely from any thread.
		List<List<String>> lists = new CopyOnWriteArrayList<>();
		for (int i = 0; i < 2; i++) {
			WordpressConnector.getList(app, docs -> lists.add(docs.stream().map(d -> d.SimpleTitle).collect(Collectors.toList())));
		}
		waitFor("both delivered", () -> lists.size() == 2);
		assertEquals(List.of(CATEGORY_TITLES, CATEGORY_TITLES), lists);
		// Three documents rather than six shows that the two overlapping requests did not store
		// each post twice.
		assertEquals(3, WordpressConnector.documentList.size());
		// Cleared again so that the shared list does not carry into later tests.
		WordpressConnector.documentList.clear();
	}

	@Test
	public void l3_serverDownDeliversNothingOnlineAndTheCacheOffline() throws Exception {
		WordpressConnector.documentList.clear();
		List<String> fetched = delivered();
		String url = System.getProperty(CATEGORY);
		try {
			System.setProperty(CATEGORY, closedPortUrl());
			WordpressConnector.documentList.clear();
			// Online with the server unreachable, the callback gets an empty list.
			assertEquals(List.of(), delivered());
			WordpressConnector.documentList.clear();
			shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
			// With no network, the list comes from what the first, successful fetch stored.
			assertEquals(fetched, delivered());
		} finally {
			System.setProperty(CATEGORY, url);
			WordpressConnector.documentList.clear();
		}
	}

	@Test
	public void youTubeThumbnailTheServerLacksIsNotCachedAsAnImage() throws Exception {
		Path data = Files.createTempDirectory("videos");
		// A single tab-separated video row whose thumbnail file is absent from the data folder, so
		// the server answers that image request with a 404.
		Files.writeString(data.resolve("videos.tsv"), "sD9st1ZPFrQ\tPT2M41S\tParathyroid Videos\t4.8\tmissing.png\tParathyroid Animation\n");
		StandInServer other = StandInServer.start(0, data);
		String url = System.getProperty(YOUTUBE);
		try {
			System.setProperty(YOUTUBE, other.properties().get(YOUTUBE));
			ListView list = Robolectric.buildActivity(LearnVideoActivity.class).setup().get().findViewById(R.id.LearnListViewVideos);
			waitFor("video list", () -> list.getAdapter() != null);
			assertEquals(1, list.getAdapter().getCount());
			// The 404 response body must not be kept as the video's thumbnail file.
			assertNull("the 404 page is no thumbnail", ((YouTubeDataContainer) list.getAdapter().getItem(0)).thumbnail_file);
		} finally {
			System.setProperty(YOUTUBE, url);
			other.stop();
		}
	}
}
