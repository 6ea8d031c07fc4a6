/*
 * Base for the app's screens: onCreate loads the client setup, applies its theme, remembers the
 * current app colour, creates the handler and fetches the shared analytics instance. onResume
 * marks the app as running, refreshes connectivity and registers for network changes, which
 * onPause undoes; it then handles a pending forced logout, tags crash reports with the screen name
 * and restarts the screen if the colour changed. Logout either goes straight to doLogout or waits
 * for the user to dismiss a message, and doLogout clears the session on the handler and opens the
 * login screen in a fresh task.
 */
package br.com.tornerix.passenger.drivermachine;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import br.com.tornerix.passenger.drivermachine.obj.GCM.INetworkStatusChangeReceiver;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.ConnectivityObj;
import br.com.tornerix.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.util.CheckApp;
import br.com.tornerix.passenger.drivermachine.util.CrashUtil;
import br.com.tornerix.passenger.drivermachine.util.LocationGooglePlayRetriever;
import br.com.tornerix.passenger.drivermachine.util.RefreshDataUtil;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.Serializable;

public abstract class BaseFragmentActivity extends FragmentActivity implements INetworkStatusChangeReceiver{ 
	
 /**
  * Set in onResume and by the receiver; onPause dereferences it, so onPause relies on onResume
  * having run first.
  */
 protected ConnectivityObj connObj;
 private View layNoNet;
 private ClienteSetupObj clienteSetupObj;
 /**
  * Colour in force when the theme was applied in onCreate; onResume compares it with the saved
  * colour to detect a change.
  */
 String corAtual = null;
 
 /**
  * Set in onDestroy and returned by isDestroyed in place of the framework's own state.
  */
 private boolean mDestroyed;
 /** Firebase Analytics */
 protected FirebaseAnalytics mFirebaseAnalytics;
 
 /**
  * Created in onCreate on the thread running it; doLogout and subclasses post work to it, so it
  * must exist before either runs.
  */
 protected Handler handler;
 
 /** Refreshes the online state, and with it the no-network header, when the network changes. */
 private final BroadcastReceiver redeReceiver = new BroadcastReceiver() {
	 @Override
	 public void onReceive(Context context, Intent intent) {
		 connObj = ConnectivityObj.getInstance(BaseFragmentActivity.this, true);
	 }
 };
 
 @Override
 protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     this.clienteSetupObj = ClienteSetupObj.carregar(this);
     // The theme must be set before any subclass inflates its content view, since it only applies
     // to views inflated afterwards.
     setTheme(this.clienteSetupObj.getCorAppTheme(this));
     
     corAtual = this.clienteSetupObj.getCorApp();
     
     handler = new Handler();
     
     this.mFirebaseAnalytics = ((CustomApplication)getApplication()).getDefaultFirebaseAnalyticsInstance();
 }
 
 @Override
 protected void onPause() {
	 super.onPause();
	 CheckApp.setRunning(false); 
	 // Pairs with the registerReceiver in onResume; unregistering a receiver that was never
	 // registered throws, so the two calls must stay balanced.
	 unregisterReceiver(redeReceiver);
	 connObj.registerListener(null); // onResume registers the screen again
 }
 
 @Override
 protected void onResume() {
	 super.onResume();
	 CheckApp.setRunning(true);
	 
	 // Normally already set by onCreate; it is reloaded only if it is null.
	 if (this.clienteSetupObj == null) {
		 this.clienteSetupObj = ClienteSetupObj.carregar(this);
	 }
	 this.connObj = ConnectivityObj.getInstance(this, true);
	 registerReceiver(redeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	 int currentapiVersion = android.os.Build.VERSION.SDK_INT;
	 ImageView imgNavbar = (ImageView)findViewById(R.id.imgNavbar);
	 
	 // The flag is cleared on this loaded object before prompting, so resuming this same instance
	 // later does not prompt again.
	 if (this.clienteSetupObj.isForceLogout()) {
		 this.clienteSetupObj.setForceLogout(false);
		 String message = this.clienteSetupObj.getMessageLogout();
		 logout(message);
	 }
	 
	 String screenKey = Util.getAppKey(this);
	 int indexOf = screenKey.indexOf("-");
	 // The label is the app key from its third character up to the first dash, or to the end if
	 // there is none, plus the class name; e.g. key "xxdemo-2" in ChooseActivity gives "demo -
	 // ChooseActivity". The key must be at least two characters long and any dash must sit at
	 // index 2 or later, or substring throws.
	 CrashUtil.setString("Screen", screenKey.substring(2, (indexOf < 0) ? screenKey.length() : indexOf) + " - " + this.getClass().getSimpleName());
	 
	 // If the saved colour differs from the one used at creation, the screen finishes and
	 // relaunches with the same intent so onCreate applies the new theme; both
	 // overridePendingTransition(0, 0) calls suppress the transition animations.
	 if (corAtual != null && !corAtual.equalsIgnoreCase(clienteSetupObj.getCorApp())) {
		 finish();
		 overridePendingTransition(0, 0);
		 startActivity(getIntent());
		 overridePendingTransition(0, 0);
	 }
 }
 
 @Override
 public boolean isDestroyed() {
	 return this.mDestroyed;
 }
 
 @Override
 protected void onDestroy() {
	 this.mDestroyed = true;
	 super.onDestroy();
 }
 
 protected String getActivityName() {
	 return this.getClass().getSimpleName();
 }
 
 protected void logout() {
	 doLogout();
 }
 
 /**
  * The message is shown first; logout only proceeds from the dialog's callback.
  */
 protected void logout(String mensagem) {
	 Util.showMessageAviso(BaseFragmentActivity.this, mensagem, new ICallback() {
		 @Override
		 public void callback(String status, Serializable obj) {
			 doLogout();
		 }
	 });
 }
 
 private void doLogout() {
	 LoginManager.getInstance().logOut();
	 
	 // Posting defers the cleanup to the handler's thread, after the work it is currently running.
	 handler.post(new Runnable(){
		 @Override
		 public void run() {
			 LocationGooglePlayRetriever.getInstance(BaseFragmentActivity.this).stopRetrieval();
			 ClienteSetupObj clienteSetupObj = ClienteSetupObj.carregar(BaseFragmentActivity.this);
			 ClienteSetupObj.forcarLogout(BaseFragmentActivity.this); // also forgets the account's id
			 
			 // Topics are read from the copy loaded before forcarLogout ran; each unsubscription
			 // failure is swallowed so one bad topic does not stop the rest.
			 String[] fcmTopics = clienteSetupObj.getFcmTopics();
			 if (fcmTopics != null) {
				 for(String topic : fcmTopics) {
					 try {
						 FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
					 } catch(Exception e1) {}
				 }
			 }
			 
			 // These resets only reach storage through salvar below, so they must stay before it.
			 clienteSetupObj.setFcmTopics(new String[0]);
			 
			 clienteSetupObj.setConfigPosition(null); //apaga lista de configurações
			 RefreshDataUtil.refreshConfigData(BaseFragmentActivity.this, false, null); //apaga configurações
			 clienteSetupObj.setFb_access_token(null); //seta null para o fb
			 
			 clienteSetupObj.setExigirAtivacaoCliente(true); //exige nova ativação do cliente
			 
			 clienteSetupObj.salvar(BaseFragmentActivity.this);
			 
			 // Both the origin and the destination address of the previous session are wiped.
			 EnderecoObj enderecoOrigem = EnderecoObj.getInstanceOrigem();
			 enderecoOrigem.apagar();
			 
			 EnderecoObj enderecoDestino = EnderecoObj.getInstanceDestino();
			 enderecoDestino.apagar();
			 
			 NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			 // Removes every notification this app has posted.
			 mNotificationManager.cancelAll();  
			 
			 Intent intent = new Intent(BaseFragmentActivity.this, LoginActivity.class);
			 // NEW_TASK with CLEAR_TASK removes every screen of the old session from the back stack
			 // before showing it.
			 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			 startActivity(intent);
			 overridePendingTransition(R.anim.anim_fade_in,R.anim.anim_fade_out);
		 }
	 });
 }
 
 @Override
 public void networkStatusChangeCallback(Boolean connected) {
     try {
         layNoNet = findViewById(R.id.incHeaderNoNet);
             if (layNoNet != null) {
                 if (connected) {
                     layNoNet.setVisibility(View.GONE);
                 } else {
                     layNoNet.setVisibility(View.VISIBLE);
                 }
             }
     } catch(Exception e1){}
 }
}
