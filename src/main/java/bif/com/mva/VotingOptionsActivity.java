/*
 * Runs one voter's ballot session. It shows five ballot buttons and a 70-second countdown that it
 * broadcasts each second, and each ballot the voter opens goes to the candidates screen. On start,
 * a background task checks which ballots have nominations. Ballots without nominations are struck
 * out and removed from the total; each ballot with nominations gets a zero-vote record in the
 * votes table. Each successful return marks its button green and locks it, and the session ends
 * once the locked count equals the remaining total. Quitting, or declining more time when the
 * timer ends, also ends the session.
 */
package bif.com.mva;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;
import bif.com.mva.model.RegisterVote;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * @description The activity displaying the 5 buttons for 5 different ballots with respective actions.
 */
public class VotingOptionsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Action string for the broadcast that carries the remaining time as mm:ss text in the
     * "countdown" extra, sent on every tick and once more as "00:00" when the timer finishes.
     */
    public static final String COUNTDOWN_BR = "bif.com.mva.broadcast";

    TextView mCounter;
    Button mStatePresident, mAssemblyCommitee, mQuitVoting, mDistrictPresident, mDistrictGS, mStateGS;
    MediaPlayer mediaPlayer;
    /**
     * Counts ballots that came back RESULT_OK from the candidates screen; the session ends when it
     * equals mTotAlBallotsExist.
     */
    int mVotingComplted = 0;
    /**
     * Starts at 5, one per button, and loses 1 for each ballot found to have no nominations. For
     * example, two empty ballots leave 3, so the session ends after the third completed ballot.
     */
    int mTotAlBallotsExist = 5;
    /**
     * The ballot constant from globalVariables set by onClick just before attemptLogin sends it as
     * the "type" extra.
     */
    int mOptionSelected;
    String mCurrentVoterAssemblyID;
    /**
     * Two-letter ballot code (AC, SG, SP, DG or DP) set by UpdateNOTA. UpdateNotaObject and the
     * log lines read it; it stays null until UpdateNOTA has run.
     */
    String mBallotForShortNOTA;
    /**
     * Created and started in onCreate. StartNewVSN cancels it, and the timer popup's YES button
     * restarts it from the full 70 seconds.
     */
    CountDownTimer cdt = null;
    /**
     * Static, so these helper instances are shared by every instance of this activity.
     */
    static GlobalFunctions globalFunctions = new GlobalFunctions();
    static GlobalVariables globalVariables = new GlobalVariables();
    /**
     * Filled on a background thread by CheckNominationExistForBallots_Task and read in its
     * onPostExecute on the UI thread; they keep their false defaults until then.
     */
    public boolean mStatePresidentNominationExist = false, mStateGSNominationExist = false, mDistrictPresidentNominationExist = false, mDistrictGSNominationExist = false, mAssemblyNominationExist = false;
    /**
     * One zero-vote record per ballot that has nominations, built in the nomination task's
     * onPostExecute and written by Insert_Vote_Task.
     */
    ArrayList<RegisterVote> mBallotObjectToInsertArray = new ArrayList<>();
    /**
     * A single intent reused for every broadcast; each tick overwrites its "countdown" extra
     * rather than creating a new intent.
     */
    Intent mTimerIntent = new Intent(COUNTDOWN_BR);
    /**
     * Set true once any ballot is opened; onActivityResult then shows the quit button.
     */
    boolean mIsVotingHappened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voting_options_layout);
        // Keeps the display awake for the whole session so the countdown and ballot buttons stay
        // visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().getCustomView();
        // keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mCounter = (TextView) findViewById(R.id.timer);
        mStatePresident = (Button) findViewById(R.id.button_state_president);
        mAssemblyCommitee = (Button) findViewById(R.id.button_assembly_commitee);
        mDistrictPresident = (Button) findViewById(R.id.button_district_president);
        mDistrictGS = (Button) findViewById(R.id.button_district_general_secretary);
        mStateGS = (Button) findViewById(R.id.button_state_general_secretary);
        mQuitVoting = (Button) findViewById(R.id.button_do_not_vote);
        mStatePresident.setOnClickListener(this);
        mAssemblyCommitee.setOnClickListener(this);
        mQuitVoting.setOnClickListener(this);
        // get current voter assembly code for assembly ballot determination
        mCurrentVoterAssemblyID = AppController.getInstance().mCurrentUserForVoting.getASSEMBLY_CODE();
        mDistrictPresident.setOnClickListener(this);
        mDistrictGS.setOnClickListener(this);
        mStateGS.setOnClickListener(this);
        //set count down timer
        cdt = new CountDownTimer(70000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Minutes are taken modulo an hour and seconds modulo a minute. For 65 000 ms: 1
                // minute minus 0 hours' worth is 1, and 65 seconds minus 60 is 5, giving "01:05".
                // The first tick, at about 70 000 ms, shows about "01:10".
                String text = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                mCounter.setText(text);
                // Other components listening for COUNTDOWN_BR receive the same text that the
                // on-screen counter shows.
                mTimerIntent.putExtra("countdown", text);
                sendBroadcast(mTimerIntent);
            }

            // Tick timing is approximate, so the finish handler writes "00:00" explicitly before
            // asking the voter whether more time is needed.
            public void onFinish() {
                try {
                    String mtext = "00:00";
                    mCounter.setText(mtext);
                    mTimerIntent.putExtra("countdown", mtext);
                    sendBroadcast(mTimerIntent);
                    // Plays the alarm and shows a dialog; any exception here is caught and
                    // ignored.
                    ShowPopForTimerConfirmation();
                } catch (Exception e) {
                }
            }
        }.start();
        // Appends a launch entry to the device log, prefixed with the default log fields from
        // GetDefaultLogs.
        globalFunctions.appendLog(VotingOptionsActivity.this, globalFunctions.GetDefaultLogs(VotingOptionsActivity.this) + "BALLOTS.SCR;LAUNCHED");
        // set which ballot exist
        CheckNominationExistForBallots();
    }

    /**
     * Overridden with an empty body so the Back key cannot leave the ballot screen; the session
     * ends only through StartNewVSN.
     */
    @Override
    public void onBackPressed() {
        // nothing - it must remain empty
    }

    @Override
    public void onClick(View v) {
        // Each ballot button stores its ballot constant and opens the candidates list. The
        // do-not-vote button only opens the quit confirmation.
        switch (v.getId()) {
            case R.id.button_assembly_commitee:
                mOptionSelected = globalVariables.VOTE_ASSEMBLY;
                attemptLogin();
                break;
            case R.id.button_do_not_vote:
                ShowPopForQuit();
                break;
            case R.id.button_state_president:
                mOptionSelected = globalVariables.VOTE_STATE_P;
                attemptLogin();
                break;
            case R.id.button_district_general_secretary:
                mOptionSelected = globalVariables.VOTE_DISTRICT_GS;
                attemptLogin();
                break;
            case R.id.button_state_general_secretary:
                mOptionSelected = globalVariables.VOTE_STATE_GS;
                attemptLogin();
                break;
            // The district president case reaches default and stops there, so it behaves like the
            // other ballot cases.
            case R.id.button_district_president:
                mOptionSelected = globalVariables.VOTE_DISTRICT_P;
                attemptLogin();
            default:
                break;
        }
    }

    /**
     * attempt to open activity and bring back data
     */
    public void attemptLogin() {
        // Marks that at least one ballot was opened, which onActivityResult uses to reveal the
        // quit button.
        mIsVotingHappened = true;
        Intent i = new Intent(VotingOptionsActivity.this, CandidatesListActivity.class);
        i.putExtra("type", mOptionSelected);
        // Request code 1 ties the reply to the ballot-result handling in onActivityResult;
        // StartNewVSN uses code 2.
        startActivityForResult(i, 1);
    }

    /**
     * Handles replies from the candidates screen. On RESULT_OK it reads which ballot was cast from
     * "BALLOT_TYPE", turns that button green with an icon, makes it unclickable and increments the
     * completed count. Replies with any other request or result code change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is a ballot result; results for other codes are ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // display quit button
                if (mIsVotingHappened) {
                    // The quit button becomes visible after the first ballot returns successfully,
                    // letting the voter leave the remaining ballots.
                    mQuitVoting.setVisibility(View.VISIBLE);
                }
                // If the extra is missing, mType becomes VOTE_DISTRICT_P.
                int mType = data.getIntExtra("BALLOT_TYPE", globalVariables.VOTE_DISTRICT_P);
                // The five checks below are independent ifs, and each can match only its own
                // constant, so each result increments the counter at most once.
                if (mType == (globalVariables.VOTE_ASSEMBLY)) {
                    mVotingComplted = mVotingComplted + 1;
                    mAssemblyCommitee.setClickable(false);
                    mAssemblyCommitee.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_password, 0);
                    mAssemblyCommitee.setCompoundDrawablePadding(20);
                    mAssemblyCommitee.setTextColor(getApplicationContext().getResources().getColor(R.color.app_fontColor_dark));
                    mAssemblyCommitee.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.circle_green));
                }
                if (mType == (globalVariables.VOTE_STATE_GS)) {
                    mStateGS.setClickable(false);
                    mStateGS.setTextColor(getApplicationContext().getResources().getColor(R.color.app_fontColor_dark));
                    mStateGS.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_password, 0);
                    mStateGS.setCompoundDrawablePadding(20);
                    mStateGS.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.circle_green));
                    mVotingComplted = mVotingComplted + 1;
                }
                if (mType == (globalVariables.VOTE_STATE_P)) {
                    mStatePresident.setClickable(false);
                    mStatePresident.setTextColor(getApplicationContext().getResources().getColor(R.color.app_fontColor_dark));
                    mStatePresident.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_password, 0);
                    mStatePresident.setCompoundDrawablePadding(20);
                    mStatePresident.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.circle_green));
                    mVotingComplted = mVotingComplted + 1;
                }
                if (mType == (globalVariables.VOTE_DISTRICT_GS)) {
                    mDistrictGS.setClickable(false);
                    mDistrictGS.setTextColor(getApplicationContext().getResources().getColor(R.color.app_fontColor_dark));
                    mDistrictGS.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_password, 0);
                    mDistrictGS.setCompoundDrawablePadding(20);
                    mDistrictGS.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.circle_green));
                    mVotingComplted = mVotingComplted + 1;
                }
                if (mType == (globalVariables.VOTE_DISTRICT_P)) {
                    mDistrictPresident.setClickable(false);
                    mDistrictPresident.setTextColor(getApplicationContext().getResources().getColor(R.color.app_fontColor_dark));
                    mDistrictPresident.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_password, 0);
                    mDistrictPresident.setCompoundDrawablePadding(20);
                    mDistrictPresident.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.circle_green));
                    mVotingComplted = mVotingComplted + 1;
                }
                // voting complted
                if (String.valueOf(mVotingComplted).equals(String.valueOf(mTotAlBallotsExist))) {
                    // Compares the two counts through their decimal strings, which amounts to
                    // integer equality. For example, with mTotAlBallotsExist at 3, the third
                    // completed ballot ends the session.
                    StartNewVSN();
                }
            }
        }
    }


    /**
     * pop up for quit vote
     */
    public void ShowPopForQuit() {
        // Builds a quit confirmation that the voter must answer with YES or NO.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VotingOptionsActivity.this);
        alertDialog.setTitle("Quit Voting ?");
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        // Not cancelable, so tapping outside or pressing Back cannot dismiss it without a choice.
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Are you sure you do not want to Vote any further");
        // YES releases any alarm player still sounding, then ends the session through StartNewVSN.
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The player is reset, stopped, released and nulled, so the delayed release in
                // StartPlay and the other dialog buttons skip it once this has run.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // start New VSN
                StartNewVSN();
            }
        });
        // NO closes the dialog and stops any alarm, leaving the ballot screen as it was.
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Update The NOTA
     */
    public void UpdateNOTA() {
        // A new task instance is created on each call because an AsyncTask can be executed only
        // once.
        final Update_NOTA_Vote_Task mTask = new Update_NOTA_Vote_Task();
        // Checks buttons in the fixed order AC, SG, SP, DG, DP and handles only the first one
        // still clickable. Completed ballots and ballots with no nominations are already
        // unclickable, so they are skipped. One call records one NOTA entry.
        if (mAssemblyCommitee.isClickable()) {
            mAssemblyCommitee.setClickable(false);
            mAssemblyCommitee.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.circle_green));
            // The ballot code must be set before the task runs, because UpdateNotaObject reads it
            // on the background thread.
            mBallotForShortNOTA = "AC";
            mTask.execute();
        } else if (mStateGS.isClickable()) {
            mStateGS.setClickable(false);
            mStateGS.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.circle_green));
            mBallotForShortNOTA = "SG";
            mTask.execute();
        } else if (mStatePresident.isClickable()) {
            mStatePresident.setClickable(false);
            mStatePresident.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.circle_green));
            mBallotForShortNOTA = "SP";
            mTask.execute();
        } else if (mDistrictGS.isClickable()) {
            mDistrictGS.setClickable(false);
            mDistrictGS.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.circle_green));
            mBallotForShortNOTA = "DG";
            mTask.execute();
        } else if (mDistrictPresident.isClickable()) {
            mDistrictPresident.setClickable(false);
            mDistrictPresident.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.circle_green));
            mBallotForShortNOTA = "DP";
            mTask.execute();
        } else {
            // With no clickable ballot left, nothing remains to record and the session ends.
            StartNewVSN();
        }
    }

    /**
     * Ends the current voter's session and moves to the completion screen.
     */
    public void StartNewVSN() {
        // Cancelling the timer stops onFinish from firing, and the timer popup from appearing,
        // after the activity has gone.
        cdt.cancel();
        Intent i = new Intent(VotingOptionsActivity.this, VotingComplted.class);
        // This activity finishes straight away, and onActivityResult acts only on request code 1,
        // so no reply to code 2 is handled here.
        startActivityForResult(i, 2);
        // Removes this screen from the back stack, so the next voter cannot return to it.
        finish();
    }

    /**
     * Builds a NOTA record for the ballot in mBallotForShortNOTA: candidate, ballot number and
     * votes are "0". Voter, part, state, district and assembly codes come from the current voter,
     * and the mobile number, bucket and coordinates come from shared preferences. Runs on the
     * Update_NOTA_Vote_Task background thread and also writes a log entry.
     */
    public RegisterVote UpdateNotaObject() {
        RegisterVote mRegisterVote = new RegisterVote();
        mRegisterVote.setCANDIDATE_ID("0");
        mRegisterVote.setPART_CODE(AppController.getInstance().mCurrentUserForVoting.getPART_CODE());
        mRegisterVote.setSTATE_CODE(AppController.getInstance().mCurrentUserForVoting.getSTATE_CODE());
        mRegisterVote.setVOTER_MEMBER_ID(AppController.getInstance().mCurrentUserForVoting.getMEMBER_ID());
        mRegisterVote.setBALLOT_NO("0");
        mRegisterVote.setAROMOBILE(globalFunctions.getSharedPreferenceString(VotingOptionsActivity.this, globalVariables.SHARED_PREFERENCE_RO_MOBILE));
        mRegisterVote.setBUCKET_ID(globalFunctions.getSharedPreferenceString(VotingOptionsActivity.this, globalVariables.SHARED_PREFERENCE_BUCKET));
        mRegisterVote.setVSN(AppController.getInstance().mCurrentUserForVoting.getVOTER_SERIAL_NO());
        mRegisterVote.setASSEMBLY_CODE(AppController.getInstance().mCurrentUserForVoting.getASSEMBLY_CODE());
        mRegisterVote.setDISTRICT_CODE(AppController.getInstance().mCurrentUserForVoting.getDISTRICT_CODE());
        mRegisterVote.setBALLOT(mBallotForShortNOTA);
        mRegisterVote.setVOTES("0");
        mRegisterVote.setLONGITUDE(globalFunctions.getSharedPreferenceString(VotingOptionsActivity.this, globalVariables.SHARED_PREFERENCE_LONGITUDE));//currentLocation
        mRegisterVote.setLATITUDE(globalFunctions.getSharedPreferenceString(VotingOptionsActivity.this, globalVariables.SHARED_PREFERENCE_LATITUDE));
        // Takes the current epoch milliseconds from a GMT calendar as a decimal string and passes
        // them to GetDateTime to format the stored time.
        String mTime = String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis());
        mRegisterVote.setTIME(globalFunctions.GetDateTime(mTime));
        // Attendance "0" gives status "1" and a plain log line. Attendance "1" gives status "2"
        // and a log line marked TENDERED;INVALID. Any other value, including null, leaves the
        // status unset and logs nothing. The null check guards the first equals call, while
        // "1".equals handles null by itself.
        if (AppController.getInstance().mCurrentUserForVoting.getVOTER_ATTENDANCE() != null && AppController.getInstance().mCurrentUserForVoting.getVOTER_ATTENDANCE().equals("0")) {
            mRegisterVote.setSTATUS("1");//VOTED
            globalFunctions.appendLog(VotingOptionsActivity.this, globalFunctions.GetDefaultLogs(VotingOptionsActivity.this) + GetVoterLogsNOTA());
        } else if ("1".equals(AppController.getInstance().mCurrentUserForVoting.getVOTER_ATTENDANCE())) {
            mRegisterVote.setSTATUS("2");//tendered
            globalFunctions.appendLog(VotingOptionsActivity.this, globalFunctions.GetDefaultLogs(VotingOptionsActivity.this) + GetVoterLogsNOTA() + ";TENDERED;INVALID");
        }
        // Returns a new object on every call.
        return mRegisterVote;
    }

    /**
     * Builds the same record as UpdateNotaObject, but for the ballot code passed in and without
     * writing a log line. The nomination task calls it once for each ballot that has nominations.
     */
    public RegisterVote GetObjectForBallotforInsert(String mBallotName) {
        RegisterVote mRegisterVote = new RegisterVote();
        mRegisterVote.setCANDIDATE_ID("0");
        mRegisterVote.setPART_CODE(AppController.getInstance().mCurrentUserForVoting.getPART_CODE());
        mRegisterVote.setSTATE_CODE(AppController.getInstance().mCurrentUserForVoting.getSTATE_CODE());
        mRegisterVote.setVOTER_MEMBER_ID(AppController.getInstance().mCurrentUserForVoting.getMEMBER_ID());
        mRegisterVote.setBALLOT_NO("0");
        mRegisterVote.setAROMOBILE(globalFunctions.getSharedPreferenceString(VotingOptionsActivity.this, globalVariables.SHARED_PREFERENCE_RO_MOBILE));
        mRegisterVote.setBUCKET_ID(globalFunctions.getSharedPreferenceString(VotingOptionsActivity.this, globalVariables.SHARED_PREFERENCE_BUCKET));
        mRegisterVote.setVSN(AppController.getInstance().mCurrentUserForVoting.getVOTER_SERIAL_NO());
        mRegisterVote.setASSEMBLY_CODE(AppController.getInstance().mCurrentUserForVoting.getASSEMBLY_CODE());
        mRegisterVote.setDISTRICT_CODE(AppController.getInstance().mCurrentUserForVoting.getDISTRICT_CODE());
        mRegisterVote.setBALLOT(mBallotName);
        mRegisterVote.setVOTES("0");
        mRegisterVote.setLONGITUDE(globalFunctions.getSharedPreferenceString(VotingOptionsActivity.this, globalVariables.SHARED_PREFERENCE_LONGITUDE));//currentLocation
        mRegisterVote.setLATITUDE(globalFunctions.getSharedPreferenceString(VotingOptionsActivity.this, globalVariables.SHARED_PREFERENCE_LATITUDE));
        String mTime = String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis());
        mRegisterVote.setTIME(globalFunctions.GetDateTime(mTime));
        if (AppController.getInstance().mCurrentUserForVoting.getVOTER_ATTENDANCE() != null && AppController.getInstance().mCurrentUserForVoting.getVOTER_ATTENDANCE().equals("0")) {
            mRegisterVote.setSTATUS("1");//VOTED
        } else if ("1".equals(AppController.getInstance().mCurrentUserForVoting.getVOTER_ATTENDANCE())) {
            mRegisterVote.setSTATUS("2");//tendered
        }
        return mRegisterVote;
    }

    /**
     * Builds the semicolon-separated voter log fragment, for example
     * "AC;INSERT;<serial>;<member>;;<district>;<assembly>;". The ballot field prints "null" before
     * UpdateNOTA has set it.
     */
    public String GetVoterLogsNOTA() {
        String mFinalText = mBallotForShortNOTA + ";" + "INSERT" + ";" + AppController.getInstance().mCurrentUserForVoting.getVOTER_SERIAL_NO() + ";";
        mFinalText = mFinalText + AppController.getInstance().mCurrentUserForVoting.getMEMBER_ID() + ";";
        // Appends a lone separator, which leaves an empty field between member ID and district
        // code.
        mFinalText = mFinalText + ";";
        mFinalText = mFinalText + AppController.getInstance().mCurrentUserForVoting.getDISTRICT_CODE() + ";";
        mFinalText = mFinalText + AppController.getInstance().mCurrentUserForVoting.getASSEMBLY_CODE() + ";";
        return mFinalText;
    }

    /**
     * Starts the nomination check from onCreate; the button states and the insert task follow once
     * it completes.
     */
    public void CheckNominationExistForBallots() {
        final CheckNominationExistForBallots_Task mTask = new CheckNominationExistForBallots_Task();
        mTask.execute();
    }

    /**
     * Queries nominations off the UI thread, then in onPostExecute updates the buttons and the
     * ballot total and starts writing the initial records.
     */
    public class CheckNominationExistForBallots_Task extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Only the assembly check also passes the voter's assembly code and the
            // "ASSEMBLY_CODE" column, so it is narrowed to the voter's own assembly. The other
            // four checks differ only in level and contest code.
            mAssemblyNominationExist = AppController.getInstance().mElectionDatabaseAccess.IsNominationsExistForBallot("TBL_NOMINATION_IYC", "40", "MASTER_LEVEL_ID", "", "CONTESTING_FOR", mCurrentVoterAssemblyID, "ASSEMBLY_CODE");
            mDistrictPresidentNominationExist = AppController.getInstance().mElectionDatabaseAccess.IsNominationsExistForBallot("TBL_NOMINATION_IYC", "30", "MASTER_LEVEL_ID", "P", "CONTESTING_FOR");
            mDistrictGSNominationExist = AppController.getInstance().mElectionDatabaseAccess.IsNominationsExistForBallot("TBL_NOMINATION_IYC", "30", "MASTER_LEVEL_ID", "GS", "CONTESTING_FOR");
            mStatePresidentNominationExist = AppController.getInstance().mElectionDatabaseAccess.IsNominationsExistForBallot("TBL_NOMINATION_IYC", "10", "MASTER_LEVEL_ID", "P", "CONTESTING_FOR");
            mStateGSNominationExist = AppController.getInstance().mElectionDatabaseAccess.IsNominationsExistForBallot("TBL_NOMINATION_IYC", "10", "MASTER_LEVEL_ID", "GS", "CONTESTING_FOR");
            return null;
        }

        /**
         * Runs on the UI thread after all five flags are set. Each ballot either gets struck out
         * or gets an initial record, so the list ends up with one record per ballot that has
         * nominations.
         */
        @Override
        protected void onPostExecute(final Void mStatus) {
            // A ballot with no nominations is made unclickable and drawn in red with
            // strike-through text. UpdateNOTA and the voter both skip it, and it no longer counts
            // toward completion.
            if (!mAssemblyNominationExist) {
                mAssemblyCommitee.setClickable(false);
                mAssemblyCommitee.setTextColor(getApplicationContext().getResources().getColor(R.color.red_color));
                mAssemblyCommitee.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.circle_border_red));
                mAssemblyCommitee.setPaintFlags(mAssemblyCommitee.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Lowers the target used by onActivityResult. With all five empty it reaches 0, a
                // count that onActivityResult is never called to compare against.
                mTotAlBallotsExist = mTotAlBallotsExist - 1;
            } else {
                // Initial zero-vote record for this ballot, written to the database by
                // Insert_Vote_Task.
                mBallotObjectToInsertArray.add(GetObjectForBallotforInsert("AC"));
            }
            if (!mDistrictPresidentNominationExist) {
                mDistrictPresident.setClickable(false);
                mDistrictPresident.setTextColor(getApplicationContext().getResources().getColor(R.color.red_color));
                mDistrictPresident.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.circle_border_red));
                mDistrictPresident.setPaintFlags(mDistrictPresident.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mTotAlBallotsExist = mTotAlBallotsExist - 1;
            } else {
                mBallotObjectToInsertArray.add(GetObjectForBallotforInsert("DP"));
            }
            if (!mDistrictGSNominationExist) {
                mDistrictGS.setClickable(false);
                mDistrictGS.setTextColor(getApplicationContext().getResources().getColor(R.color.red_color));
                mDistrictGS.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.circle_border_red));
                mDistrictGS.setPaintFlags(mDistrictGS.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mTotAlBallotsExist = mTotAlBallotsExist - 1;
            } else {
                mBallotObjectToInsertArray.add(GetObjectForBallotforInsert("DG"));
            }
            if (!mStatePresidentNominationExist) {
                mStatePresident.setClickable(false);
                mStatePresident.setTextColor(getApplicationContext().getResources().getColor(R.color.red_color));
                mStatePresident.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.circle_border_red));
                mStatePresident.setPaintFlags(mStatePresident.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mTotAlBallotsExist = mTotAlBallotsExist - 1;
            } else {
                mBallotObjectToInsertArray.add(GetObjectForBallotforInsert("SP"));
            }
            if (!mStateGSNominationExist) {
                mStateGS.setClickable(false);
                mStateGS.setTextColor(getApplicationContext().getResources().getColor(R.color.red_color));
                mStateGS.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.circle_border_red));
                mStateGS.setPaintFlags(mStateGS.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mTotAlBallotsExist = mTotAlBallotsExist - 1;
            } else {
                mBallotObjectToInsertArray.add(GetObjectForBallotforInsert("SG"));
            }
            // Writing starts only after the list is complete, so the insert task sees every record
            // built above.
            InsertAllBallotsToDataBase();
        }
    }

    /**
     * Runs Insert_Vote_Task with a new instance, since an AsyncTask executes only once.
     */
    public void InsertAllBallotsToDataBase() {
        final Insert_Vote_Task mTask = new Insert_Vote_Task();
        mTask.execute();
    }

    /**
     * Writes every prepared record on a background thread, logging one line per ballot, then logs
     * the voter's attendance outcome on the UI thread.
     */
    public class Insert_Vote_Task extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // Goes through the list in order AC, DP, DG, SP, SG, skipping any ballot that was left
            // out; an empty list writes nothing.
            for (int i = 0; i < mBallotObjectToInsertArray.size(); i++) {
                // The boolean returned by UpdateVoteToDb is not checked here.
                AppController.getInstance().mVotesDatabaseAccess.UpdateVoteToDb("TBL_REG_VOTES", mBallotObjectToInsertArray.get(i));
                globalFunctions.appendLog(VotingOptionsActivity.this, globalFunctions.GetDefaultLogs(VotingOptionsActivity.this) + GetVoterLogsNOTA() + ";" + "INSERT" + ";" + mBallotObjectToInsertArray.get(i).getBALLOT());
            }
            // Always reports true; onPostExecute does not read it.
            return true;
        }

        /**
         * Attendance "0" logs the plain voter line and "1" adds TENDERED;INVALID; any other value
         * logs nothing.
         */
        @Override
        protected void onPostExecute(final Boolean mStatus) {
            if (AppController.getInstance().mCurrentUserForVoting.getVOTER_ATTENDANCE() != null && AppController.getInstance().mCurrentUserForVoting.getVOTER_ATTENDANCE().equals("0")) {
                globalFunctions.appendLog(VotingOptionsActivity.this, globalFunctions.GetDefaultLogs(VotingOptionsActivity.this) + GetVoterLogsNOTA());
            } else if ("1".equals(AppController.getInstance().mCurrentUserForVoting.getVOTER_ATTENDANCE())) {
                globalFunctions.appendLog(VotingOptionsActivity.this, globalFunctions.GetDefaultLogs(VotingOptionsActivity.this) + GetVoterLogsNOTA() + ";TENDERED;INVALID");
            }
        }
    }

    /**
     * Update FOr NOTA
     */
    public class Update_NOTA_Vote_Task extends AsyncTask<Void, Void, Boolean> {
        /**
         * Builds the NOTA record and stores it on a background thread, returning the database
         * call's success flag.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            // UpdateNotaObject runs here off the UI thread, so both its shared-preference reads
            // and its log write happen in the background.
            return AppController.getInstance().mVotesDatabaseAccess.UpdateVoteToDb("TBL_REG_VOTES", UpdateNotaObject());
        }

        @Override
        protected void onPostExecute(final Boolean mStatus) {
            // A failed write is only logged; the button already turned green in UpdateNOTA stays
            // green.
            if (!mStatus) {
                globalFunctions.appendLog(VotingOptionsActivity.this, globalFunctions.GetDefaultLogs(VotingOptionsActivity.this) + GetVoterLogsNOTA() + ";" + "ERROR WITH DEVICE VOTE NOT STORED");
            }
        }
    }

    /**
     * Sounds the alarm at full music volume and stops it after 4 seconds unless a dialog button
     * stops it first.
     */
    public void StartPlay() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // set max volume
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Sets the music stream to its maximum, with flags 0 so no volume panel appears.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        // MediaPlayer.create prepares the raw resource, so start can follow at once.
        mediaPlayer = MediaPlayer.create(this, R.raw.alaram);
        mediaPlayer.start();
        // Created on the UI thread, since this runs from the timer's onFinish, so the delayed
        // release runs there too.
        Handler handler = new Handler();
        // After 4 000 ms the player is released and nulled if no dialog button has done it
        // already.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check avoids releasing twice, because each dialog button also nulls the
                // field after releasing.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }, 4000);
    }

    /**
     * pop up when the timer is complete
     */
    public void ShowPopForTimerConfirmation() {
        // The alarm starts before the dialog appears, so it sounds while the voter decides.
        StartPlay();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VotingOptionsActivity.this);
        alertDialog.setTitle("Timer Complete!");
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        // Not cancelable, so the voter must choose between more time and ending the session.
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Your voting time is over. \nDO YOU NEED MORE TIME?");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // start on an existing CountDownTimer restarts it from the full 70 seconds, not
                // from where it stopped.
                cdt.start();
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Ends the session before stopping the alarm. StartNewVSN calls finish, and the
                // release below still runs within this click.
                StartNewVSN();
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
        alertDialog.show();
    }
}
