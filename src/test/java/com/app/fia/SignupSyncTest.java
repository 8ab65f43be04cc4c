/*
 * Covers Facebook sign-up against the in-process MiddlewareServer and the first sync that follows.
 * It checks the user record created on the server and mirrored into MainActivity.db, the auth
 * value, the tables filled from data.json, and the start of SyncService. Failure and edge paths
 * are covered too: no Facebook profile, a paused sync screen, a stopped server, and direct PUT and
 * DELETE calls through MiddlewareHttpClient. startedServices drains Robolectric's queue of started
 * services.
 */
package com.app.fia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignupSyncTest extends AppHost {
	@Test
	public void facebookButtonCreatesNewUserAndShowsSync() throws Exception {
		MainActivity main = signUp(profile("1001", "female", null));
		JSONObject user = server.findUser("1001");
		assertEquals("Marie", user.getString("firstName"));
		// A female profile reaches the server as gender "1".
		assertEquals("1", user.getString("gender"));
		UserConfig config = MainActivity.db.getUserConfig();
		assertEquals(user.getInt("id"), config.getId());
		assertEquals("Dupont", config.getNom());
		assertEquals(1001, config.getFbid());
		assertEquals("ok", main.readData("auth"));
		assertEquals(main.login + "|0000:" + main.password, credentials());
	}

	@Test
	public void facebookProfileWithoutGenderIsStillCreated() throws Exception {
		// A profile with no gender is still created, and it is sent as "1", the same as female.
		signUp(profile("1002", null, null));
		assertEquals("1", server.findUser("1002").getString("gender"));
	}

	@Test
	public void facebookButtonWithoutProfileStaysOnSignup() {
		// A null account makes openActiveSession return null, so the tap only toasts and "auth"
		// keeps its initial "0".
		Session.setAccount(null);
		MainActivity main = launch();
		main.findViewById(R.id.btFbConnect).performClick();
		settle();
		assertEquals("Connexion Facebook impossible", ShadowToast.getTextOfLatestToast());
		assertTrue(content(main) instanceof SignupFragment);
		assertEquals("0", main.readData("auth"));
	}

	@Test
	public void firstSyncFillsTablesThenCompletesProfileAndStartsSyncService() throws Exception {
		MainActivity main = signUp(profile("1001", "female", null));
		untilShown(main, CompleteFragment.class);
		// These counts come from stubs/middleware/data.json, so editing that file changes them.
		assertEquals(3, MainActivity.db.getNews(0, 0, "20").size());
		assertEquals(1, MainActivity.db.getNews(38, 0, "20").size());
		// TOUS and the three categories that hold news; Guyane has none.
		assertEquals(4, MainActivity.db.getCategories().size());
		assertEquals("Alerte météo", MainActivity.db.getNotificationsWithId(1).getTitle());
		assertEquals("Carnaval", MainActivity.db.getAdsWithType("fullscreen").getName());
		assertTrue(startedServices().contains(SyncService.class.getName()));
	}

	@Test
	public void firstSyncGoesOnAfterThePauseOfItsScreen() throws Exception {
		MainActivity main = signUp(profile("1001", "female", null));
		// Pausing and resuming the newest activity mid-sync must not stop the sync: the news still
		// arrive and completion shows.
		activities.get(activities.size() - 1).pause().resume();
		untilShown(main, CompleteFragment.class);
		assertEquals(3, MainActivity.db.getNews(0, 0, "20").size());
	}

	@Test
	public void firstSyncWithTheMiddlewareDownStillGoesHome() throws Exception {
		// Storing "ok#" under "auth" plus a user config makes the next launch skip sign-up and
		// open the sync screen.
		launch().writeData("ok#", "auth");
		MainActivity.db.insertUserConfig(new UserConfig(1, "Dupont", "Marie", "marie@example.org", 1, 1001));
		// The server is stopped before that launch, so every sync request fails.
		server.stop();
		MainActivity main = launch();
		untilShown(main, HomeFragment.class);
		assertEquals(0, MainActivity.db.getNews(0, 0, "20").size());
		// Kept as stored before the request, so SyncService asks for all categories again.
		assertEquals(0, MainActivity.db.getSyncTimeWithKey("category"));
		assertTrue(startedServices().contains(SyncService.class.getName()));
	}

	@Test
	public void syncScreenGoesHomeAtOnceWithNewsStored() throws Exception {
		MainActivity main = syncedHome();
		// Running the sync again with news already stored goes home at once and still starts
		// SyncService.
		main.loadSyncTask();
		settle();
		assertTrue(content(main) instanceof HomeFragment);
		assertTrue(startedServices().contains(SyncService.class.getName()));
	}

	@Test
	public void putAndDeleteRequestsCarryTheirParametersToTheMiddleware() throws Exception {
		MainActivity main = launch();
		String[] query = { "action##getcategory", "lastUpdate##0" };
		// Category records are changed at load time, which is at least lastUpdate 0, so the DELETE
		// request returns them all; the test then waits for SyncCatEnd.
		new MiddlewareHttpClient(main).execDeleteRequest("", query, null, "loadCategory");
		until(() -> main.SyncCatEnd);
		assertEquals("Guyane", MainActivity.db.getCategoryWithId("10").getTitle());

		main.mUser = profile("1001", "male", "marie@example.org");
		String[] params = { "action##createUserFB", "data[lastName]##Dupont", "data[firstName]##Marie",
				"data[email]##marie@example.org", "data[gender]##0", "data[fb_id]##1001" };
		// The PUT creates the user on the server, and its reply fills db with the email and gender
		// 0 before SyncFragment shows.
		new MiddlewareHttpClient(main).execPutRequest("", params, null, "createUserFB");
		untilShown(main, SyncFragment.class);
		assertEquals("Dupont", server.findUser("1001").getString("lastName"));
		assertEquals("marie@example.org", MainActivity.db.getUserConfig().getEmail());
		assertEquals(0, MainActivity.db.getUserConfig().getGender());
	}

	private static String startedServices() {
		StringBuilder names = new StringBuilder();
		Intent intent;
		// getNextStartedService removes each intent it returns, so a second call to
		// startedServices sees only services started after the first call.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			names.append(intent.getComponent().getClassName()).append(' ');
		}
		return names.toString();
	}
}
