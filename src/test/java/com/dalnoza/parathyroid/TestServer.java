package com.dalnoza.parathyroid;

import stubs.server.StandInServer;

/**
 * One stand-in server for the whole test run, started before the app reads its server settings
 * (some of them are read once, when their class loads).
 */
public final class TestServer {

	private static StandInServer server;

	public static synchronized StandInServer get() {
		if (server == null) {
			try {
				server = StandInServer.start(0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			server.setSystemProperties();
		}
		return server;
	}
}
