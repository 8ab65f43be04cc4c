package com.app.fia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void startMiddleware() throws Exception {
		AppHost.startMiddleware();
	}

	@After
	public void stop() {
		AppHost.stop();
	}

	@Test
	public void startShowsSignupWithoutAuthAndStartsNotificationService() {
		MainActivity main = AppHost.launch();
		assertTrue(AppHost.content(main) instanceof SignupFragment);
		assertEquals(NotificationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void startShowsSyncWhenAuthIsOk() {
		AppHost.launch().writeData("ok#", "auth");
		MainActivity main = AppHost.launch();
		assertTrue(AppHost.content(main) instanceof SyncFragment);
	}
}
