/*
 * Tests the two background services through Robolectric's ServiceController, each one built with
 * the Intent the app itself issued, taken from the application's started-service queue. The
 * SyncService test first edits the profile on the settings screen, then adds records to the
 * server. It steps the main looper's clock to show that nothing is fetched before the 60-second
 * mark and that everything is fetched and notified at it. The NotificationService test stores a
 * last-check time an hour back and waits for the stored notification to be marked as sent.
 */
package com.app.fia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

public class BackgroundTest extends AppHost {
	private ServiceController<?> service;

	@After
	public void destroyService() {
		if (service != null) {
			service.destroy();
		}
	}

	@Test
	public void syncServiceChainsAfterAMinuteNotifiesFiaNewsAndUpdatesTheUser() throws Exception {
		MainActivity main = signUp(profile("1001", "female", "marie@example.org"));
		untilShown(main, HomeFragment.class);
		main.findViewById(R.id.settingsButton).performClick();
		settle();
		// These clicks change the stored last name to "Martin", which the later wait looks for on
		// the server after the sync has run.
		main.findViewById(R.id.notifFriend_value).performClick();
		main.findViewById(R.id.editText_nom).performClick();
		((EditText) main.findViewById(R.id.editInput)).setText("Martin");
		main.findViewById(R.id.menuButtonParameter).performClick();

		server.add("categories", new JSONObject().put("id", 11).put("name", "Réunion"));
		server.add("news", new JSONObject().put("id", 301).put("catId", 11).put("link", "")
				.put("picture", "").put("picture_n", "").put("title", "Cyclone").put("orig", "OK")
				.put("message", "#FIA Alerte cyclone à La Réunion").put("date", 0));
		server.add("notifications", new JSONObject().put("id", 2).put("pid", 11)
				.put("title", "Cyclone").put("description", "Alerte rouge").put("datetime", 0));
		server.add("ads", new JSONObject().put("id", 2).put("name", "Rhum").put("typeAds", "banner")
				.put("url", "https://www.rhum.example/").put("media", "ad1.png").put("start", -60).put("end", 3600));
		// started() finds the Intent the app issued for SyncService, and the test fails if the app
		// never issued one.
		service = Robolectric.buildService(SyncService.class, started(SyncService.class)).create().startCommand(0, 1);
		// 59 seconds of looper time must not run the sync and one more second must. The category
		// check in between pins the delay at 60 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals(null, MainActivity.db.getCategoryWithId("11"));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		until(() -> "Martin".equals(server.findUser("1001").optString("lastName")));
		assertEquals("Réunion", MainActivity.db.getCategoryWithId("11").getTitle());
		assertEquals("Cyclone", MainActivity.db.getNewsWithId(301, 0).getTitle());
		assertEquals("Alerte rouge", MainActivity.db.getNotificationsWithId(2).getDescription());
		assertEquals("Rhum", MainActivity.db.getAdsWithId("2").getName());
		Notification posted = notifications().getNotification(SyncService.NOTIFICATION_ID + 301);
		assertEquals("Cyclone", posted.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(1, notifications().size());
		assertEquals("sync_user|0000:YOUR_PASSWORD", credentials());
	}

	@Test
	public void syncServiceDestroyedWithinItsFirstMinuteRequestsNothing() {
		// Here no started Intent is needed. Destroying the service at once must cancel its first
		// run, so after 60 seconds no request has set authorization.
		Robolectric.buildService(SyncService.class).create().startCommand(0, 1).destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(null, server.authorization);
	}

	@Test
	public void notificationServicePostsStoredNotificationNewerThanLastCheckOnce() throws Exception {
		syncedHome();
		// Stores a time one hour back, in seconds, followed by the '#' at which the stored value
		// is cut, under key 8.
		MainActivity.db.writeData(8, (System.currentTimeMillis() / 1000L - 3600) + "#");
		service = Robolectric.buildService(NotificationService.class, started(NotificationService.class))
				.create().startCommand(0, 1);
		until(() -> MainActivity.db.getNotificationsWithId(1).getIssend() == 1);
		Notification posted = notifications().getNotification(NotificationService.NOTIFICATION_ID + 8);
		assertEquals("Alerte météo", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(1, notifications().size());
		// After posting, getNotifications(8) returns nothing, so a later pass has nothing left to
		// post; this is the "once" in the test's name.
		assertTrue(MainActivity.db.getNotifications(8).isEmpty());
	}

	private static Intent started(Class<?> service) {
		Intent intent;
		// Takes started intents off the queue in order and drops those of other services, so each
		// call uses up the queue as far as its match.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(service.getName())) {
				return intent;
			}
		}
		throw new AssertionError(service.getSimpleName() + " was not started");
	}

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
	}
}
