package com.lornevik.zhhh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the backend replacement (one instance for the run) and waiting on the main looper. */
public final class TestSupport {

	private TestSupport() {
	}

	public static void startBackend() {
		backend.BackendServer.start();
	}

	public static ZHApplication app() {
		return (ZHApplication) RuntimeEnvironment.getApplication();
	}

	public static HttpApi api() {
		return app().getApi();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}
}
