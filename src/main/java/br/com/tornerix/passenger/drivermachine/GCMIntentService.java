/*
 * Background job for push messages: enqueueWork queues an intent under a fixed job id, and
 * onHandleWork passes it to onHandleIntent, which copies the extras into a PushPayloadObj.
 * Unexpired pushes that GCMConstants marks as new messages go to the passenger MessageController,
 * and other unexpired ones become a system notification via sendNotification. Each intent with
 * extras also logs an exception to crash reporting, whether or not it had expired.
 */
package br.com.tornerix.passenger.drivermachine;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import br.com.tornerix.passenger.drivermachine.obj.GCM.GCMConstants;
import br.com.tornerix.passenger.drivermachine.obj.GCM.MessageController;
import br.com.tornerix.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.tornerix.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.tornerix.passenger.drivermachine.passageiro.AutorizacaoActivity;
import br.com.tornerix.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.tornerix.passenger.drivermachine.util.CrashUtil;
import br.com.tornerix.passenger.drivermachine.util.Util;

public class GCMIntentService extends JobIntentService {
	private NotificationManager mNotificationManager;
	/**
	 * JobIntentService needs every enqueueWork call for this class to use the same job id.
	 */
	private static int JOB_ID = 150801;

	public static void enqueueWork(Context context, Intent intent) {
		enqueueWork(context, GCMIntentService.class, JOB_ID, intent);
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent) {
		onHandleIntent(intent);
	}
	
	protected void onHandleIntent(Intent intent) {
		Bundle returnPush = intent.getExtras();
		
		// With no extras nothing happens, not even the crash log below.
		if (returnPush == null) return;
		
		PushPayloadObj push = new PushPayloadObj();
		// Each field is read as a string, and a missing key yields null.
		push.setDateTime(returnPush.getString("dt"));
		push.setId(returnPush.getString("id"));
		push.setLatitude(returnPush.getString("lat"));
		push.setLongitude(returnPush.getString("lng"));
		push.setRegistroCorrida(returnPush.getString("re"));
		push.setSolicitacaoId(returnPush.getString("sid"));
		push.setStatus(returnPush.getString("st"));
		push.setTicketStatus(returnPush.getString("stk"));
		push.setTipoEvento(returnPush.getString("tp"));
		push.setTipoFinalizacao(returnPush.getString("tf"));
		push.setDistanceKm(returnPush.getString("dkm"));
		push.setPushExpirationDate(returnPush.getString("expiration"));
		push.setMessage(returnPush.getString("message"));
		push.setTipoPush(returnPush.getString("pid"));
		push.setCid(returnPush.getString("cid"));
		push.setUltimoSequencial(returnPush.getString("sq"));
		push.setMensagemNaoLidas(returnPush.getString("nl"));
		
		if (!Util.pushIsExpired(push.getPushExpirationDate())) {
			if (GCMConstants.isMensagemNova(push)) {
				MessageController messageController = MessageController.getInstance(this, AppTypeEnum.APP_PASSAGEIRO);
				messageController.notificationFromGCMArrived(this, push);
			} else {
				// Put the message into a notification and post it.
				sendNotification(returnPush.getString("message"), push.getPushType());
			}
		}
		
		CrashUtil.logException(new Exception("Push sendo tratado por método deprecado."));
	}
	
	/**
	 * One-element array holding the sender id from the string resources.
	 */
	public String[] getSenderIds(Context context) {
		return new String[] { context.getResources().getString(R.string.gcm_gaudium_id) };
	}

	private void sendNotification(String msg, String pushTipoId) {
		mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

		
		Intent intent;
		// Authorization pushes open AutorizacaoActivity; every other type, new message or not,
		// opens MainPassageiroActivity.
		if (GCMConstants.PUSH_TYPE_AUTORIZACAO.equals(pushTipoId)) {
			intent = new Intent(this, AutorizacaoActivity.class);
		} else if (GCMConstants.PUSH_TYPE_MENSAGEM_NOVA.equals(pushTipoId)) {
			intent = new Intent(this, MainPassageiroActivity.class);
		} else {
			intent = new Intent(this, MainPassageiroActivity.class);
		}
		
		intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_ONE_SHOT, so the pending intent can be sent only once.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		
		int defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
		
		int smallIcon;
		// The small icon is chosen by Util.isTaxiExecutivo, then Util.isMotoTaxi, falling back to
		// the taxi icon.
		if(Util.isTaxiExecutivo(this)) {
			smallIcon = R.drawable.ic_carro_white_24;
		} else if(Util.isMotoTaxi(this)) {
			smallIcon = R.drawable.ic_moto_machine_white_24;
		} else {
			smallIcon = R.drawable.ic_taxi_white_24;
		}

		// The channel id matches the one CustomApplication creates; on Android 8 and later the
		// channel's settings override the priority, defaults and sound set here.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "TXM_NOTIFICATION_CHANNEL_ID")
				.setSmallIcon(smallIcon)
				.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher))
				.setContentTitle(getResources().getString(R.string.app_name))
				.setContentText(msg)
				.setTicker(msg)
				.setPriority(Notification.PRIORITY_HIGH)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setDefaults(defaults)
				.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.buzina))
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(contentIntent);
		
		// Fixed id 1, so each new notification replaces the previous one.
		mNotificationManager.notify(1, mBuilder.build());
	}
	
}
