package com.app.fia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.Session;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupSyncTest {
	@Before
	public void startMiddleware() throws Exception {
		AppHost.startMiddleware();
	}

	@After
	public void stop() {
		AppHost.stop();
	}

	@Test
	public void facebookButtonCreatesNewUserAndShowsSync() throws Exception {
		MainActivity main = AppHost.signUp(AppHost.profile("1001", "female", null));
		JSONObject user = AppHost.server.findUser("1001");
		assertEquals("Marie", user.getString("firstName"));
		assertEquals("1", user.getString("gender"));
		UserConfig config = MainActivity.db.getUserConfig();
		assertEquals(user.getInt("id"), config.getId());
		assertEquals("Dupont", config.getNom());
		assertEquals(1001, config.getFbid());
		assertEquals("ok", main.readData("auth"));
	}

	@Test
	public void facebookButtonWithoutProfileStaysOnSignup() {
		Session.setAccount(null);
		MainActivity main = AppHost.launch();
		main.findViewById(R.id.btFbConnect).performClick();
		AppHost.settle();
		assertEquals("Connexion Facebook impossible", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.content(main) instanceof SignupFragment);
		assertEquals("0", main.readData("auth"));
	}

	@Test
	public void firstSyncFillsTablesThenCompletesProfileAndStartsSyncService() throws Exception {
		MainActivity main = AppHost.signUp(AppHost.profile("1001", "female", null));
		AppHost.untilShown(main, CompleteFragment.class);
		assertEquals(3, MainActivity.db.getNews(0, 0, "20").size());
		assertEquals(1, MainActivity.db.getNews(38, 0, "20").size());
		// TOUS and the three categories that hold news; Guyane has none.
		assertEquals(4, MainActivity.db.getCategories().size());
		assertEquals("Alerte météo", MainActivity.db.getNotificationsWithId(1).getTitle());
		assertEquals("Carnaval", MainActivity.db.getAdsWithType("fullscreen").getName());
		assertTrue(startedServices().contains(SyncService.class.getName()));
	}

	@Test
	public void syncScreenGoesHomeAtOnceWithNewsStored() throws Exception {
		MainActivity main = AppHost.syncedHome();
		main.loadSyncTask();
		AppHost.settle();
		assertTrue(AppHost.content(main) instanceof HomeFragment);
		assertTrue(startedServices().contains(SyncService.class.getName()));
	}

	@Test
	public void putRequestCarriesItsParametersToTheMiddleware() throws Exception {
		MainActivity main = AppHost.launch();
		main.mUser = AppHost.profile("1001", "male", "marie@example.org");
		String[] params = { "action##createUserFB", "data[lastName]##Dupont", "data[firstName]##Marie",
				"data[email]##marie@example.org", "data[gender]##0", "data[fb_id]##1001" };
		new MiddlewareHttpClient(main).execPutRequest("", params, null, "createUserFB");
		AppHost.untilShown(main, SyncFragment.class);
		assertEquals("Dupont", AppHost.server.findUser("1001").getString("lastName"));
		assertEquals("marie@example.org", MainActivity.db.getUserConfig().getEmail());
		assertEquals(0, MainActivity.db.getUserConfig().getGender());
	}

	private static String startedServices() {
		StringBuilder names = new StringBuilder();
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			names.append(intent.getComponent().getClassName()).append(' ');
		}
		return names.toString();
	}
}
