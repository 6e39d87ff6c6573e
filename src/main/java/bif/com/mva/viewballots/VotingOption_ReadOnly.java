/*
 * Shows the read-only ballot menu with five buttons, all handled by one onClick that dispatches on
 * the view ID. Each of the four non-assembly buttons stores its ballot code in mOptionSelected,
 * and attemptLogin then opens CandidatesListActivity_Readonly with that code as "type" and an
 * empty "assembly" extra. The assembly button instead opens AssembliesPartView_ReadOnly. Each
 * launch of the menu is written to the log.
 */
package bif.com.mva.viewballots;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import bif.com.mva.R;
import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;
import bif.com.mva.model.RegisterVote;

import java.util.ArrayList;

/**
 * Implements the click listener itself, so the button registrations in onCreate all route to the
 * single onClick below.
 */
public class VotingOption_ReadOnly extends AppCompatActivity implements View.OnClickListener{
    static GlobalFunctions globalFunctions=new GlobalFunctions();
    static GlobalVariables globalVariables=new GlobalVariables();
    Button mStatePresident;
    Button mAssemblyCommitee;
    Button mDistrictPresident;
    Button mDistrictGS;
    Button mStateGS;
    Button mQuitVoting;
    TextView mCounter;
    /**
     * Action string of the broadcast intent built in mTimerIntent.
     */
    public static final String COUNTDOWN_BR = "bif.com.mva.broadcast";

    int mVotingComplted=0;
    int mTotAlBallotsExist=5;
    CountDownTimer cdt=null;

    String mCurrentVoterAssemblyID;

    public boolean mStatePresidentNominationExist=false;
    public boolean mStateGSNominationExist=false;
    public boolean mDistrictPresidentNominationExist=false;
    public boolean mDistrictGSNominationExist=false;
    public boolean mAssemblyNominationExist=false;


    ArrayList<RegisterVote> mBallotObjectToInsertArray=new ArrayList<RegisterVote>();
    Intent mTimerIntent = new Intent(COUNTDOWN_BR);
    int mOptionSelected;
    String mBallotForShortNOTA;
    boolean mIsVotingHappened=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voting_options_layout_read_only);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().getCustomView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mStatePresident = (Button) findViewById(R.id.button_state_president);
        mAssemblyCommitee = (Button) findViewById(R.id.button_assembly_commitee);
        mDistrictPresident = (Button) findViewById(R.id.button_district_president);
        mDistrictGS = (Button) findViewById(R.id.button_district_general_secretary);
        mStateGS = (Button) findViewById(R.id.button_state_general_secretary);

        // Only these five buttons get this activity as their listener, so only their IDs can reach
        // onClick.
        mStatePresident.setOnClickListener(this);
        mAssemblyCommitee.setOnClickListener(this);
        mDistrictPresident.setOnClickListener(this);
        mDistrictGS.setOnClickListener(this);
        mStateGS.setOnClickListener(this);

        globalFunctions.appendLog(this, GlobalFunctions.GetDefaultLogs(this) + "BALLOTS_READ_ONLY;LAUNCHED");

    }

    @Override
    public void onClick(View v) {
        // An ID not matched below falls through the switch and does nothing.
        switch (v.getId())
        {
            case R.id.button_assembly_commitee:
            {
                // ShowAssemblies does not pass mOptionSelected on, so the assembly screen gets no
                // ballot code from here.
                mOptionSelected=globalVariables.VOTE_ASSEMBLY;
                //call Assemblies to Select one
                ShowAssemblies();
            }break;
            case R.id.button_district_general_secretary:
            {
                mOptionSelected=globalVariables.VOTE_DISTRICT_GS;
                attemptLogin();
            }break;
            case R.id.button_district_president:
            {
                mOptionSelected=globalVariables.VOTE_DISTRICT_P;
                attemptLogin();

            }break;
            case R.id.button_state_general_secretary:
            {
                mOptionSelected=globalVariables.VOTE_STATE_GS;
                attemptLogin();

            }break;
            case R.id.button_state_president:
            {
                mOptionSelected=globalVariables.VOTE_STATE_P;
                attemptLogin();

            }break;
        }
    }

    /**
     * Copies the current mOptionSelected into the intent, so callers must set it first, as every
     * onClick case does. Sends an empty assembly code, so this menu supplies no assembly filter to
     * the candidate list.
     */
    public void attemptLogin()
    {
        mIsVotingHappened=true;
        Intent i=new Intent(VotingOption_ReadOnly.this, CandidatesListActivity_Readonly.class);
        i.putExtra("type",mOptionSelected);
        i.putExtra("assembly","");
        // Started with request code 1.
        startActivityForResult(i,1);
    }

    /**
     * Opens the assembly screen with no extras and asks for no result.
     */
    public void ShowAssemblies()
    {
        Intent i=new Intent(VotingOption_ReadOnly.this, AssembliesPartView_ReadOnly.class);
        startActivity(i);
    }

}
