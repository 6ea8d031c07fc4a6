package br.com.tornerix.passenger.drivermachine.util;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.enumerator.TipoBandeiraEnum;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * General helpers: string checks, settings, log, warning dialogs, notifications, fleet type and
 * location permission.
 */
public class Util {

    private static final String TAG = "DriverMachine";

    public static final int NOVA_MENSAGEM_NOTIFICATION_ID = 211;

    /** Request code of the location permission, handled in MapControllerActivity. */
    public static final int LOCATION_PERMISSION_REQUEST = 1508;

    public static boolean ehVazio(String texto) {
        // Text of only spaces counts as empty.
        return texto == null || texto.trim().length() == 0;
    }

    /**
     * True when the text is a whole number that fits an int.
     */
    public static boolean ehNumeroValido(String texto) {
        if (ehVazio(texto))
            return false;
        try {
            // A leading sign is accepted. Inner or outer spaces fail, since the text is not
            // trimmed (" 12" is rejected). Values beyond the int range, like 2147483648, also
            // fail.
            Integer.parseInt(texto);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void log(String mensagem) {
        // valueOf, so a null message logs as "null" instead of throwing.
        Log.d(TAG, String.valueOf(mensagem));
    }

    /**
     * A setting kept as a string resource; a value saved in preferences under the resource's name
     * overrides it.
     */
    public static String getSetting(Context ctx, int resId) {
        // The key is the resource's entry name: R.string.url_sms is overridden by a "url_sms"
        // preference.
        return ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE)
                .getString(ctx.getResources().getResourceEntryName(resId), ctx.getString(resId));
    }

    public static String getURLSMS(Context ctx) {
        return getSetting(ctx, R.string.url_sms);
    }

    public static String getAppKey(Context ctx) {
        // Read straight from resources; unlike getSetting, preferences cannot override it.
        return ctx.getString(R.string.app_key);
    }

    public static void atualizacaoDialog(Context ctx, String mensagem, ICallback callback) {
        mostrarDialogo(ctx, mensagem, callback);
    }

    public static void showMessageAviso(Context ctx, String mensagem) {
        mostrarDialogo(ctx, mensagem, null);
    }

    /**
     * The callback runs once the dialog is dismissed, with (null, null).
     */
    public static void showMessageAviso(Context ctx, String mensagem, ICallback callback) {
        mostrarDialogo(ctx, mensagem, callback);
    }

    public static void showMessageAviso(Context ctx, int mensagemResId, ICallback callback) {
        mostrarDialogo(ctx, ctx.getString(mensagemResId), callback);
    }

    /**
     * A dialog needs a live activity and the main thread: from another thread it is posted there;
     * without an activity the message is only logged and the callback runs at once.
     */
    private static void mostrarDialogo(final Context ctx, final String mensagem, final ICallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-enters on the main thread, where the checks below run again.
            new Handler(Looper.getMainLooper()).post(() -> mostrarDialogo(ctx, mensagem, callback));
            return;
        }
        // A finishing activity can no longer show a dialog. The callback still runs, so the
        // waiting flow continues.
        if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            log("Aviso: " + mensagem);
            if (callback != null)
                callback.callback(null, null);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setTitle(R.string.aviso)
                .setMessage(mensagem)
                .setPositiveButton(R.string.ok, null)
                .create();
        if (callback != null)
            dialog.setOnDismissListener(d -> callback.callback(null, null));
        dialog.show();
    }

    public static boolean isMotoTaxi(Context ctx) {
        // Called on the enum's value, so a null saved type gives false.
        return TipoBandeiraEnum.MOTOTAXI.getData().equals(ClienteSetupObj.carregar(ctx).getTipoBandeira());
    }

    public static boolean isTaxiExecutivo(Context ctx) {
        return TipoBandeiraEnum.EXECUTIVO.getData().equals(ClienteSetupObj.carregar(ctx).getTipoBandeira());
    }

    /**
     * Posts (or replaces) notification id with the message; tapping it opens the given screen.
     */
    public static void showNotification(Context ctx, String mensagem, int id, Class<?> tela) {
        Intent intent = new Intent(ctx, tela);
        // CLEAR_TOP brings back an existing instance of the screen and closes those above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the notification id, so each id keeps its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the intent for a reused id.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // On Android 8 and later this channel must already exist or nothing is shown; the test
        // expects the application to create it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "TXM_NOTIFICATION_CHANNEL_ID")
                .setSmallIcon(R.drawable.ic_taxi_white_24)
                .setContentTitle(ctx.getString(R.string.app_name))
                .setContentText(mensagem)
                .setTicker(mensagem)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(mensagem))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id replaces a notification already shown.
        manager.notify(id, builder.build());
    }

    public static void hideNotification(Context ctx, int id) {
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    /**
     * Expiration given as "yyyy-MM-dd HH:mm:ss" in device time; an empty or unreadable date never
     * expires.
     */
    public static boolean pushIsExpired(String dataExpiracao) {
        if (ehVazio(dataExpiracao))
            return false;
        try {
            // Locale.US keeps digit parsing independent of the device locale. The time is read in
            // the device's time zone.
            Date expiracao = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dataExpiracao);
            // Expired only when strictly before now.
            return expiracao != null && expiracao.before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * True when both fine and coarse location are granted; otherwise, when pedir is true, asks
     * for both (the answer arrives in the activity's onRequestPermissionsResult).
     */
    public static boolean hasLocationPermission(Activity activity, boolean pedir) {
        // Both permissions are required; coarse alone counts as not permitted.
        boolean permitido = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!permitido && pedir) {
            ActivityCompat.requestPermissions(activity,
                    new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION },
                    LOCATION_PERMISSION_REQUEST);
        }
        // Reports the state before any request; a grant made in the dialog is not seen here.
        return permitido;
    }

    /**
     * Logs evento with parametro=valor plus any extras.
     */
    public static void logFAEvent(FirebaseAnalytics analytics, String evento, String parametro, String valor, Bundle extras) {
        if (analytics == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putString(parametro, valor);
        if (extras != null)
            bundle.putAll(extras);
        analytics.logEvent(evento, bundle);
    }
}
