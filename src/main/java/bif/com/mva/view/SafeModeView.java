/*
 * Screen guarded by a time-based pass code. On launch it logs the visit and works out the expected
 * code from the current hour and minute. When the entered code matches, a background task copies
 * votes.sqlite from internal app storage to a Logs folder in the app's external files directory. A
 * progress indicator shows while the copy runs. On success the screen closes; on failure an error
 * appears on the input field.
 */
package bif.com.mva.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import bif.com.mva.R;
import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SafeModeView extends AppCompatActivity {
    static GlobalFunctions globalFunctions = new GlobalFunctions();
    static GlobalVariables globalVariables = new GlobalVariables();
    EditText mOTPView;
    String mPass = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_mode_view);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);

        mOTPView = findViewById(R.id.otp_etv);
        Button mSubmitButton = findViewById(R.id.submit);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                validateInput();
            }
        });

        // Each time the screen is created, this appends a launch entry, prefixed by
        // GetDefaultLogs' default fields, to the app log.
        globalFunctions.appendLog(SafeModeView.this, globalFunctions.GetDefaultLogs(SafeModeView.this) + "SAFEMODE.SCR" + ";" + "LAUNCHED");


        // Example: at 14:30 the sum is 14 + 30 = 44 and the code is 44 * 404 = 17776. At 00:00 the
        // code is 0. Sums run from 0 to 82, so codes run from 0 to 33128.
        Date currentDate = new Date();
        SimpleDateFormat simpleDate1 = new SimpleDateFormat("HH");
        String hours24 = simpleDate1.format(currentDate);
        SimpleDateFormat simpleDate3 = new SimpleDateFormat("mm");
        String minutes = simpleDate3.format(currentDate);


        // the pass code is (hours + minutes) of the current time, multiplied by 404
        int mSum = Integer.valueOf(hours24) + Integer.valueOf(minutes);
        int nNumber = (mSum * 404);
        // The code is computed only here, so the accepted code is the one from when the screen was
        // created, even if the user enters it minutes later. A recreated activity computes a new
        // one.
        mPass = String.valueOf(nNumber);

    }

    private void validateInput() {
        if (mOTPView != null) {
            String otp = mOTPView.getText().toString().trim();
            if (otp.isEmpty()) {
                mOTPView.setError(getString(R.string.pleaseFillMandatoryDetails));
            } else {
                // The code is compared as text after the outer whitespace is trimmed, so "017776"
                // does not match 17776.
                if (otp.equals(mPass)) {
                    GlobalFunctions.showProgress(SafeModeView.this, "Loading..,");
                    Import_Task mTask = new Import_Task();
                    mTask.execute();

                } else {
                    mOTPView.setError("Good Try! But Invalid ;)");
                }
            }
        }
    }


    private void copyDataBase() throws IOException {
        String mAwsPath = getFilesDir().getAbsolutePath() + "/";
        // FileOutputStream does not create missing folders, so the Logs folder must already exist.
        // If it does not, a FileNotFoundException reaches Import_Task as an IOException.
        String mDbPath = getExternalFilesDir(null) + "/" + getString(R.string.app_name) + "/Logs/";
        //Open your local db as the input stream
        InputStream myInput = new FileInputStream(new File(mAwsPath + "votes.sqlite"));

        // Path of the copy in the app's own folder on external storage
        String outFileName = mDbPath + "votes.sqlite";

        // myInput is opened before the try, so a missing source file throws before the finally
        // block can run.
        OutputStream myOutput = null;
        try {
            //Open the copy as the output stream
            myOutput = new FileOutputStream(outFileName);

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop. Each chunk writes only the
            // bytes actually read.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            Log.v("log", "copy finish");
            myOutput.flush();
        } finally {
            //Close the streams
            if (myOutput != null) myOutput.close();
            // myOutput is still null if opening it failed, so only that stream is null-checked.
            // The input stream is closed in either case.
            myInput.close();
        }
    }

    public class Import_Task extends AsyncTask<Void, Void, Boolean> {

        public Import_Task() {
        }

        /**
         * Runs on a worker thread. Any IOException from the copy is logged and becomes false, so
         * onPostExecute gets the outcome on the main thread.
         */
        protected Boolean doInBackground(final Void... params) {
            try {
                copyDataBase();
            } catch (IOException e) {
                Log.v("log", e.toString());
                return false;
            }
            return true;
        }

        protected void onPostExecute(final Boolean mStatus) {
            GlobalFunctions.hideProgress();
            if (mStatus) {
                finish();
            } else {
                mOTPView.setError("Error copying database");
            }
        }
    }

}
