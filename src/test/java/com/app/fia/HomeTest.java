/*
 * Checks the home screen built on syncedHome's data: paging and pull-to-refresh, the fullscreen ad
 * on the first visit, the category menu filter, opening a detail, and row images fetched from the
 * server. List positions count the refresh header as row 0, so the first news row is child 1. drag
 * replays one down, move and up sequence to trigger a refresh.
 */
package com.app.fia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppHost {
	@Test
	public void homeListsNewestFirstTenAtATimeAndPullReloads() throws Exception {
		// Twelve extra news items in category 9. Each date is one lower as i rises, so "Brève 1",
		// at -20001, is the newest of the twelve.
		for (int i = 1; i <= 12; i++) {
			server.add("news", new JSONObject().put("id", 200 + i).put("catId", 9).put("link", "")
					.put("picture", "").put("picture_n", "").put("title", "Brève " + i)
					.put("message", "Texte " + i).put("orig", "OK").put("date", -20000 - i));
		}
		MainActivity main = syncedHome();
		// imageButton1 closes the fullscreen ad, which otherwise hides the list on the first
		// visit.
		main.findViewById(R.id.imageButton1).performClick();
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.listNews);
		HomeFragment home = (HomeFragment) content(main);
		settle();
		// Only the first ten items are loaded before the user scrolls.
		assertEquals(10, home.adapter.getCount());
		for (int i = 1; i < 10; i++) {
			assertTrue(home.adapter.getItem(i - 1).getDate() >= home.adapter.getItem(i).getDate());
		}
		View first = list.getChildAt(1);
		assertEquals("CARNAVAL DE POINTE-À-PITRE", text(first, R.id.titleListEvent));
		assertTrue(text(first, R.id.infosListEvent).endsWith(" ..."));
		// 204 characters is 200 characters of text plus the 4 characters of " ...", so the row's
		// text is cut to 200 characters.
		assertEquals(204, text(first, R.id.infosListEvent).length());

		// Selecting position 10 reaches the end of the first page and loads the next one, bringing
		// in all 15 items.
		list.setSelection(10);
		settle();
		// The three "OK" news of the data file and the twelve added ones; the "FB" one is left out.
		assertEquals(15, home.adapter.getCount());
		assertEquals("Marché de Basse-Terre", home.adapter.getItem(14).getTitle());

		// Scrolls back by half a screen at a time until the header row is on top, because the pull
		// only arms when the first visible position is 0.
		while (list.getFirstVisiblePosition() > 0) {
			list.scrollListBy(-list.getHeight() / 2);
		}
		settle();
		// A drag of four header heights is well past the threshold. The refresh brings the list
		// back to the first ten items and resets the header to the pull prompt.
		drag(list, 10, 10 + 4 * list.getChildAt(0).getHeight());
		settle();
		assertEquals(10, home.adapter.getCount());
		assertEquals("Tirer pour actualiser", ((TextView) list.getChildAt(0)).getText());

		// Position 2 is the second news row, and opening it sets currentId to that item's id, 102.
		list.performItemClick(list.getChildAt(2), 2, 0);
		settle();
		assertEquals(102, main.currentId);
	}

	@Test
	public void fullscreenAdShowsOnFirstVisitClosesAndOpensItsUrl() throws Exception {
		MainActivity main = syncedHome();
		View ad = main.findViewById(R.id.adsFullScreenContainer);
		// On the first home visit the ad covers the screen and the news list is hidden.
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.listNews).getVisibility());
		final ImageView image = (ImageView) main.findViewById(R.id.adsFullscreen);
		until(() -> image.getDrawable() != null);
		image.performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.carnaval.example/", browser.getDataString());
		main.findViewById(R.id.imageButton1).performClick();
		assertEquals(View.GONE, ad.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.listNews).getVisibility());

		// Loading home again in the same activity shows no ad.
		main.loadHome(false);
		settle();
		assertEquals(View.GONE, main.findViewById(R.id.adsFullScreenContainer).getVisibility());
	}

	@Test
	public void categoryMenuListsFilledCategoriesAndFiltersHome() throws Exception {
		MainActivity main = syncedHome();
		main.findViewById(R.id.menuButton).performClick();
		settle();
		ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// Four menu entries with "TOUS" first. Clicking entry 2 sets pid to 8, and home then shows
		// only that category's two items, ids 101 and 104.
		assertEquals(4, menu.getAdapter().getCount());
		assertEquals("TOUS", ((Category) menu.getAdapter().getItem(0)).getTitle());
		assertEquals("Guadeloupe", ((Category) menu.getAdapter().getItem(2)).getTitle());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		settle();
		assertEquals(8, MainActivity.pid);
		HomeFragment home = (HomeFragment) content(main);
		assertEquals(2, home.adapter.getCount());
		assertEquals(101, home.adapter.getItem(0).getId());
		assertEquals(104, home.adapter.getItem(1).getId());
	}

	@Test
	public void tappedItemOpensItsDetailAndBackReturnsHome() throws Exception {
		MainActivity main = syncedHome();
		ListView list = (ListView) main.findViewById(R.id.listNews);
		list.performItemClick(list.getChildAt(1), 1, 0);
		settle();
		assertTrue(content(main) instanceof DetailFragment);
		assertEquals("CARNAVAL DE POINTE-À-PITRE", text(main.getWindow().getDecorView(), R.id.titleListEvent));
		assertTrue(text(main.getWindow().getDecorView(), R.id.infosListEvent).endsWith("Prochain rendez-vous mardi gras."));
		assertEquals(View.VISIBLE, main.findViewById(R.id.backButton).getVisibility());
		main.findViewById(R.id.backButton).performClick();
		settle();
		assertTrue(content(main) instanceof HomeFragment);
	}

	@Test
	public void rowImageIsDownloadedFromTheMiddleware() throws Exception {
		MainActivity main = syncedHome();
		main.findViewById(R.id.imageButton1).performClick();
		settle();
		final ImageView image = (ImageView) ((ListView) main.findViewById(R.id.listNews)).getChildAt(2)
				.findViewById(R.id.imgListEvent);
		until(() -> image.getDrawable() != null);
		// decodeStream keeps the source image's size, so the width is that of the served image,
		// 160 px.
		assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void drag(View view, float fromY, float toY) {
		long time = SystemClock.uptimeMillis();
		// All three events use x 50 and fall within 100 ms: the move sets the header text and the
		// up fires the refresh.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 50, toY, 0));
	}
}
