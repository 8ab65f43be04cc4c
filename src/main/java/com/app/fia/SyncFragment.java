/*
 * Drives the first-run download while the sign-up layout shows a spinner. If news are already
 * stored, it goes straight to home and starts SyncService. Otherwise it syncs categories, then
 * polls every 5000 ms on a Timer thread to launch the news, notification and ad syncs in turn.
 * Progress is tracked through the End flags on MainActivity, which this fragment only reads, and
 * through its own Progress flags. When all four End flags are set, it opens home, cancels the
 * timer and starts SyncService. The dot slides cycle every 4000 ms while the sync runs.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class SyncFragment extends Fragment   {
	
	
	private View rootView;
	public MainActivity main;
	
	public int act = 1;
	private Timer timer;
	
	private Handler handler = new Handler();

	/**
	 * The news, notification and ads Progress flags turn true when their request is sent and are
	 * never reset, which keeps each stage from being requested twice.
	 */
	public Boolean SyncCatProgress = false;
	public Boolean SyncNewsProgress = false;
	public Boolean SyncNotificationProgress = false;
	public Boolean SyncAdsProgress = false;
	/**
	 * Since value for the news sync, set once in onActivityCreated.
	 */
	public int last = 0;
	// The first-sync step that the timer runs; null when the chain was skipped.
	private Runnable syncStep;
	private boolean paused = false;
    
	private Runnable changeBgRunnable = new Runnable(){
	      public void run() {
	    	  changeBg();
	    	  
	    	  handler.postDelayed(this, 4000);
	      }
	};

	public void onDestroyView() {
	    super.onDestroyView();
	}
	public void onPause() {
		handler.removeCallbacks(changeBgRunnable);
		// A cancelled Timer cannot be rescheduled, so startTimer always builds a new one.
		if(this.timer != null )this.timer.cancel();
		// paused lets onResume tell a return from pause apart from the first resume, when
		// onActivityCreated has already started the timer.
		paused = true;
		super.onPause();
    }
	// A first sync that onPause stopped starts its dots and its timer again.
	public void onResume() {
		super.onResume();
		if (paused && syncStep != null) {
			paused = false;
			this.handler.postDelayed(changeBgRunnable, 4000);
			startTimer();
		}
	}
	public void onStop() {
		handler.removeCallbacks(changeBgRunnable);
		if(this.timer != null )this.timer.cancel();
		super.onStop();
    }
	public void onDestroy() {
		handler.removeCallbacks(changeBgRunnable);
		if(this.timer != null )this.timer.cancel();
		super.onDestroy();
    }
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.main = (MainActivity) getActivity();
		this.main.loadActionBar(2);
		RelativeLayout btFB = (RelativeLayout) this.rootView.findViewById(R.id.btFbConnect);
		btFB.setVisibility(View.INVISIBLE);
		
		// A non-empty getNews result means an earlier first sync finished, so the chain is skipped
		// and syncStep stays null.
		if(MainActivity.db.getNews(0, 0, "15").size() > 0) {
			main.loadHome(true);
			Intent intent = new Intent(main, SyncService.class);
			main.startService(intent);
			return;
		}
		
		
	 	// The current time in epoch seconds minus 604,800 (one week), narrowed to int; for
	 	// example, 1,000,000 gives 395,200.
	 	this.last = (int) ((System.currentTimeMillis()/1000)-(7*24*60*60));
		this.handler.postDelayed(changeBgRunnable, 4000);
		
		// Chain the initial syncs: categories, then news, notifications and ads
		// startTimer runs it every 5000 ms on the Timer thread, starting at once. Each step runs only
		// when the previous stage's End flag on main is set and its own Progress flag is still
		// false, so each request is sent once.
		syncStep = new Runnable() {
			
			@Override
			public void run() {
				Middleware mw = null;
				
				// News starts only after categories have ended and while no later stage has ended.
				// The news sync row is replaced with the one-week start before the request is
				// sent.
				if( main.SyncCatEnd == true && SyncNewsProgress == false && main.SyncNewsEnd == false && main.SyncNotificationEnd == false && main.SyncAdsEnd == false) {
					mw = new Middleware( main );
					SyncNewsProgress = true;
					MainActivity.db.removeSyncWithKey("news");
					MainActivity.db.insertSync("news", last);
					try {
						mw.getNews(""+last);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// Notifications and ads each record 0 as their sync time and send "0" as the since
				// value.
				if( main.SyncNewsEnd == true && SyncNotificationProgress == false && main.SyncNotificationEnd == false  && main.SyncAdsEnd == false) {
					mw = new Middleware( main );
					try {
						SyncNotificationProgress = true;
						MainActivity.db.removeSyncWithKey("notification");
						MainActivity.db.insertSync("notification", 0);
						mw.syncNotification("0");
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				if( main.SyncNotificationEnd == true && SyncAdsProgress == false && main.SyncAdsEnd == false) {
					mw = new Middleware( main );
					try {
						SyncAdsProgress = true;
						MainActivity.db.removeSyncWithKey("ads");
						MainActivity.db.insertSync("ads", 0);
						mw.syncAds("0");
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// This check passes in the same tick as the ads step only if that request set
				// SyncAdsEnd before returning; otherwise the next tick, 5000 ms later, sees it.
				// Cancelling from inside the task lets this run finish but stops any later runs.
				if( main.SyncNewsEnd == true && main.SyncCatEnd == true && main.SyncNotificationEnd == true && main.SyncAdsEnd == true ) {	
					main.loadHome(true);
					timer.cancel();
					Intent intent = new Intent(main, SyncService.class);
					main.startService(intent);
				}
			}
		};
		// Starting the timer first means its polling already covers the category request that
		// loadSync sends next.
		startTimer();
		
		try {
			loadSync();
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (ExecutionException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * A delay of 0 runs syncStep immediately, then every 5000 ms on this Timer's own background
	 * thread.
	 */
	private void startTimer() {
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				syncStep.run();
			}
		}, 0, 5000);
	}

	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.signup, container, false);
		// The spinner stays visible for the whole first sync; the Facebook button is hidden later,
		// in onActivityCreated.
		ProgressBar progressBarSignUp = (ProgressBar)  rootView.findViewById(R.id.progressBarSignUp);
					progressBarSignUp.setVisibility(View.VISIBLE);
		return rootView;
	}

	/**
	 * First stage of the chain: it resets the category sync row to 0 and requests categories from
	 * 0. Errors propagate to the caller, which only prints them.
	 */
	public void loadSync() throws ClientProtocolException, IOException, InterruptedException, ExecutionException, JSONException {
     

		MainActivity.db.removeSyncWithKey("category");
		MainActivity.db.insertSync("category", 0);
		Middleware mw = new Middleware( main );
		mw.syncCategory("0");
		
	}
	
	/**
	 * Lights the dot at act and dims the one before it; when act wraps from 4 back to 1, dot4 is
	 * the one dimmed. The titles are set again on each tick.
	 */
	public void changeBg() {
		this.act++;
		if( this.act > 4 ) this.act = 1;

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
		
		if( this.act == 1) { 
			view1.setImageResource(R.drawable.dot_act);
			view4.setImageResource(R.drawable.dot);
		}
		if( this.act == 2) { 
			view2.setImageResource(R.drawable.dot_act);
			view1.setImageResource(R.drawable.dot);
		}
		if( this.act == 3) { 
			view3.setImageResource(R.drawable.dot_act);
			view2.setImageResource(R.drawable.dot);
		}
		if( this.act == 4) { 
			view4.setImageResource(R.drawable.dot_act);
			view3.setImageResource(R.drawable.dot);
		}
		
		txt.setText(mtxt1.toUpperCase());
		txt2.setText(mtxt2.toUpperCase());


	}


}
