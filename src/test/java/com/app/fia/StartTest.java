package com.app.fia;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsSignupWithoutAuth() {
		MainActivity main = AppHost.launch();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SignupFragment);
	}
}
