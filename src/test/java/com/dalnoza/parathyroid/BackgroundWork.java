package com.dalnoza.parathyroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Every test starts the app, and its start-up runs AsyncTasks (data upload, then article sync) whose
 * results land in process-wide singletons (ArticleList). A sandbox keeps those singletons and the
 * AsyncTask pool from test to test, so a task still running when its test ends delivers into the
 * next test. AppTest calls finish() after each test.
 */
final class BackgroundWork {

	/** Waits until every AsyncTask has run and delivered on the main looper (and started no other). */
	static void finish() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 600; i++) {
			boolean ran = pool.getTaskCount() == pool.getCompletedTaskCount();
			shadowOf(Looper.getMainLooper()).idle();
			if (ran && pool.getTaskCount() == pool.getCompletedTaskCount()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("AsyncTasks still running");
	}
}
