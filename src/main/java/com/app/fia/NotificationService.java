/*
 * Runs as a background service that checks stored data every five minutes and posts system
 * notifications that open MainActivity. It opens its own DB on create. A Timer thread then runs
 * createNotification and createDistNotification in turn: the first is driven by small marker files
 * in the app's private directory, the second by notification rows in the database, which it marks
 * as sent after posting. The file helpers read a whole file, join its lines and keep the text
 * before the last '#', so a file holding "true#" reads back as "true".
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
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service {
    private Timer timer;
    public DB db;
    public Middleware mw;
    /**
     * Each category posts under this base plus its id, so category 9 uses 1997, and a new
     * notification for the same category replaces the previous one.
     */
    public static int NOTIFICATION_ID = 1988;
	private static final int REQUEST_CODE = 0;
	
    @Override public void onCreate() {
        super.onCreate();
        timer = new Timer();
    	db = new DB(this);
        db.open();
    }
    
    public DB getDb() {
    	return db;
    }

    
    @Override public int onStartCommand(Intent intent, int flags , int startId) {
        Log.d(getClass().getName(), "onStart");
        // The task starts at once and repeats every 300,000 ms (1000*60*5). Each onStartCommand
        // call adds another repeating task to the same timer. The tasks run on the timer's thread,
        // so the database and notification work happens off the main thread.
        timer.scheduleAtFixedRate(new TimerTask() {
			@Override public void run() {
		        NotificationService.this.createNotification();
		        NotificationService.this.createDistNotification();
			}
		}, 0, 1000*60*5);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and onStartCommand again.
        return START_STICKY;
    }
    
    @Override public void onDestroy() {
        Log.d(getClass().getName(), "onDestroy");
        timer.cancel();
    }
    
    @Override public IBinder onBind(Intent intent) {
        return null;
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private final void createNotification() {
    	NotificationManager mNotification = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    	Intent launchNotificationIntent = new Intent(this, MainActivity.class);
    	PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE, launchNotificationIntent, PendingIntent.FLAG_ONE_SHOT);
    	String mdate;
    	// Each category id names its own marker files, time_<id>.txt and sendnotif_<id>.txt, and
    	// its own notification slot.
    	int[] pid = {8, 9, 10, 11, 12, 38};
    	for (int i = 0; i < pid.length; i++) {
    		mdate = readData(pid[i]);
    		int mcount = 0;
    		if (mdate != null && mdate !="") {
    			mcount = 0;
            }  
    		// Posting also requires readSendNotif to return exactly "true" for the category. A
    		// missing file reads as "0" and so turns notifications off for it.
    		if (mcount>0 && this.readSendNotif(pid[i]).equals("true")) {
	    		String dep = " - Actualit\ufffds";
	    		String text;
	    		if (mcount>1) {
	    			text = "nouvelles actualit\ufffds";
	    		} else {
	    			text = "nouvelle actualit\ufffd";
	    		}
				// Ids without a case keep the default label set above.
				switch (pid[i]) {
					case 8:
						dep= " - Guadeloupe";
						break;
					case 9 :
						dep= " - Martinique";
						break;
					case 10 :
						dep= " - Guyane";
						break;
					case 11 :
						dep = " - R\ufffdunion";
						break;
					case 12 :
						dep= " - Mayotte";
						break;	
					case 38 :
						dep= " - Culture";
						break;			
				}
	    		
	    		Notification.Builder builder = new Notification.Builder(this)
	            .setWhen(System.currentTimeMillis())
	            .setTicker("Islanews "+dep)
	            .setSmallIcon(R.drawable.ic_launcher)
	            .setContentTitle("Islanews "+dep)
	            .setContentText("Il y a "+mcount+" "+text+".")
	            .setContentIntent(pendingIntent);
	    		Notification notification = new Notification.BigPictureStyle(builder)
	            .bigPicture(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher)).build();
	    		mNotification.notify(NOTIFICATION_ID+pid[i], notification);
    		}
    	}
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private final void createDistNotification() {
    	NotificationManager mNotification = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    	Intent launchNotificationIntent = new Intent(this, MainActivity.class);
    	PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE, launchNotificationIntent, PendingIntent.FLAG_ONE_SHOT);
    	// These are the same categories as createNotification plus id 0, which has no case below
    	// and keeps the general label.
    	int[] pid ={0, 8, 9, 10, 11, 12, 38};
    	for (int i = 0; i < pid.length; i++) {
    		ArrayList<Notifications> vTemp = db.getNotifications(pid[i]);
    		if (vTemp.size()>0)  {
    			System.out.println("mdate prepare send notif => Islanews - "+pid[i]);
    			String dep = " - Actualités";
				switch (pid[i]) {
					case 8 :
						dep= " - Guadeloupe";
						break;
					case 9 :
						dep= " - Martinique";
						break;
					case 10 :
						dep= " - Guyane";
						break;
					case 11 :
						dep = " - Réunion";
						break;
					case 12 :
						dep= " - Mayotte";
						break;	
					case 38 :
						dep= " - Culture";
						break;		
				}
				
				// All rows of one category share the id NOTIFICATION_ID+pid, so each notify
				// replaces the one before it. Only the last row stays visible, yet every row is
				// marked as sent.
				for (int z = 0; z< vTemp.size(); z++) {
					Notifications notif = vTemp.get(z);
					Notification.Builder builder = new Notification.Builder(this)
		            .setWhen(System.currentTimeMillis())
		            .setTicker("Islanews "+dep)
		            .setSmallIcon(R.drawable.ic_launcher)
		            .setContentTitle(notif.getTitle())
		            .setContentText(notif.getDescription())
		            .setContentIntent(pendingIntent);
		    		Notification notification = new Notification.BigPictureStyle(builder)
		            .bigPicture(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher)).build(); 
		    		mNotification.notify(NOTIFICATION_ID+pid[i], notification);
		    		// Setting issend to 1 and writing the row back through updateNotifications
		    		// records that it was posted.
		    		notif.setIssend(1);
		    		db.updateNotifications(notif.getId(), notif);
				}
    		}
    	}
    }
    
    public void writeData(String text) {
    	BufferedWriter bw = null;
    	try {
        	// getDir with an empty name gives a private directory under the app's data, and all
        	// the marker files live there.
        	File rep = this.getDir("", Context.MODE_PRIVATE);
        	File newfile = new File(rep.getAbsolutePath() + File.separator + "inprogress.txt");
        	
            newfile.createNewFile();
            // FileOutputStream truncates the file, so each call replaces the whole previous
            // content. Errors are printed and the call returns normally.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newfile)));
            bw.write(text);	
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
    
    
    public String readData(int pid) {
    	File rep = this.getDir("", Context.MODE_PRIVATE);
    	// A missing or unreadable file leaves monText empty, which extractData turns into "0".
    	File newfile = new File(rep.getAbsolutePath() + File.separator + "time_"+pid+".txt");
    	String monText = "";
    	BufferedReader input = null;
    	if (newfile.exists()) {
     	   try {
     	    input = new BufferedReader(new InputStreamReader(new FileInputStream(newfile)));
     	    StringBuffer tBuffer = new StringBuffer();
     	    String texte;
				// Lines are joined with no separator, so "12#\n" and "12#" read the same.
				while(!((texte = input.readLine())==null)) {
				 tBuffer.append(texte);
				}
				monText = tBuffer.toString();
     	   } catch (Exception e) {
     	       e.printStackTrace();
     	   }
     	   finally {
     	       if (input != null) {
     	           try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
     	       }
     	   }
      	}
    	return this.extractData(monText);
    }
    
    public String readSendNotif(int pid) {
    	File rep = this.getDir("", Context.MODE_PRIVATE);
    	File newfile = new File(rep.getAbsolutePath() + File.separator + "sendnotif_"+pid+".txt");
    	String monText = "";
    	BufferedReader input = null;
    	if (newfile.exists()) {
     	   try {
     	    input = new BufferedReader(new InputStreamReader(new FileInputStream(newfile)));
     	    StringBuffer tBuffer = new StringBuffer();
     	    String texte;
				while(!((texte = input.readLine())==null)) {
				 tBuffer.append(texte);
				}
				monText = tBuffer.toString();
     	   } catch (Exception e) {
     	       e.printStackTrace();
     	   }
     	   finally {
     	       if (input != null) {
     	           try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
     	       }
     	   }
      	}
    	return this.extractData(monText);
    }
    
    public String readInProgress() {
    	File rep = this.getDir("", Context.MODE_PRIVATE);
    	// This reads the file that writeData fills, using the same extractData rule.
    	File newfile = new File(rep.getAbsolutePath() + File.separator + "inprogress.txt");
    	String monText = "";
    	BufferedReader input = null;
    	if (newfile.exists()) {
     	   try {
     	    input = new BufferedReader(new InputStreamReader(new FileInputStream(newfile)));
     	    StringBuffer tBuffer = new StringBuffer();
     	    String texte;
				while(!((texte = input.readLine())==null)) {
				 tBuffer.append(texte);
				}
				monText = tBuffer.toString();
     	   } catch (Exception e) {
     	       e.printStackTrace();
     	   }
     	   finally {
     	       if (input != null) {
     	           try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
     	       }
     	   }
      	}
    	return this.extractData(monText);
    }
    
    // Returns the text before the last '#', or "0" when the data is empty.
    private String extractData(String pData) {
    	// The loop keeps the position of the last '#', so "a#b#" gives "a#b". Text with no '#'
    	// leaves coupure at 0 and yields the empty string.
    	String auto = "0";
    	if (!pData.equals("")) {
    		int i;
    		int coupure = 0;
    		for (i = 0; i <pData.length(); i++) {
    			if ('#' == pData.charAt(i)) {
    				coupure = i;
    			}
    		}
    		auto = pData.substring(0, coupure);
    	}
    	return auto;
    }
}
