/*
 * Base class for the Robolectric tests. Before each test it starts a new MiddlewareServer, points
 * MainActivity.EXTERNALURL at the address it returns, and resets the static pid. After each test
 * it tears down every activity that launch registered, then stops the server. The static helpers
 * build activities, Facebook profiles and a synced home screen, and drive the main looper. Because
 * server, the activity list and MainActivity.db are static, these resets are what keep one test
 * from seeing another's state.
 */
package com.app.fia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import middleware.MiddlewareServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of the tests: the middleware stand-in, started before each test and stopped
 * after it with the activities, the Facebook profile, and idling.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	static MiddlewareServer server;
	static final List<ActivityController<MainActivity>> activities = new ArrayList<ActivityController<MainActivity>>();

	@Before
	public void startMiddleware() throws Exception {
		server = new MiddlewareServer();
		MainActivity.EXTERNALURL = server.start();
		// pid is static on MainActivity, so a category chosen in one test would otherwise filter
		// the next test's home screen.
		MainActivity.pid = 0;
	}

	/** Destroys the activities, whose fragments' timers would otherwise outlive the test. */
	@After
	public void stop() {
		for (ActivityController<MainActivity> controller : activities) {
			controller.pause().stop().destroy();
		}
		activities.clear();
		server.stop();
	}

	/**
	 * The email key is left out when email is null, which gives a profile with no email, as
	 * LaunchApp uses.
	 */
	static GraphUser profile(String id, String gender, String email) {
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("id", id);
		fields.put("first_name", "Marie");
		fields.put("last_name", "Dupont");
		fields.put("username", "mdupont");
		fields.put("gender", gender);
		if (email != null) {
			fields.put("email", email);
		}
		return new GraphUser(fields);
	}

	/** The login, key and password of the middleware's last request. */
	static String credentials() throws Exception {
		// Strips the "Basic " prefix and decodes the rest with the URL-safe Base64 alphabet,
		// returning the raw text of the last request's header.
		return new String(Base64.getUrlDecoder().decode(server.authorization.substring("Basic ".length())), "UTF-8");
	}

	static Object content(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	static void untilShown(final MainActivity main, final Class<?> screen) throws InterruptedException {
		until(() -> screen.isInstance(content(main)));
	}

	/** Taps the sign-up screen's Facebook button with this profile and waits for the sync screen. */
	static MainActivity signUp(GraphUser profile) throws InterruptedException {
		Session.setAccount(profile);
		MainActivity main = launch();
		main.findViewById(R.id.btFbConnect).performClick();
		untilShown(main, SyncFragment.class);
		return main;
	}

	/** The stand-in's records fetched through Middleware, a stored user, and the home screen. */
	static MainActivity syncedHome() throws Exception {
		final MainActivity main = launch();
		Middleware middleware = new Middleware(main);
		middleware.syncCategory("0");
		middleware.getNews("0");
		middleware.syncNotification("0");
		middleware.syncAds("0");
		// until keeps idling the main looper, where the Sync flags are set, until all four stages
		// have ended.
		until(() -> main.SyncCatEnd && main.SyncNewsEnd && main.SyncNotificationEnd && main.SyncAdsEnd);
		MainActivity.db.insertUserConfig(new UserConfig(1, "Dupont", "Marie", "marie@example.org", 1, 1001));
		main.loadHome(false);
		settle();
		return main;
	}

	static MainActivity launch() {
		// setup runs create, start, resume and visible, so onCreate has already chosen the first
		// screen. The controller is kept so that stop can destroy it.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		activities.add(controller);
		settle();
		return controller.get();
	}

	/** Runs the main looper until the condition holds, letting background threads work. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// The 60-second limit is counted in nanoseconds. Each pass idles the main looper, then
		// sleeps 10 ms so worker threads can post their results.
		long deadline = System.nanoTime() + 60_000_000_000L;
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > deadline) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// A final idle runs whatever the last background post queued just as the condition turned
		// true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
