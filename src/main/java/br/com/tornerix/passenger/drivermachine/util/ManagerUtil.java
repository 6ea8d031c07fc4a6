/*
 * Every method here is a standalone static call with no state of its own. The two version getters
 * share one package lookup that turns a missing package into null, so they fall back to "" or 0
 * instead of throwing. refreshPushToken reuses getAppVersionCode to tag the saved token. The horn
 * is played and released without keeping a player reference. vibrate turns a count, a length and a
 * gap into a one-shot waveform.
 */
package br.com.tornerix.passenger.drivermachine.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

/**
 * Device and app facts (version, model, network) plus the push token refresh, the horn sound and
 * vibration.
 */
public class ManagerUtil {

    /**
     * Flags 0 asks only for the basic package fields.
     */
    private static PackageInfo getPackageInfo(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package should not fail, but a null here keeps both version
            // getters from throwing.
            return null;
        }
    }

    public static String getAppVersion(Context ctx) {
        PackageInfo info = getPackageInfo(ctx);
        // Empty string, not null, when the package info or its versionName is missing.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context ctx) {
        PackageInfo info = getPackageInfo(ctx);
        // 0 stands for "unknown" when the package info could not be read.
        return info != null ? info.versionCode : 0;
    }

    public static String getDeviceName() {
        // Manufacturer and model joined by one space, as reported by the device build.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSOVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressWarnings("deprecation")
    public static boolean isDeviceOnline(Context ctx) {
        // A missing connectivity service is treated as offline.
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Needs an active network that is connected, not one that is merely connecting.
        return info != null && info.isConnected();
    }

    /**
     * Asks Firebase for the push token and stores it with the current version code, so the next
     * start does not refresh it again until the app is updated.
     */
    public static void refreshPushToken(Context ctx) {
        // The application context is kept so the listener does not hold an activity until Firebase
        // answers.
        final Context appCtx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult result) {
                        // A null result or blank token leaves the stored token untouched.
                        if (result == null || Util.ehVazio(result.getToken()))
                            return;
                        // The stored config is loaded first so its other fields survive; only
                        // token and version are overwritten.
                        FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(appCtx);
                        fcmConfigObj.setToken(result.getToken());
                        fcmConfigObj.setVersion(getAppVersionCode(appCtx));
                        fcmConfigObj.salvar(appCtx);
                    }
                });
    }

    public static void playHorn(Context ctx) {
        try {
            // create returns null when the raw sound cannot be prepared; then nothing plays.
            MediaPlayer player = MediaPlayer.create(ctx, R.raw.buzina);
            if (player == null)
                return;
            // No reference to the player is kept, so it releases itself when the sound ends.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        } catch (Exception e) {
            // A failure to play is logged and not rethrown to the caller.
            CrashUtil.logException(e);
        }
    }

    /**
     * Vibrates vezes times for duracaoMs each, with intervaloMs of pause between them.
     */
    @SuppressWarnings("deprecation")
    public static void vibrate(Context ctx, int duracaoMs, int vezes, int intervaloMs) {
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        // A count below 1 vibrates nothing, as does a device without a vibrator.
        if (vibrator == null || !vibrator.hasVibrator() || vezes < 1)
            return;

        // Pattern: initial delay 0, then vibrate / pause pairs, without a trailing pause.
        long[] padrao = new long[2 * vezes];
        // Example with vezes 3, duracaoMs 200, intervaloMs 100: the array has 6 slots and becomes
        // [0, 200, 100, 200, 100, 200]. Odd slots hold each vibration, slot 0 stays 0 as the start
        // delay, and the other even slots hold the pauses.
        for (int i = 0; i < vezes; i++) {
            padrao[2 * i + 1] = duracaoMs;
            if (i > 0)
                padrao[2 * i] = intervaloMs;
        }

        try {
            // From Android O the waveform API is used. A repeat index of -1 plays the pattern once
            // on both paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                vibrator.vibrate(VibrationEffect.createWaveform(padrao, -1));
            else
                vibrator.vibrate(padrao, -1);
        } catch (SecurityException e) {
            // A SecurityException from the vibrator is logged rather than crashing the caller.
            CrashUtil.logException(e);
        }
    }
}
