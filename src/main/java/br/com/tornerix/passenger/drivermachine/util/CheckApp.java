package br.com.tornerix.passenger.drivermachine.util;

/**
 * Whether one of the app's screens is in the foreground, set by the screens on resume and pause.
 */
public class CheckApp {

    /**
     * volatile so a background thread calling isRunning sees the latest change made by a screen.
     */
    private static volatile boolean running = false;

    public static void setRunning(boolean running) {
        CheckApp.running = running;
    }

    public static boolean isRunning() {
        return running;
    }
}
