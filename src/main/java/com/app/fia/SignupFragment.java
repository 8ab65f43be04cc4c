/*
 * Shows the sign-up screen: it inflates the signup layout, applies the activity's knockout
 * typeface to the titles and the connect button, and passes a button tap to the activity's
 * Facebook login. While the fragment is resumed, a main-thread handler repeats changeBg every 4000
 * ms. onActivityCreated depends on rootView from onCreateView. Activity results are forwarded
 * through this fragment to the active Facebook session.
 */
package com.app.fia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Session;

public class SignupFragment extends Fragment   {
	
	
	private View rootView;
	public MainActivity main;
	
	/**
	 * Index of the current background slide, which changeBg cycles through 1 to 4.
	 */
	public int act = 1;
	
	private Handler handler = new Handler();
	

    
	private Runnable changeBgRunnable = new Runnable(){
	      public void run() {
	    	  changeBg();
	    	  
	    	  // Re-posting itself keeps the cycle going; the lifecycle methods below break the
	    	  // cycle by removing the callback.
	    	  handler.postDelayed(this, 4000);
	      }
	};
	/**
	 * The callback is posted in resume and cleared in pause, stop and destroy so changeBg never
	 * runs against a view that is gone. Removing it more than once has no effect.
	 */
	public void onResume() {
		super.onResume();
		handler.postDelayed(changeBgRunnable, 4000);
	}
	public void onPause() {
		handler.removeCallbacks(changeBgRunnable);
		super.onPause();
    }
	public void onStop() {
		handler.removeCallbacks(changeBgRunnable);
		super.onStop();
    }
	public void onDestroy() {
		handler.removeCallbacks(changeBgRunnable);
		super.onDestroy();
    }
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	 	// main must be set here before changeBg can run, because changeBg reads its typeface;
	 	// onResume posts the first run 4000 ms later.
	 	this.main = (MainActivity) getActivity();
	 	this.main.loadActionBar(2);
		final TextView txt = (TextView) rootView.findViewById(R.id.txtSignup1);
		final TextView txt2 = (TextView) rootView.findViewById(R.id.txtSignup2);
		final TextView txtFbc = (TextView) rootView.findViewById(R.id.btFbConnect_txt);
		txtFbc.setTypeface(main.knockout);
		txt.setTypeface(this.main.knockout);
		txt2.setTypeface(this.main.knockout);
		String mtxt1 = "FLASH INFOS";
		String mtxt2 = "ANTILLES";
		txt2.setText(mtxt2.toUpperCase());
		txt.setText(mtxt1.toUpperCase());
		
		RelativeLayout btFB = (RelativeLayout) rootView.findViewById(R.id.btFbConnect);
		btFB.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				// Dimming and disabling the button blocks a second tap while the login is under
				// way; this view stays disabled afterwards.
				v.setAlpha(0.5f);
				v.setClickable(false);
				connectToFacebook();			
			}
		});

	
	}
	
	
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.signup, container, false);
		return rootView;
	}
	
	public void onDestroyView() {
	    super.onDestroyView();
	}


	/**
	 * Advances act with wrap-around, so 4 steps to 1, then applies the typeface and the two title
	 * texts again to the current views.
	 */
	public void changeBg() {
		this.act++;
		if( this.act > 4 ) this.act = 1;
		
		RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.signupBG);
		ImageView view = (ImageView) rootView.findViewById(R.id.signupBGimg);		
		ImageView view1 = (ImageView) rootView.findViewById(R.id.dot1);
		ImageView view2 = (ImageView) rootView.findViewById(R.id.dot2);
		ImageView view3 = (ImageView) rootView.findViewById(R.id.dot3);
		ImageView view4 = (ImageView) rootView.findViewById(R.id.dot4);
		final TextView txt = (TextView) rootView.findViewById(R.id.txtSignup1);
		final TextView txt2 = (TextView) rootView.findViewById(R.id.txtSignup2);
		final TextView txtFbc = (TextView) rootView.findViewById(R.id.btFbConnect_txt);
		txt.setTypeface(this.main.knockout);
		txt2.setTypeface(this.main.knockout);
		txtFbc.setTypeface(main.knockout);
		
		String mtxt1 = "FLASH INFOS";
		String mtxt2 = "ANTILLES";
		
		
		
		
		txt.setText(mtxt1.toUpperCase());
		txt2.setText(mtxt2.toUpperCase());


	}
	
	@Override 
	public void onActivityResult( int requestCode, int resultCode , Intent data ) {
		super.onActivityResult(requestCode, resultCode, data);
		// The login runs through the active Facebook session, which needs these results to
		// complete. getActiveSession must return a session whenever a result arrives.
		Session.getActiveSession().onActivityResult(main, requestCode, resultCode, data);
	}
	public void connectToFacebook() {
		this.main.connectToFacebook();
	}

}
