/*
 * Android service that posts one status-bar notification, optionally after a delay, whose tap
 * opens MainPassageiroActivity through StatusBarNotificationActivity. Callers bind to it, get the
 * instance from LocalBinder and call the public showNotification. That method stores the four
 * texts in fields and schedules the build on a Handler. Every post uses the same notification id,
 * so each one replaces the last, and onDestroy cancels it. A counter added to the texts rises
 * after each post.
 */
package br.com.tornerix.passenger.drivermachine.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import br.com.tornerix.passenger.drivermachine.passageiro.MainPassageiroActivity;

public class PoolingService extends IntentService {
    private NotificationManager mNM;
    /**
     * Added to the ticker, the title and the texts so each replacement of the same notification
     * looks different; it starts at 1 and rises by one per post.
     */
    private int contador = 1; 
     
    public PoolingService() {
		super("PoolingService");
	}
 
    public class LocalBinder extends Binder {
        public PoolingService getService() {
        	return PoolingService.this;
        }
    }
    
      
	@Override
    public IBinder onBind(Intent intent) {
		return mBinder;
	} 
	
    @Override
    public void onCreate() {
        
 
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
 
       
    }
    
      
        
    /**
     * The latest texts given to showNotification; the delayed runnable reads these fields only
     * when it runs, so a second call made during the delay changes what the first scheduled post
     * shows.
     */
    private CharSequence txtStatusBar;
    private CharSequence txtTitulo;
    private CharSequence txtTexto;
    private CharSequence txtTempo;
    
    /**
     * Show a notification
     */
    public void showNotification(CharSequence txtStatusBar, CharSequence txtTitulo, CharSequence txtTexto, CharSequence txtTempo) {
    	this.txtStatusBar =  txtStatusBar;
    	this.txtTexto = txtTexto;
    	this.txtTitulo = txtTitulo;
    	this.txtTempo = txtTempo;
    	showNotification();
    }
    
    private void showNotification() {
    	int tempo = 0;
    	try{
    		// txtTempo is a delay in seconds; a value that does not parse as an int, or a null
    		// txtTempo (which throws on toString), leaves it at 0 and the notification posts at
    		// once.
    		tempo = Integer.parseInt(this.txtTempo.toString());
    	} catch (Exception e) {}
    	
		// Example: txtTempo "5" gives a delay of 5*1000 = 5000 ms.
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				Notification.Builder builder = new Notification.Builder(PoolingService.this);
				builder.setSmallIcon(android.R.drawable.ic_dialog_info);
				builder.setTicker(String.valueOf(contador+" - "+txtStatusBar));
				builder.setContentTitle(String.valueOf(txtTitulo+" - "+contador));
				builder.setContentText(txtTexto);
				builder.setWhen(System.currentTimeMillis());
				// The className extra names the activity the trampoline starts;
				// FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0, so a
				// tap carries the newest extras.
				Intent intent = new Intent(PoolingService.this, StatusBarNotificationActivity.class);
				intent.putExtra("texto", String.valueOf(txtTexto+" - "+contador)).putExtra("titulo", String.valueOf(txtTitulo+" - "+contador))
						.putExtra("className", MainPassageiroActivity.class.getName());
				builder.setContentIntent(PendingIntent.getActivity(PoolingService.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
				builder.setDefaults(Notification.DEFAULT_ALL);
				builder.setOngoing(true).setAutoCancel(true);
				contador++;
				
				mNM.notify(
						/*importante é o mesmo ID*/
						NOTIFICATION, 
						builder.build());
			}
		}, tempo*1000);
        
    }
 
   
  
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // itself is only logged.
        return Service.START_STICKY;
    }
 
    @Override
    public void onDestroy() {
        // Cancela a notificação /* a mesma ID utilizada anteriormente */
    	mNM.cancel(NOTIFICATION);
        
        Toast.makeText(this, "Serviço parado", Toast.LENGTH_SHORT).show();
    }
     
    
    private final IBinder mBinder = new LocalBinder();
    
    /**
     * Bound to the thread that constructs the service, which for a service is the main thread, so
     * the notification runnable runs there.
     */
    private Handler h = new Handler();

	public static final int NOTIFICATION = 1;
 
	@Override
	protected void onHandleIntent(Intent intent) {
		
	}
 
}
