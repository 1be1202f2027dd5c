package com.lornevik.zhhh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.UserInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

	/** Logs the account in on the backend and in the app, as LoginActivity does; returns the user. */
	public static UserInfo login(String mobile, String password) throws Exception {
		UserInfo user = api().login(mobile, password);
		app().setUser(user);
		app().setIslogin(true);
		return user;
	}

	/** The next screen the activity started, checked to be of the class, opened with the Intent it built. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + ", started " + next);
		}
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Waits until the activity's screen shows the text. */
	public static void waitForText(final Activity screen, final String text) throws Exception {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				return texts(screen.getWindow().getDecorView()).contains(text);
			}
		});
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** The texts a view shows, in screen order, each in brackets. */
	public static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		collectTexts(view, texts);
		return texts.toString();
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append('[').append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}

	/** The first view of the type in the tree, or null. */
	public static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The text of the latest toast (the app's toasts have their own layout). */
	public static String toastText() {
		return find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString();
	}

	/** The device reports this position through the network provider, as its last known one and as a fresh fix. */
	public static void placeDevice(double latitude, double longitude) {
		LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setTime(System.currentTimeMillis());
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		shadowOf(locations).simulateLocation(here);
	}
}
