/*
 * Main menu after setup: certification, initiate voting, read-only ballots and reset; the bar's
 * right icon opens safe mode. Once voting is initiated it opens the VSN entry instead.
 */
package bif.com.mva;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import bif.com.mva.certify.RegistrationActivity;
import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;
import bif.com.mva.model.AppStatusObject;
import bif.com.mva.view.ActionBarClass;
import bif.com.mva.view.SafeModeView;
import bif.com.mva.viewballots.VotingOption_ReadOnly;

public class MainActivity extends ActionBarClass implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status row is looked up by the stored RO mobile. A VOTING value of "1" means voting
        // was initiated, so this screen passes straight to VSN entry.
        AppStatusObject mStatus = AppController.getInstance().mVotesDatabaseAccess.GetAppStatusValue(
                GlobalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_RO_MOBILE));
        if (mStatus != null && "1".equals(mStatus.getVOTING())) {
            startActivity(new Intent(this, VSN_Activity.class));
            finish();
            // Returning here stops a finishing activity from setting its layout and writing the
            // launch log line.
            return;
        }
        setContentView(R.layout.main_layout);
        // The left icon gets -1 and its click handler below is empty; only the right lock icon
        // acts, opening safe mode.
        setActionBar(-1, R.drawable.ic_lock, getString(R.string.main_menu));
        findViewById(R.id.main_certify_button).setOnClickListener(this);
        findViewById(R.id.main_initiate_button).setOnClickListener(this);
        findViewById(R.id.main_view_ballots_button).setOnClickListener(this);
        findViewById(R.id.main_reset_button).setOnClickListener(this);
        GlobalFunctions.appendLog(this, GlobalFunctions.GetDefaultLogs(this) + "MAIN.SCR;LAUNCHED");
    }

    @Override
    public void onClick(View v) {
        // Each menu screen is started on top of this one, which stays open, so Back returns here.
        switch (v.getId()) {
            case R.id.main_certify_button:
                startActivity(new Intent(this, RegistrationActivity.class));
                break;
            case R.id.main_initiate_button:
                startActivity(new Intent(this, InitiateVotingSetup.class));
                break;
            case R.id.main_view_ballots_button:
                startActivity(new Intent(this, VotingOption_ReadOnly.class));
                break;
            case R.id.main_reset_button:
                startActivity(new Intent(this, ResetView.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void OnLeftIclconClick(View v) {
    }

    @Override
    public void OnRightIconClick(View v) {
        startActivity(new Intent(this, SafeModeView.class));
    }
}
