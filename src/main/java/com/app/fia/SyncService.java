/*
 * Runs in the background to keep categories in step with the server. A start command waits 60000
 * ms, then schedules a category sync on a Timer every timing milliseconds, passing the last stored
 * category sync time. The service opens its own DB in onCreate and exposes itself through serv so
 * the timer task can hand it to Middleware. createNotification posts a system notification for a
 * single news item. START_STICKY asks the system to recreate the service after it is killed.
 */
package com.app.fia;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class SyncService extends Service {
	public DB db;
	 public SyncService serv;
	 private Timer timer;
	 public Middleware mw;

	 /**
	  * Base notification id; each news id is added to it so every item gets its own notification
	  * slot.
	  */
	 public static int NOTIFICATION_ID = 1988;
	 public static int timing = 60000; //60sec = 60000
	 private static final int REQUEST_CODE = 0;
	 public String appID = "YOUR_APP_ID";	
	 public String server = "sync.example";	 
	 public String login = "sync_user";	 
	 public String password = "YOUR_PASSWORD";	 
	 public Boolean SyncCatProgress = false;
	 public Boolean SyncFqcmProgress = false;
	 public Boolean SyncUeProgress = false;
	 public Boolean SyncSchoolProgress = false;
	 private Handler syncLocaldata = new Handler();
	 
	 
	
		private Runnable loadSyncRunnable = new Runnable(){
	      public void run() {
	    	  loadSync();
	      }
	    };

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void createNotification( News anew ){
	        // Prepare intent which is triggered if the notification is selected
	        NotificationManager mNotification = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	        
	        Intent launchNotificationIntent = new Intent(this, MainActivity.class);
	        // Tapping the notification opens MainActivity, and FLAG_ONE_SHOT lets the pending
	        // intent fire only once.
	        PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE, launchNotificationIntent, PendingIntent.FLAG_ONE_SHOT);
	        String text = "";
	        // The title is shown unless it is empty or the text "null". Otherwise the description
	        // is used, cut to its first 100 characters, so 250 characters become 100 and 80 stay
	        // 80.
	        if(anew.getTitle().equals("") == false && anew.getTitle().equals("null") == false) {
	        	text = anew.getTitle();
	        } else {
	        	if( anew.getDescription().length() > 100 ) text = anew.getDescription().substring( 0, 100) ;
	        	else  text = anew.getDescription();
	        }
	        Notification.Builder builder = new Notification.Builder(this);
	        builder.setWhen(System.currentTimeMillis())
					.setTicker("Flash Infos Antilles")
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle("Flash Infos Antilles")
					.setContentText(text)
					.setContentIntent(pendingIntent);
	        
	        Notification notification = new Notification.BigPictureStyle(builder)
	        .bigPicture(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher)).build();
	        // Dismiss notification once the user touches it.
	        notification.flags = ( Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT );
	        // Issue the notification
	        mNotification.notify(NOTIFICATION_ID + anew.getId() , notification);
	                
			return;
			
		}


		
		
		public void onCreate() {
			super.onCreate();	
			this.timer = new Timer();
			this.db = new DB( this );
			this.db.open();
			this.serv = this;

			// Relaxes the main thread's StrictMode policy on later releases so network calls made
			// on it don't throw.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			}
		}
		
		public DB getDb() {
			return this.db;
		}
	 
	 	public void loadSync() {

	 		// Each call adds one more fixed-rate task to the shared timer, and the first run is
	 		// immediate.
	 		timer.scheduleAtFixedRate(new TimerTask() {
	 		public void run() {
	 		   
			try {
				  mw = new Middleware(serv);
				// The since value is the stored category sync time, turned into a string by
				// concatenation.
				mw.syncCategory(""+db.getSyncTimeWithKey("category"));
	 		  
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
	 	}, 0, timing );
	 	
	 }
	 
		@Override
		public int onStartCommand(Intent intent, int flag , int id ) {			
			// The first sync is deferred 60000 ms through the main-thread handler;
			// loadSyncRunnable then schedules it on the timer.
			this.syncLocaldata.postDelayed(loadSyncRunnable, 60000);
			return START_STICKY;
		}

		@Override
		public void onDestroy() {
			// Cancelling the timer stops every scheduled category sync; the start command's pending
			// loadSync is dropped too, as it would schedule on the cancelled timer.
			syncLocaldata.removeCallbacks(loadSyncRunnable);
			timer.cancel();
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
}
