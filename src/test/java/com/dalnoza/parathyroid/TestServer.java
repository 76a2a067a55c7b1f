package com.dalnoza.parathyroid;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer;

/**
 * One stand-in server for the whole test run, started before the app reads its server settings
 * (some of them are read once, when their class loads). Robolectric loads test classes anew in each
 * sandbox (one per SDK, @GraphicsMode, ...), and the parathyroid.url.* settings are the JVM's, so the
 * server is kept by the copy of this class in the JVM's own class loader, which every sandbox reaches.
 */
public final class TestServer {

	private static StandInServer server;

	private final Object shared;

	private TestServer(Object shared) {
		this.shared = shared;
	}

	/** Called in the JVM's own copy of this class only. */
	static synchronized Object start() throws java.io.IOException {
		if (server == null) {
			server = StandInServer.start(0);
			server.setSystemProperties();
		}
		return server;
	}

	public static TestServer get() {
		try {
			Class<?> jvmWide = Class.forName(TestServer.class.getName(), true, ClassLoader.getSystemClassLoader());
			Method start = jvmWide.getDeclaredMethod("start");
			start.setAccessible(true);
			return new TestServer(start.invoke(null));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private Object call(String name) {
		try {
			return shared.getClass().getMethod(name).invoke(shared);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** e.g. http://127.0.0.1:40123 */
	public String baseUrl() {
		return (String) call("baseUrl");
	}

	/** Every request received, oldest first, as "METHOD /path?rawQuery". */
	@SuppressWarnings("unchecked")
	public List<String> requests() {
		return (List<String>) call("requests");
	}

	/** Form posts accepted by the data server, oldest first, each as its decoded fields in order. */
	@SuppressWarnings("unchecked")
	public List<Map<String, String>> posts() {
		return (List<Map<String, String>>) call("posts");
	}
}
