/*
 * Checks which screen MainActivity opens at launch: without stored auth it shows SignupFragment
 * and starts NotificationService, and once an earlier launch has written "ok#" under "auth" it
 * shows SyncFragment.
 */
package com.app.fia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppHost {
	@Test
	public void startShowsSignupWithoutAuthAndStartsNotificationService() {
		MainActivity main = launch();
		assertTrue(content(main) instanceof SignupFragment);
		assertEquals(NotificationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void startShowsSyncWhenAuthIsOk() {
		launch().writeData("ok#", "auth");
		MainActivity main = launch();
		assertTrue(content(main) instanceof SyncFragment);
	}
}
