/*
 * Shows a completion screen that plays a short sound and then closes itself. onCreate schedules
 * playback and starts a five-second timer whose finish returns RESULT_OK to the caller. The back
 * key does nothing, so the timer is the only way out.
 */
package bif.com.mva;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;

public class VotingComplted extends Activity {

    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voting_complted);

        StartPlay();
        StartTimerToSetUpDevice();
    }





    public void StartTimerToSetUpDevice()
    {


        // Runs 5000 ms with 1000 ms ticks; only onFinish acts.
        CountDownTimer cdt = new CountDownTimer(5000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {

            }

            @Override
            public void onFinish()
            {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();//finishing activity

            }
        };

        cdt.start();

    }



    @Override
    public void onBackPressed() {

    }



    public void StartPlay()
    {
        new Handler().postDelayed(new Runnable()
        {

            @Override

            public void run()
            {



                AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // get current volume

                // Raises the music stream to its maximum before playback; flag 0 shows no volume
                // UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0); // set max volume





                mediaPlayer = MediaPlayer.create(VotingComplted.this,R.raw.menu);
                mediaPlayer.start();
            }

        }, 1000);


        // Fires at 2000 ms, one second after playback began, so the sound is cut off after about a
        // second. It relies on the first runnable having already assigned mediaPlayer.
        new Handler().postDelayed(new Runnable()
        {

            @Override

            public void run()
            {

                mediaPlayer.reset();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

        }, 2000);
    }

}
