/*
 * VSN entry: the officer types a voter serial number; a known voter becomes the current voter and
 * the ballots open. It starts LocationService and, on its broadcast when files are due, uploads the
 * votes database and then the log file.
 */
package bif.com.mva;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bif.com.mva.amazon.AmazonSyncLogs_Class;
import bif.com.mva.amazon.AmazonSync_Class;
import bif.com.mva.amazon.AmazonUploadComplete;
import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.model.CurrentVoterObject;

public class VSN_Activity extends AppCompatActivity implements AmazonUploadComplete {

    EditText mVsnView;
    /**
     * True while the log file upload, the second of the two, is running.
     */
    boolean mLogsUploading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vsn_layout);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        TextView mheaderTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.header_text);
        mheaderTitle.setText(getString(R.string.vsn));

        mVsnView = (EditText) findViewById(R.id.vsn_etv);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });

        // The receiver is registered before the service starts, so no broadcast is missed.
        // onDestroy undoes both in turn.
        registerReceiver(mSyncBroadCast, new IntentFilter(LocationService.COUNTDOWN_BR));
        startService(new Intent(this, LocationService.class));
        GlobalFunctions.appendLog(this, GlobalFunctions.GetDefaultLogs(this) + "VSN.SCR;LAUNCHED");
    }

    private void validateInput() {
        String vsn = mVsnView.getText().toString().trim();
        if (vsn.isEmpty()) {
            mVsnView.setError(getString(R.string.pleaseFillMandatoryDetails));
            return;
        }
        // Looks the number up in the VOTER_SERIAL_NO column of TBL_MEMBER_IYC; a null result is
        // treated as an unknown number.
        CurrentVoterObject mVoter = AppController.getInstance().mElectionDatabaseAccess.GetParticularVsnValue("TBL_MEMBER_IYC", vsn, "VOTER_SERIAL_NO");
        if (mVoter == null) {
            mVsnView.setError(getString(R.string.invalid_vsn));
        } else {
            // The ballot screens read the voter from AppController, so it is set before they
            // start. Clearing the field readies the screen for the next voter on return.
            AppController.getInstance().mCurrentUserForVoting = mVoter;
            mVsnView.setText("");
            startActivity(new Intent(this, VotingOptionsActivity.class));
        }
    }

    private final BroadcastReceiver mSyncBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast acts only while the flag is up. Clearing it first stops a later
            // broadcast from starting a second upload in the meantime.
            if (AppController.getInstance().isTimeToUpdateFiles) {
                AppController.getInstance().isTimeToUpdateFiles = false;
                // Reset so that the next completion is taken as the end of the votes upload.
                mLogsUploading = false;
                new AmazonSync_Class().PushContentsToS3(VSN_Activity.this, VSN_Activity.this);
            }
        }
    };

    @Override
    public void OnImageUploadComplete(String result, String mobilenNummber) {
        // The two uploads run in a chain. With the flag false, the votes upload finishes, the log
        // upload starts and the flag goes true; when that finishes, the flag goes back to false.
        if (!mLogsUploading) {
            mLogsUploading = true;
            new AmazonSyncLogs_Class().PushContentsToS3(this, this);
        } else {
            mLogsUploading = false;
        }
    }

    @Override
    protected void onDestroy() {
        // This unregister pairs with registerReceiver in onCreate, and skipping it would leak the
        // receiver.
        unregisterReceiver(mSyncBroadCast);
        stopService(new Intent(this, LocationService.class));
        super.onDestroy();
    }
}
