/*
 * Stores incoming push payloads in a private SharedPreferences file, skipping any whose
 * notification id is already stored, and starts a background pass over the stored entries after
 * each new one. A single instance is created lazily on the first getInstance call and keeps the
 * preferences from the context given then. addNotification and the background runnable lock the
 * same object, so a scan never runs while a write is in progress.
 */
package br.com.tornerix.passenger.drivermachine.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import br.com.tornerix.passenger.drivermachine.obj.GCM.IMessageReceiver;
import br.com.tornerix.passenger.drivermachine.obj.GCM.MessageController;
import br.com.tornerix.passenger.drivermachine.obj.GCM.PayloadObj;

import java.util.ArrayList;

public class NotificationController {
	
	private static final String SHARED_PREFS = "SHARED_PREFS_NOTIF";
	private SharedPreferences sp;
	private static NotificationController instance;
	private int contador = 0;
	/**
	 * Lock shared by addNotification and the runnable, so the duplicate check and the write happen
	 * as one step.
	 */
	private Object  addNotificationSyncObj = new Object();
	private ArrayList<MessageController> clientList = new ArrayList<MessageController>();
	
	private NotificationController(){}
	public static NotificationController getInstance(Context context){
		if (instance == null){
			instance = new NotificationController();
			instance.sp = context.getSharedPreferences(SHARED_PREFS,  Context.MODE_PRIVATE);
		}
		return instance;
	}
	
	public void addNotification(PayloadObj payloadObj){
		boolean hasMessage = false;
		synchronized (addNotificationSyncObj) {
			Editor edit = sp.edit();
			for (String item :  sp.getAll().keySet()){
				// Keys have the form millis#idNotificacao#idMsg, so index 1 is the notification
				// id; any match means the payload is a duplicate and nothing is written.
				if(item.split("#")[1].equals((payloadObj.getIdNotificacao()))){
					hasMessage = true;
					break;
				}
			}
			if (!hasMessage){
				// Prefixing the current time in milliseconds gives each write its own key, even
				// for the same notification and message ids.
				edit.putString(System.currentTimeMillis()+"#"+payloadObj.getIdNotificacao()+"#"+payloadObj.getIdMsg(), payloadObj.getData());
				edit.commit();
			}
		}
		// This call sits outside the lock; the thread it starts waits for the same lock before it
		// scans.
		if (!hasMessage){
			processNotification();
		}
	}
	
	public void addClientRegistration(String idConversa, IMessageReceiver chatReceiver){
		
		processNotification();
	}
	
	public void processNotification(){
		// Each call starts a fresh thread; calls made close together are not merged.
		new Thread(r).start();
	}
	
	private Runnable r = new Runnable() {
		
		@Override
		public void run() {
			synchronized (addNotificationSyncObj) {
				 
				for (String item : sp.getAll().keySet()){
					item.split("#");
				} 
				
			}
		}
	};
}
