package br.com.tornerix.passenger.drivermachine.util;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Crash reporting without a crash service: exceptions go to the log together with the keys set
 * through setString (e.g. the current screen).
 */
public class CrashUtil {

    private static final String TAG = "DriverMachineCrash";

    /**
     * Insertion order is kept, so logs list keys in the order first set. Synchronized because
     * setString may run on any thread.
     */
    private static final Map<String, String> chaves = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    private static boolean iniciado = false;

    /**
     * Installs, once per process, a default handler that logs uncaught exceptions and then hands
     * them to the handler that was there before.
     */
    public static synchronized void initCrashlytics(Context context) {
        // Runs before the once-only check, so every call refreshes this key.
        setString("Package", context.getPackageName());
        if (iniciado)
            return;
        iniciado = true;

        final Thread.UncaughtExceptionHandler anterior = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e(TAG, "Uncaught exception in thread " + thread.getName() + " " + chaves, e);
                // Handing on keeps the previous handler's behaviour (such as ending the process)
                // after the log line.
                if (anterior != null)
                    anterior.uncaughtException(thread, e);
            }
        });
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "Exception " + chaves, e);
    }

    public static void setString(String key, String value) {
        chaves.put(key, value);
    }
}
