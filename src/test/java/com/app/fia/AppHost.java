package com.app.fia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import middleware.MiddlewareServer;

import org.robolectric.Robolectric;

/** The host's part of the tests: the middleware stand-in, the Facebook profile, and idling. */
class AppHost {
	static MiddlewareServer server;

	static void startMiddleware() throws Exception {
		server = new MiddlewareServer();
		MainActivity.EXTERNALURL = server.start();
		MainActivity.pid = 0;
	}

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

	static MainActivity launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	/** Runs the main looper until the condition holds, letting background threads work. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.nanoTime() + 60_000_000_000L;
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > deadline) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
