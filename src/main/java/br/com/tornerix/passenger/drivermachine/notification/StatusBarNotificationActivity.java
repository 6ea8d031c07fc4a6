/*
 * Trampoline activity opened from the notification: it reads a class name and a payload from its
 * intent, starts that class with the payload and then finishes itself. A missing or unknown class
 * name just finishes it.
 */
package br.com.tornerix.passenger.drivermachine.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StatusBarNotificationActivity extends Activity {
  
    private String className;
    private Class activityClass;
    private String payload;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        className = getIntent().getStringExtra("className");
        if (className != null) {
            try {
                activityClass = Class.forName(className);
                payload = getIntent().getStringExtra("payload");
                goIntent();
            } catch (ClassNotFoundException e) {
                finish();
            }
        } else {
            finish();
        }
    }
 
    protected void goIntent() {
        Intent it = new Intent(this, activityClass);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target that is already on
        // top of the stack instead of stacking a duplicate.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.putExtra("payload", payload);
		startActivity(it);
        finish();
	}
 
}
