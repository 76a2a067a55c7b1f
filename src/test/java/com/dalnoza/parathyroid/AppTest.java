package com.dalnoza.parathyroid;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * Base of the app's test classes: the one stand-in server is up before the app reads its server
 * settings, and each test waits for the app's start-up AsyncTasks before it ends.
 */
public abstract class AppTest {

	@BeforeClass
	public static void startServer() {
		TestServer.get();
	}

	@After
	public void finishBackgroundWork() throws Exception {
		BackgroundWork.finish();
	}
}
