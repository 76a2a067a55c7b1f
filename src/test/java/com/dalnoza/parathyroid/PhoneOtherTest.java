/*
 * Drives the phone screens reached from the home screen under Robolectric. Each test builds an
 * activity, presses a button or a list row, and then uses next() to take the intent that activity
 * started and build the screen it names, checking what that screen shows or loads. home() builds
 * MainActivity and drops the splash intent it starts, so that later reads of started intents see
 * only those caused by the test. Work done in the background is awaited with the inherited
 * waitFor, which blocks until its condition holds. Private fields are reached by reflection
 * through field().
 */
package com.dalnoza.parathyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.application.ReadingOverlay;
import com.dalnoza.parathyroid.main.MainActivity;
import com.dalnoza.parathyroid.main.SettingsActivity;
import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.models.tests.VitaminD;
import com.dalnoza.parathyroid.models.tests.data.TestData;
import com.dalnoza.parathyroid.models.user.User;
import com.dalnoza.parathyroid.phone.activities.BlogActivity;
import com.dalnoza.parathyroid.phone.activities.HelpActivity;
import com.dalnoza.parathyroid.phone.activities.HelpInfoActivity;
import com.dalnoza.parathyroid.phone.activities.PhoneHelpActivity;
import com.dalnoza.parathyroid.phone.activities.UpgradeInfoActivity;
import com.dalnoza.parathyroid.phone.activities.connect.ConnectActivity;
import com.dalnoza.parathyroid.phone.activities.learn.LearnActivity;
import com.dalnoza.parathyroid.phone.activities.learn.LearnArticleActivity;
import com.dalnoza.parathyroid.phone.activities.learn.LearnVideoActivity;
import com.dalnoza.parathyroid.phone.activities.learn.LearnYouTubeVideo;
import com.dalnoza.parathyroid.phone.activities.myrisks.MyRisksActivity;
import com.dalnoza.parathyroid.youtube.YouTubeDataContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.util.Date;

/** Phone jobs P12 to P17, reached from the home screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class PhoneOtherTest extends AppTest {

	/**
	 * Building MainActivity starts the splash first. Without dropping that intent here, next(main,
	 * ...) would pop the splash intent and fail its class-name check.
	 */
	private static MainActivity home() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).getNextStartedActivity(); // the splash
		return main;
	}

	/** The activity that from has just started, created and shown. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Started intents are popped one at a time in the order they were started, so each call
		// consumes one intent. If nothing was started, the intent is null and getComponent throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building with the same intent hands its extras to the new activity, as a real launch
		// would.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Runs the tasks posted to the main looper, so views that are filled by posted work are
		// ready before the caller asserts on them.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * The cast assumes that the id names a TextView; any other view type throws
	 * ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
	 * causes NoSuchFieldException.
	 */
	static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		// The object returned is the owner's own field value, so writing into an array returned
		// here changes the owner's array, as firstVideoUnknown relies on.
		return f.get(owner);
	}

	/** The Learn screen's first video becomes one the stand-in server doesn't offer. */
	static void firstVideoUnknown(Object learnScreen) throws Exception {
		((String[]) field(learnScreen, "videos"))[0] = "notOffered1";
	}

	/**
	 * Native graphics mode lets the list rows be drawn into a real bitmap and lets the thumbnail
	 * drawable hold a decoded bitmap.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void learnCuesIntroAndVideoListFromServerCuesTappedVideo() throws Exception {
		MainActivity main = home();
		main.onLearnButtonClicked(null);
		LearnActivity learn = next(main, LearnActivity.class);
		// The intro text of the Learn screen must name the expected intro video id.
		assertTrue(text(learn, R.id.youtube_view).contains("sD9st1ZPFrQ"));

		learn.findViewById(R.id.LearnActivityButtonVideo).performClick();
		LearnVideoActivity videos = next(learn, LearnVideoActivity.class);
		ListView list = videos.findViewById(R.id.LearnListViewVideos);
		// The adapter is set only once the video list has been fetched in the background, so its
		// presence marks the end of loading.
		waitFor("video list", () -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();
		assertEquals(14, adapter.getCount());
		// Once the list has loaded, the progress bar must be gone.
		assertEquals(View.GONE, videos.findViewById(R.id.phone_learn_progress_bar).getVisibility());
		// A ListView creates no child rows until it is measured and laid out. Without these three
		// steps, getChildAt(1) would return null.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		// The list is scrolled to the top, so child 1 is also adapter position 1, which is the
		// second video.
		View row = list.getChildAt(1);
		assertEquals("Mini-Parathyroid Operation (no blood!)", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("4:13", ((TextView) row.findViewById(R.id.duration)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.image)).getDrawable()).getBitmap());

		// Tapping row 1, with id 1, must open that row's video, with the matching title and a
		// start offset of 0 s.
		list.performItemClick(row, 1, 1);
		LearnYouTubeVideo player = next(videos, LearnYouTubeVideo.class);
		assertEquals("Mini-Parathyroid Operation (no blood!)", text(player, R.id.phone_learn_yt_title));
		assertEquals("YouTube video xaTXVSmvEJI at 0 s", text(player, R.id.learn_yt));
	}

	@Test
	public void learnVideoListAfterARejectedVideoOpensTheTappedRowsVideo() throws Exception {
		ActivityController<LearnVideoActivity> controller = Robolectric.buildActivity(LearnVideoActivity.class);
		// The id is replaced before setup, so onCreate asks for a list whose first id the server
		// does not offer. That video drops out, the list has 14 − 1 = 13 rows, and the video that
		// was row 1 moves to position 0.
		firstVideoUnknown(controller.get());
		LearnVideoActivity videos = controller.setup().get();
		ListView list = videos.findViewById(R.id.LearnListViewVideos);
		waitFor("video list", () -> list.getAdapter() != null);
		assertEquals(13, list.getCount());
		assertEquals("Mini-Parathyroid Operation (no blood!)", ((YouTubeDataContainer) list.getItemAtPosition(0)).title);
		// Tapping position 0 must open the video now at that position, not the rejected one, so
		// the lookup has to follow the shown list rather than the original id order.
		list.performItemClick(null, 0, 0);
		LearnYouTubeVideo player = next(videos, LearnYouTubeVideo.class);
		assertEquals("Mini-Parathyroid Operation (no blood!)", text(player, R.id.phone_learn_yt_title));
		assertEquals("YouTube video xaTXVSmvEJI at 0 s", text(player, R.id.learn_yt));
	}

	@Test
	public void learnReadingOpensMatchingArticlePage() {
		LearnActivity learn = Robolectric.buildActivity(LearnActivity.class).setup().get();
		learn.findViewById(R.id.LearnActivityButtonReading).performClick();
		LearnArticleActivity articles = next(learn, LearnArticleActivity.class);
		ListView list = articles.findViewById(R.id.LearnListViewArticles);
		// wordpress_title and wordpress_content are parallel arrays: the row at index 2 shows
		// title [2] and must open content [2].
		String[] titles = articles.getResources().getStringArray(R.array.wordpress_title);
		assertEquals(titles[2], list.getAdapter().getItem(2));

		list.performItemClick(null, 2, 2);
		ReadingOverlay overlay = next(articles, ReadingOverlay.class);
		// The overlay's content view holds the WebView as its first child; the cast fails if the
		// overlay's layout changes.
		WebView page = (WebView) ((android.view.ViewGroup) overlay.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(articles.getResources().getStringArray(R.array.wordpress_content)[2],
				shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void learnOfflineShowsErrorAndOpensNoList() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app treats itself as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		LearnActivity learn = Robolectric.buildActivity(LearnActivity.class).setup().get();
		String message = learn.getString(R.string.learnActivityError);
		assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The first dialog is dismissed, so a showing latest dialog after the click has to be a
		// new one raised by the Video button.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		learn.findViewById(R.id.LearnActivityButtonVideo).performClick();
		// Offline, the button opens no list screen and shows the error again instead.
		assertNull(shadowOf(learn).getNextStartedActivity());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void blogShowsProgressAndOpensOutsideLinksExternally() {
		MainActivity main = home();
		main.onBlogButtonClicked(null);
		BlogActivity blog = next(main, BlogActivity.class);
		WebView web = blog.findViewById(R.id.phone_blog_webview);
		assertEquals("https://www.clinic-site.example/blog/", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		View progress = blog.findViewById(R.id.web_progress);

		// The page callbacks drive the progress view: it is shown when a page starts loading and
		// hidden when it finishes.
		client.onPageStarted(web, "https://blog.clinic-site.example/post", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		client.onPageFinished(web, "https://blog.clinic-site.example/post");
		assertEquals(View.GONE, progress.getVisibility());

		// A link on the blog's own host returns false, so it stays in the WebView and no intent is
		// started. A link to another host returns true and is handed to a browser through an
		// ACTION_VIEW intent.
		assertFalse(client.shouldOverrideUrlLoading(web, "https://blog.clinic-site.example/next"));
		assertNull(shadowOf(blog).getNextStartedActivity());
		assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/page"));
		Intent out = shadowOf(blog).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("https://other.example/page", out.getDataString());
	}

	@Test
	public void connectPostsLocationStoredAtStartOnlyToItsMapSite() {
		// The location is set before home() because the test expects the value stored when the app
		// starts to be the one that is posted.
		lastKnownLocation(45.5, -122.25);
		MainActivity main = home();
		main.onConnectButtonClicked(null);
		ConnectActivity connect = next(main, ConnectActivity.class);
		WebView web = connect.findViewById(R.id.ConnectWebViewMain);
		assertEquals("https://www.clinic-site.example/app-map-embed", shadowOf(web).getLastLoadedUrl());
		postsLocationOnlyToMapSite(web, "https://www.clinic-site.example/app-map-embed");
	}

	@Test
	public void settingsClearDataRemovesEveryResultAlsoAfterRestart() {
		ParathyroidController pc = ParathyroidController.getApplicationInstance();
		// Two results are stored first, so clearing has something to remove.
		assertTrue(pc.add(new BloodCalciumAndPh(new Date(), new TestData(11f, Unit.imperial),
				new TestData(0f, Unit.imperial), new TestData(80f, Unit.imperial))));
		assertTrue(pc.add(new VitaminD(new Date(), new TestData(30f, Unit.imperial))));
		MainActivity main = home();
		main.onSettingsButtonClicked(null);
		SettingsActivity settings = next(main, SettingsActivity.class);

		settings.onClearDataClicked(null);
		// Presses the confirm button of the confirmation dialog. Idling then lets the reset finish
		// and show its success dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(settings.getString(R.string.dialogResetSuccessTitle),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Setting up the controller again and then reading a fresh user checks that the lists stay
		// empty beyond the in-memory state.
		pc.intitilize(RuntimeEnvironment.getApplication());
		User user = pc.getUser();
		assertTrue(user.getBloodCalPh().isEmpty());
		assertTrue(user.getVitD().isEmpty());
	}

	@Test
	public void settingsPrivacyAndDisclaimerShowBundledPages() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.onPrivacy(null);
		checkPage(settings, "Privacy Policy", "privacy.html");
		settings.onDisclaimer(null);
		checkPage(settings, "Disclaimer", "disclaimer.html");
	}

	/**
	 * Checks the latest dialog: its header text, that its WebView loaded the named file from the
	 * APK assets, and that the asset itself contains the header, which ties the title to the file
	 * shown.
	 */
	private static void checkPage(Activity a, String header, String asset) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(header, ((TextView) dialog.findViewById(R.id.TextViewHeader)).getText().toString());
		WebView web = dialog.findViewById(R.id.webview);
		assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
		try (InputStream in = a.getAssets().open(asset)) {
			// readAllBytes loads the whole asset; the String uses the default charset, which is
			// enough for a contains check on ASCII text.
			assertTrue(new String(in.readAllBytes()).contains(header));
		}
	}

	@Test
	public void helpListOpensItemAndRisksHelpListsItsArrays() {
		MainActivity main = home();
		main.onHelpButtonClicked(null);
		PhoneHelpActivity help = next(main, PhoneHelpActivity.class);
		ListView list = help.findViewById(R.id.LearnListViewArticles);
		String[] titles = help.getResources().getStringArray(R.array.helpHelpMainTitle);
		// The help list must have one row per title in helpHelpMainTitle, in the same order.
		assertEquals(titles.length, list.getAdapter().getCount());
		assertEquals(titles[1], list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		HelpInfoActivity info = next(help, HelpInfoActivity.class);
		String item = help.getResources().getStringArray(R.array.helpHelpMainItems)[1];
		// The info screen shows item [1] rendered from HTML, so markup is stripped; comparing with
		// Html.fromHtml(...).toString() matches only that plain text.
		assertEquals(Html.fromHtml(item, Html.FROM_HTML_MODE_LEGACY).toString(),
				text(info, R.id.TextViewHelpSettingsInfoText));

		MyRisksActivity risks = Robolectric.buildActivity(MyRisksActivity.class).setup().get();
		// The right header button of the risks screen opens its help.
		risks.findViewById(R.id.ButtonHeaderRight).performClick();
		HelpActivity riskHelp = next(risks, HelpActivity.class);
		ExpandableListAdapter groups = ((ExpandableListView) riskHelp.findViewById(R.id.ExpList)).getExpandableListAdapter();
		String[] riskTitles = riskHelp.getResources().getStringArray(R.array.helpMyRisksTitles);
		// Help group i holds the titles [i], and its first child must be the items [i] string.
		assertEquals(riskTitles.length, groups.getGroupCount());
		assertEquals(riskHelp.getResources().getStringArray(R.array.helpMyRisksItems)[1], groups.getChild(1, 0));
	}

	@Test
	public void aboutShareAndLearnMoreLeaveHome() {
		MainActivity main = home();
		main.onAboutButtonClicked(null);
		// Each press starts one intent, and the intents are read back in the same order. About and
		// Share leave the app through ACTION_VIEW and ACTION_SEND, while Learn More opens a screen
		// inside the app.
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, about.getAction());
		assertEquals("https://clinic.example/about.htm", about.getDataString());

		main.onShareButtonClicked(null);
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://app.example"));

		main.onLearnMoreButtonClicked(null);
		UpgradeInfoActivity upgrade = next(main, UpgradeInfoActivity.class);
		assertEquals(upgrade.getString(R.string.headerLabelUpgradeInfo), text(upgrade, R.id.TextViewHeader));
	}
}
