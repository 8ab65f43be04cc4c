/*
 * Replaces the activity's whole content with a freshly inflated layout and starts the platform
 * slide-in-left animation on it; entree appears only in the debug log.
 */
package com.app.fia;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class Transition   {
	
	MainActivity main;
	

	public Transition( MainActivity main ) {
		this.main = main;
		
	}
	public void doTransition( int entree, int sortie ) {
		Log.d("Transition", "Transition de " + entree + " vers " +sortie );
		View view = main.getLayoutInflater().inflate(sortie, null, false);
		Animation img_animation = AnimationUtils.loadAnimation(main.getBaseContext(), android.R.anim.slide_in_left);
		view.startAnimation(img_animation);
		main.setContentView(view);
	}

}
