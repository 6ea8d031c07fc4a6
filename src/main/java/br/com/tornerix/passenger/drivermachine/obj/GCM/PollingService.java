/*
 * Base for a started and bound Android service that runs its subclass's run loop on one worker
 * thread. The stop and keepRunning flags control that loop, and each non-null result is forwarded
 * to MessageController.
 */
package br.com.tornerix.passenger.drivermachine.obj.GCM;

import android.app.Service;
import android.content.Intent;

import br.com.tornerix.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import java.io.Serializable;

public abstract class PollingService extends Service implements Runnable, ICallback {
    public static final int TIME_WAITING_UNTIL_NEXT_POLLING_SECONDS = 10;

    /**
     * stop ends the loop. keepRunning, set when startService finds a live thread, is what the
     * subclass loop checks before stopping on an error.
     */
    protected boolean stop = false;
    protected Thread t = null;
    protected boolean keepRunning = false;
    protected AppTypeEnum appType;

    public void stopService() {
        this.stop = true;
        this.keepRunning = false;
        if (this.t != null && this.t.isAlive()) {
            this.t.interrupt();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks Android to recreate the service if its process is killed.
        return Service.START_STICKY;
    }

    public void startService(AppTypeEnum appType) {
        this.appType = appType;
        if (!this.stop) {
            // A live thread that has not been stopped is only interrupted, which cuts its current
            // wait short. Otherwise a fresh thread is started.
            if (this.t != null && this.t.isAlive()) {
                this.keepRunning = true;
                this.t.interrupt();
                return;
            }
        }
        this.stop = false;
        this.keepRunning = false;
        this.t = new Thread(this);
        this.t.start();
    }

    @Override
    public void callback(String message, Serializable data) {
        if (data != null) {
            // This service is used as the context only if the controller does not exist yet.
            MessageController mc = MessageController.getInstance(this,appType);
            mc.notificationFromPollingArrived(data);
        }
    }

    public boolean isActive() {
        return !stop;
    }

}
