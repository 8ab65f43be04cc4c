/*
 * Hosts every screen of the app. onCreate opens the database into the static db field that other
 * classes read, wires the three action-bar buttons, starts NotificationService, and picks the
 * first screen from the stored "auth" value. Screens are swapped by replacing the fragment in
 * R.id.content, so only one is attached at a time, and loadActionBar sets which bar buttons show.
 * The static pid and EXTERNALURL and the public fields are state that the screens share.
 * loadSyncTask resets the volatile Sync flags before the sync screen starts.
 */
package com.app.fia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The app's only activity. It opens the database, shows each screen as a fragment in its content
 * container under its own action bar, and holds what the screens share.
 */
public class MainActivity extends FragmentActivity {
	public static DB db;
	/** The category shown on home; 0 is "TOUS". */
	public static int pid = 0;
	/** The middleware's base URL, under which fai.php and img.php are found. */
	public static String EXTERNALURL = "https://www.middleware.example/";
	/**
	 * These request codes tell onActivityResult which picker answered; any other code is ignored.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;

	public Typeface knockout;
	public Typeface roboto;
	public ImageLoader imageLoader;
	public int sWidth;
	public int currentId;
	public News anew;
	public ImageView imagePick;
	public ImageView openCameraOrGalleryBtn;
	public File mediaFile;
	public String[] contactEMAIL = { "contact@fia.example" };
	public String contactSUBJECT = "Contact FIA";
	public String login = "0000";
	public String password = "0000";
	public GraphUser mUser;
	// Set on the UI thread when a first-sync stage ends, read by SyncFragment's timer thread.
	public volatile boolean SyncCatEnd = false;
	public volatile boolean SyncNewsEnd = false;
	public volatile boolean SyncNotificationEnd = false;
	public volatile boolean SyncAdsEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// db is static and reassigned on every onCreate, so a recreated activity replaces the
		// handle that other classes read through MainActivity.db.
		db = new DB(this);
		db.open();
		knockout = Typeface.create("sans-serif-condensed", Typeface.BOLD);
		roboto = Typeface.create("sans-serif", Typeface.NORMAL);
		sWidth = getResources().getDisplayMetrics().widthPixels;
		new Transition(this).doTransition(0, R.layout.main);
		findViewById(R.id.menuButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCategories();
			}
		});
		findViewById(R.id.settingsButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new ParametreFragment());
			}
		});
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadHome(false);
			}
		});
		startService(new Intent(this, NotificationService.class));
		// readData returns "0" when nothing is stored. A first launch, or any stored value other
		// than "ok", therefore goes to sign-up, and only an earlier "ok" goes straight to the sync
		// screen.
		if (readData("auth").equals("ok")) {
			loadSyncTask();
		} else {
			loadSignup();
		}
	}

	public DB getDb() {
		return db;
	}

	/**
	 * commit is asynchronous: the new fragment is attached only when the main looper next runs,
	 * which is why the tests idle the looper before they read R.id.content.
	 */
	private void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
	}

	/**
	 * With checkProfile, a user whose stored email is blank completes the profile first.
	 */
	public void loadHome(boolean checkProfile) {
		UserConfig config = db.getUserConfig();
		// The email is only looked at when checkProfile is set and a user is stored. trim makes an
		// all-spaces email count as blank, so "  " also leads to CompleteFragment.
		if (checkProfile && config != null && config.getEmail().trim().equals("")) {
			show(new CompleteFragment());
		} else {
			show(new HomeFragment());
		}
	}

	public void loadDetail() {
		show(new DetailFragment());
	}

	public void loadSignup() {
		show(new SignupFragment());
	}

	public void loadSyncTask() {
		// The four flags are cleared before SyncFragment is shown, so they only report the stages
		// of this run and not true values left over from an earlier one.
		SyncCatEnd = false;
		SyncNewsEnd = false;
		SyncNotificationEnd = false;
		SyncAdsEnd = false;
		show(new SyncFragment());
	}

	/**
	 * 0 is the home bar (categories menu and settings), 1 the detail bar (back to home), 2 no bar.
	 */
	public void loadActionBar(int mode) {
		// Mode 2 hides the whole bar. Any mode other than 0, 1 or 2 shows an empty bar, because
		// each button needs its exact mode to be visible.
		findViewById(R.id.actionBar).setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
		findViewById(R.id.menuButton).setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.settingsButton).setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.backButton).setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
	}

	public void showCategories() {
		// The list is read once, when the menu opens, and the click handler indexes that same
		// list, so position which maps to the row the adapter drew from it.
		final ArrayList<Category> categories = db.getCategories();
		new AlertDialog.Builder(this).setAdapter(
				new CategoryItemAdapter("menu", this, R.layout.menu_item, categories),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// pid is static, so the chosen category outlives the HomeFragment that
						// loadHome replaces, and the new home list is filtered by it.
						pid = categories.get(which).getId();
						loadHome(false);
					}
				}).show();
	}

	public void connectToFacebook() {
		Session session = Session.openActiveSession(this);
		// A null session stops here with a toast and leaves mUser as it was.
		if (session == null) {
			Toast.makeText(this, "Connexion Facebook impossible", Toast.LENGTH_LONG).show();
			return;
		}
		// mUser is assigned before connectFB is called. An exception from that call is only
		// printed and is not shown to the user.
		mUser = session.getUser();
		try {
			new Middleware(this).connectFB();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void selectImage() {
		String[] choices = { "Prendre une photo", "Choisir dans la galerie" };
		new AlertDialog.Builder(this).setItems(choices, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 is the first choice, the camera; any other index opens the gallery
				// picker.
				if (which == 0) {
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
				} else {
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
				}
			}
		}).show();
	}

	/**
	 * The photo taken or picked shows in imagePick and is kept as mediaFile, the contact mail's
	 * attachment.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result, or any other request code, changes nothing, so an image
		// picked earlier stays in place.
		if (resultCode != RESULT_OK || data == null
				|| (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
			return;
		}
		try {
			Bitmap picture;
			if (requestCode == REQUEST_CAMERA) {
				// The capture intent is given no output location, so the camera returns only a
				// small bitmap in the "data" extra.
				picture = (Bitmap) data.getExtras().get("data");
			} else {
				picture = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			}
			// Both sources are re-encoded as JPEG at quality 90 under the same file name, so each
			// new pick overwrites the previous attachment.
			File file = new File(getExternalCacheDir(), "contact.jpg");
			FileOutputStream out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// mediaFile is set only after the file has been written and closed; on an IOException
			// it keeps its earlier value.
			mediaFile = file;
			imagePick.setImageBitmap(picture);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One private file per key; the value is the text before its last '#'.
	 */
	public void writeData(String text, String key) {
		try {
			// MODE_PRIVATE replaces the file's whole content, so only the latest text written
			// under a key is kept.
			FileOutputStream out = openFileOutput(key + ".txt", MODE_PRIVATE);
			out.write(text.getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the text before the last '#' of the key's file, or "0" when there is none, the same
	 * rule as DB.readData.
	 */
	public String readData(String key) {
		String text = "";
		try {
			BufferedReader input = new BufferedReader(new InputStreamReader(openFileInput(key + ".txt")));
			String line;
			while ((line = input.readLine()) != null) {
				text += line;
			}
			input.close();
		} catch (IOException e) {
			// No file yet: nothing stored under this key.
		}
		// A missing or empty file gives "0", which onCreate treats as not signed in.
		if (text.equals("")) {
			return "0";
		}
		// Lines are joined without their line breaks before the cut. For example "ok#" gives "ok"
		// and "a#b#" gives "a#b". Text with no '#', such as "ok", gives lastIndexOf -1, then max
		// 0, then an empty string, not "0".
		return text.substring(0, Math.max(text.lastIndexOf('#'), 0));
	}
}
