/*
 * Runs a repeating 30 second countdown while the service exists: each tick stores the remaining
 * milliseconds in the intent, and each finish sets isTimeToUpdateFiles in AppController,
 * broadcasts the intent and starts the countdown again.
 */
package bif.com.mva;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

public class LocationService extends Service {

    private static final String TAG = "BroadcastService";
    public static final String COUNTDOWN_BR = "bif.com.iycelections";
    Intent bi = new Intent(COUNTDOWN_BR);
    CountDownTimer cdt = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "Starting timer...");
        // Lasts 30000 ms with a tick every 1000 ms; ticks only update the extra, and nothing is
        // sent until the finish.
        cdt = new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.i(TAG, "Countdown seconds remaining: " + millisUntilFinished / 1000);
                bi.putExtra("countdown", millisUntilFinished);
            }

            @Override
            public void onFinish() {
                Log.i(TAG, "Timer finished");
                AppController.getInstance().isTimeToUpdateFiles = true;
                sendBroadcast(bi);
                // Restarting from onFinish repeats the cycle until onDestroy cancels it.
                cdt.start();
            }
        };
        cdt.start();
    }

    @Override
    public void onDestroy() {
        cdt.cancel();
        Log.i(TAG, "Timer cancelled");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can be started but not bound.
        return null;
    }
}
