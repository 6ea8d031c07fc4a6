/*
 * Process-wide setup: crash reporting starts first, then a one-time deletion of four files in the
 * app's files directory guarded by a preference flag, then the notification channel is created.
 * The class also hands out a lazily created analytics instance shared by all screens.
 */
package br.com.tornerix.passenger.drivermachine;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import br.com.tornerix.passenger.drivermachine.util.CrashUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

public class CustomApplication extends MultiDexApplication {
	
    protected FirebaseAnalytics mFirebaseAnalytics;
    /** Google Analytics configurations */
    private static final String TRACKING_PREF_KEY = "trackingPreference";
    private static final int GA_DISPATCH_PERIOD = 30; // seconds
    private static final boolean DRY_RUN = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		CrashUtil.initCrashlytics(this);
		
		// Runs once per install: the "fixed" key is written only after the deletes, so if anything
		// throws first it is logged and the cleanup is tried again at the next start. File.delete
		// returns false rather than throwing when a file is absent.
		try {
			SharedPreferences prefs = getSharedPreferences("google_bug_20200423", Context.MODE_PRIVATE);
			if(!prefs.contains("fixed")) {
				File zoomTablesFile = new File(getFilesDir(), "ZoomTables.data");
				File savedClientParametersFile = new File(getFilesDir(), "SavedClientParameters.data.cs");
				// These two file names end with the package name, so they follow the application's
				// id.
				File serverParametersFile = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data." + getBaseContext().getPackageName());
				File serverParametersFile2 = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data.v1." + getBaseContext().getPackageName());
				zoomTablesFile.delete();
				savedClientParametersFile.delete();
				serverParametersFile.delete();
				serverParametersFile2.delete();
				prefs.edit().putBoolean("fixed", true).apply();
			}
		} catch (Throwable throwable) {
			CrashUtil.logException(throwable);
		}
        
        createNotificationChannel();
	}
	
	private void createNotificationChannel() {
		// Create the NotificationChannel, but only on API 26+ because
		// the NotificationChannel class is new and not in the support library
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = "Notificações gerais";
			String description = "Avisos e alertas da corrida em andamento";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			// This channel id must match the one GCMIntentService passes to its notification
			// builder.
			NotificationChannel channel = new NotificationChannel("TXM_NOTIFICATION_CHANNEL_ID", name, importance);
			channel.setShowBadge(false);
			channel.setDescription(description);
			// Register the channel with the system; you can't change the importance
			// or other notification behaviors after this
			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}
	
    /**
     * Getting FirebaseAnalytics for analytics, created lazily on first use.
     * 
     * @return the shared {@link FirebaseAnalytics} instance
     */
    public synchronized FirebaseAnalytics getDefaultFirebaseAnalyticsInstance() {
        // Synchronized, so concurrent first calls still create only one instance.
        if (this.mFirebaseAnalytics == null) {
            this.mFirebaseAnalytics = FirebaseAnalytics
                    .getInstance(CustomApplication.this);
          
        }
        return this.mFirebaseAnalytics;
    }
}
