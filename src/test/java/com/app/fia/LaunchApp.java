/*
 * Runs as a JUnit test so that AppHost's setup and teardown frame the launch. A profile with no
 * email is installed before the activity is built. The printed tree walks the decor view
 * depth-first and skips hidden views with all their children, so the output and the PNG describe
 * the same first screen.
 */
package com.app.fia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.Session;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here: `mvn -q test -Dtest=LaunchApp`. It starts the
 * middleware stand-in, supplies a Facebook profile to the Facebook stand-in, builds MainActivity,
 * prints the visible views with their texts and writes target/launch.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppHost {
	@Test
	public void startApp() throws Exception {
		Session.setAccount(profile("1001", "female", null));
		MainActivity main = launch();
		View root = main.getWindow().getDecorView();
		print(root, "");
		// Native graphics mode makes draw fill in real pixels; the bitmap takes the laid-out decor
		// view's width and height.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("target/launch.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/launch.png");
	}

	private static void print(View view, String indent) {
		// A hidden view's whole subtree is skipped, even children that are themselves marked
		// visible.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
