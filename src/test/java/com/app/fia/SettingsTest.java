/*
 * Drives MainActivity's profile-completion and settings screens with simulated clicks under
 * Robolectric. Each test checks what a tap stores in the shared static MainActivity.db, shows or
 * hides, or sends out as an intent or toast. Most tests begin with openSettings, which supplies a
 * female Facebook profile, reaches home through syncedHome and taps the settings button. The
 * completion test instead signs up fresh and waits for CompleteFragment. Because the stored config
 * is read right after each click, every assertion pins down the exact tap that must cause the
 * change.
 */
package com.app.fia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppHost {
	@Test
	public void completionSavesGenderOnTapAndEmailAtTheEnd() throws Exception {
		MainActivity main = signUp(profile("1001", "female", null));
		untilShown(main, CompleteFragment.class);
		// Tapping the men tile saves gender 0 at once, before any Next tap, even though the
		// profile signed up as female.
		main.findViewById(R.id.viewMen).performClick();
		assertEquals(0, MainActivity.db.getUserConfig().getGender());
		View next = main.findViewById(R.id.tNext);
		// After the first Next, the button stays hidden while the email field is empty, and typing
		// brings it back.
		next.performClick();
		assertEquals(View.GONE, next.getVisibility());
		((EditText) main.findViewById(R.id.editInput)).setText("marie@example.org");
		assertEquals(View.VISIBLE, next.getVisibility());
		// The second Next only relabels the button, and the third one finishes.
		next.performClick();
		assertEquals("C'EST PARTI!", ((TextView) next).getText());
		next.performClick();
		settle();
		// The email reaches the stored config only after the final tap, and home is shown after
		// that.
		assertEquals("marie@example.org", MainActivity.db.getUserConfig().getEmail());
		assertTrue(content(main) instanceof HomeFragment);
	}

	@Test
	public void namePanelSavesAndAboutPanelOpensAndCloses() throws Exception {
		MainActivity main = openSettings();
		// The name field opens the shared input container and hides the settings list behind it.
		main.findViewById(R.id.editText_nom).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.containerInput).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.scrollView1).getVisibility());
		((EditText) main.findViewById(R.id.editInput)).setText("Martin");
		// The parameter menu button confirms the input panel: it saves the name to db, copies it
		// into the name field and shows the list again.
		main.findViewById(R.id.menuButtonParameter).performClick();
		assertEquals("Martin", MainActivity.db.getUserConfig().getNom());
		assertEquals("Martin", ((EditText) main.findViewById(R.id.editText_nom)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.scrollView1).getVisibility());

		// containerCgu is the settings row and containerCGU is the panel it opens; the close
		// button hides the panel and restores both the list and the settings button.
		main.findViewById(R.id.containerCgu).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.containerCGU).getVisibility());
		main.findViewById(R.id.imageButtonCloseCGU).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.containerCGU).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.scrollView1).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.settingsButton).getVisibility());
	}

	@Test
	public void genderPickerMarksStoredGenderAndSavesChoice() throws Exception {
		MainActivity main = openSettings();
		// The female profile was stored as gender 1, which shows as "Femme".
		assertEquals("Femme", ((TextView) main.findViewById(R.id.gender_value)).getText());
		main.findViewById(R.id.containerGender).performClick();
		settle();
		ListView list = (ListView) main.findViewById(R.id.listViewSearch);
		// In the picker, the arrow is hidden on row 0 ("Homme") and shown on row 1, marking the
		// stored gender.
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.fleche).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.fleche).getVisibility());
		// Clicking row 0 stores gender 0, relabels the row value and closes the picker container.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(0, MainActivity.db.getUserConfig().getGender());
		assertEquals("Homme", ((TextView) main.findViewById(R.id.gender_value)).getText());
		assertEquals(View.GONE, main.findViewById(R.id.containerSelect).getVisibility());
	}

	@Test
	public void contactMailCarriesAddressSubjectTextAndPickedImage() throws Exception {
		MainActivity main = openSettings();
		main.findViewById(R.id.camera_icon).performClick();
		settle();
		// Item 0 of the camera icon's dialog starts an image-capture intent.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The result carries a 40×30 bitmap in the "data" extra, which the activity writes to
		// mediaFile and shows in imagePick.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, photo);
		assertTrue(main.mediaFile.length() > 0);
		assertNotNull(main.imagePick.getDrawable());

		main.findViewById(R.id.containerFeedback).performClick();
		((EditText) main.findViewById(R.id.editText_feedback)).setText("Bravo pour l'appli");
		main.findViewById(R.id.button_feedback).performClick();
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(main.contactEMAIL, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(main.contactSUBJECT, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Bravo pour l'appli", mail.getStringExtra(Intent.EXTRA_TEXT));
		// The picked image travels as a file URI in the stream extra, and the feedback panel
		// closes once the mail intent starts.
		assertEquals(Uri.fromFile(main.mediaFile), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(View.GONE, main.findViewById(R.id.containerFEEDBACK).getVisibility());

		// With checkActivities(true), Robolectric fails startActivity when no activity resolves
		// the intent. The second send therefore finds no mail app, shows the toast and leaves the
		// feedback panel open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.findViewById(R.id.containerFeedback).performClick();
		main.findViewById(R.id.button_feedback).performClick();
		assertEquals("Aucune application pour envoyer le mail", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.containerFEEDBACK).getVisibility());
	}

	@Test
	public void logoutStoresNokAndShowsSignup() throws Exception {
		MainActivity main = openSettings();
		// Logging out writes "nok" under "auth" and returns to the sign-up screen.
		main.findViewById(R.id.btDeconnexion).performClick();
		settle();
		assertEquals("nok", main.readData("auth"));
		assertTrue(content(main) instanceof SignupFragment);
	}

	@Test
	public void facebookDisconnectClosesTheSignedInSessionOnly() throws Exception {
		MainActivity main = openSettings();
		// Opens a session for the supplied profile, so the first tap on fb_value has an active
		// session to close.
		Session.openActiveSession(main);
		// Resetting clears toasts from earlier screens, so the count below covers only the second
		// tap.
		ShadowToast.reset();
		main.findViewById(R.id.fb_value).performClick();
		assertNull(Session.getActiveSession());
		assertEquals("Déconnecté", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// With no active session left, the tap must show no toast at all.
		main.findViewById(R.id.fb_value).performClick();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/**
	 * The profile is set first because Session.openActiveSession returns null without one.
	 */
	private static MainActivity openSettings() throws Exception {
		Session.setAccount(profile("1001", "female", null));
		MainActivity main = syncedHome();
		main.findViewById(R.id.settingsButton).performClick();
		settle();
		return main;
	}
}
