/*
 * Shows the candidates of one ballot and records the vote cast by a long press. The intent extra
 * "type" picks the ballot in SwitchBallots, which starts a background fetch whose result fills the
 * list and then triggers Index_Task to find any existing vote row for this voter. A long press
 * builds mRegisterVote in UpdateVotingDataInTable and UpdateVote_Task writes it. On success the
 * screen finishes with RESULT_OK through CompleteVotingViews, marking the member as voted first
 * unless certify mode is on. State shared across the tasks lives in fields: the loaded candidates,
 * the row index to update, and the flag that blocks a second vote.
 */
package bif.com.mva;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bif.com.mva.adapters.CandidatesAdapter;
import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;
import bif.com.mva.model.NominationMemberObject;
import bif.com.mva.model.RegisterVote;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class CandidatesListActivity extends AppCompatActivity implements VotingCallBack {

    /**
     * Shared by every instance of this activity; only the instance methods appendLog and
     * GetDefaultLogs are called through globalFunctions here.
     */
    static GlobalFunctions globalFunctions = new GlobalFunctions();
    static GlobalVariables globalVariables = new GlobalVariables();


    TextView mCandiadtesCount, mBallotNumber, mTimestext, mBallotType;
    LinearLayout mBallotbackground;
    String mCurrentVoterAssemblyID;
    /**
     * Ballot code from the "type" extra, or 0 without extras. Only 101 to 105 are handled by
     * SwitchBallots; any other value loads no candidates and leaves mBallotForShort null.
     */
    int  mType = 0;
    ListView mCandidatesList;
    /**
     * Positions here match the adapter rows, because ResetAdapter appends the same list it hands
     * to the adapter and the list starts empty. The long-press position is therefore used directly
     * as an index.
     */
    ArrayList<NominationMemberObject> mCurrentCandidatesList = new ArrayList<NominationMemberObject>();
    TypedArray mSymbolArray;
    MediaPlayer mediaPlayer;
    RegisterVote mRegisterVote;
    /**
     * mIndexToUpdateVote is 0 to insert a new vote row, or the row ID found by Index_Task to
     * overwrite an existing one. mSelectedIndex is kept so GetVoterLogs can name the chosen
     * candidate.
     */
    int mIndexToUpdateVote = 0,mSelectedIndex;
    // Set by the first long press; only a failed write, once its dialog is dismissed, clears it.
    boolean mVoteStarted = false;
    /**
     * mBallotFor is only set for type 101; mBallotForShort is the code stored as BALLOT, written
     * into log lines and used to look up an existing vote.
     */
    String mBallotFor,mBallotForShort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.candidates_list_layout);
        mCandiadtesCount = (TextView) findViewById(R.id.header_text_candidates);
        mBallotNumber = (TextView) findViewById(R.id.header_text_ballotnumber);
        mTimestext = (TextView) findViewById(R.id.header_text_time);
        mBallotbackground = (LinearLayout) findViewById(R.id.mlayoutBackground);

        //------------Custom ActionBar----------
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        mBallotType = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.header_text);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mRegisterVote = new RegisterVote();
        // Read once here because the assembly query in FetchCandidatesAssembly filters by it.
        mCurrentVoterAssemblyID = AppController.getInstance().mCurrentUserForVoting.getASSEMBLY_CODE();
        mCandidatesList = (ListView)findViewById(R.id.candidates_list);
        mCandidatesList.setSelector(R.drawable.listselector);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mType = extras.getInt("type");
        }
        // Concatenates the stored ballot id, the type code and the voter serial. With "B7", 101
        // and "15" the text is "B710115", and this text is later saved as BALLOT_NO.
        mBallotNumber.setText(GlobalFunctions.getSharedPreferenceString(CandidatesListActivity.this,GlobalVariables.SHARED_PREFERENCE_BALLOT_ID)
                +mType+AppController.getInstance().mCurrentUserForVoting.getVOTER_SERIAL_NO());
        // Must follow the lookups of mBallotType and mBallotbackground above, since SwitchBallots
        // writes into both views.
        SwitchBallots(mType);


        mCandidatesList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(final AdapterView<?> parent, View arg1,
                                           int pos, long id) {
                // Any press after the first is consumed and ignored until a failed write resets
                // the flag in UpdateDeviceError.
                if (mVoteStarted) {
                    return true;
                }
                mVoteStarted = true;
                try {
                    // Runs on the main thread, so the screen does not respond for this second
                    // before the vote is built.
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                }
                UpdateVotingDataInTable(pos);
                return true;
            }
        });

        // Countdown broadcasts update the header. The receiver is unregistered in
        // CompleteVotingViews and again in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("bif.com.mva.broadcast");
        registerReceiver(mTimerBroadCast, filter);
    }
    /**
     * Back presses are ignored, so leaving this screen goes through finish in CompleteVotingViews.
     */
    @Override
    public void onBackPressed() {
    }


    private BroadcastReceiver mTimerBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The countdown text is taken as sent and shown unchanged.
            String mTimerText = intent.getStringExtra("countdown");
            mTimestext.setText(mTimerText);
        }
    };


    public void FetchCandidatesListAssembly(String mMasterID) {
        FetchCandidatesAssembly mTask = new FetchCandidatesAssembly(mMasterID);
        mTask.execute(new Void[0]);
    }

    /**
     * Loads nominations whose MASTER_LEVEL_ID equals the given id and whose ASSEMBLY_CODE equals
     * the voter's, ordered by BALLOT_SERIAL_NUMBER ascending.
     */
    public class FetchCandidatesAssembly extends AsyncTask<Void, Void, ArrayList<NominationMemberObject>> {

        private final String mID;

        FetchCandidatesAssembly(String mMasterID) {
            mID = mMasterID;
        }

        @Override
        protected ArrayList<NominationMemberObject> doInBackground(Void... params) {
            return AppController.getInstance().mElectionDatabaseAccess.GetNominationsAssenmly("TBL_NOMINATION_IYC", mID, "MASTER_LEVEL_ID",mCurrentVoterAssemblyID,"ASSEMBLY_CODE","BALLOT_SERIAL_NUMBER","ASC");
        }

        @Override
        protected void onPostExecute(final ArrayList<NominationMemberObject> mResult) {
            // A null or empty result leaves the list empty and skips the index lookup, so
            // mIndexToUpdateVote stays 0.
            if (mResult != null && mResult.size() > 0) {
                String sourceString = "<b> Total Candidate : " + mResult.size() + "</b> ";
                // The bold HTML form is tried first; if it throws, the same count is shown as
                // plain text.
                try {
                    mCandiadtesCount.setText(Html.fromHtml(sourceString));
                } catch (Exception e) {
                    mCandiadtesCount.setText("Total Candidate : " + mResult.size());
                }
                // The list is filled before the index lookup starts, so the row index arrives only
                // after the candidates are visible. A long press made before it arrives writes
                // with index 0.
                ResetAdapter(mResult);
                GetTheVoterIndexToUpdate();
            }
        }
    }

    public void FetchCandidatesList(String mMasterID,String mConestingFor) {
        FetchCandidates mTask = new FetchCandidates(mMasterID,mConestingFor);
        mTask.execute(new Void[0]);
    }

    /**
     * Same query as FetchCandidatesAssembly, but filtered by CONTESTING_FOR ("P" or "GS") instead
     * of the voter's assembly.
     */
    public class FetchCandidates extends AsyncTask<Void, Void, ArrayList<NominationMemberObject>> {

        private final String mID, mContesting;

        FetchCandidates(String mMasterID,String mContestingFor) {
            mID = mMasterID;
            mContesting = mContestingFor;
        }

        @Override
        protected ArrayList<NominationMemberObject> doInBackground(Void... params) {
            return AppController.getInstance().mElectionDatabaseAccess.GetNominations("TBL_NOMINATION_IYC", mID, "MASTER_LEVEL_ID",mContesting,"CONTESTING_FOR","BALLOT_SERIAL_NUMBER","ASC");
        }

        @Override
        protected void onPostExecute(final ArrayList<NominationMemberObject> mResult) {
            if (mResult != null && mResult.size() > 0) {
                String sourceString = "<b> Total Candidate : " + mResult.size() + "</b> ";
                try {
                    mCandiadtesCount.setText(Html.fromHtml(sourceString));
                } catch (Exception e) {
                    mCandiadtesCount.setText(" Total Candidate : " + mResult.size());
                }
                ResetAdapter(mResult);
                GetTheVoterIndexToUpdate();
            }
        }
    }

    public void GetTheVoterIndexToUpdate(){
        Index_Task mTask = new Index_Task();
        mTask.execute(new Void[0]);
    }

    /**
     * Looks up the ID of this voter's row in TBL_REG_VOTES for the current ballot code. A null
     * result keeps the previous index, which is 0 unless an earlier lookup set it.
     */
    public class Index_Task extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            return AppController.getInstance().mVotesDatabaseAccess.GetVoterIndex(
                    "TBL_REG_VOTES",
                    AppController.getInstance().mCurrentUserForVoting.getMEMBER_ID(),
                    "VOTER_MEMBER_ID",
                    mBallotForShort,
                    "BALLOT",
                    "ID");
        }
        @Override
        protected void onPostExecute(final Integer mStatus) {
            if (mStatus != null) {
                mIndexToUpdateVote = mStatus;
            }
        }
    }

    /**
     * mSymbolArray is assigned in SwitchBallots after the fetch starts, but onPostExecute runs on
     * the main thread only after onCreate returns, so the array is set by the time it reaches the
     * adapter.
     */
    public void ResetAdapter(ArrayList<NominationMemberObject> mMembers) {
        CandidatesAdapter adapter = new CandidatesAdapter(this, getLayoutInflater(), mMembers, mSymbolArray);
        mCandidatesList.setAdapter(adapter);
        mCurrentCandidatesList.addAll(mMembers);
    }

    /**
     * Maps the ballot code to a query and a look: 101 uses level "40" with the voter's assembly
     * (AC), 102 and 103 use "30" with "P" or "GS" (DP, DG), and 104 and 105 use "10" with "P" or
     * "GS" (SP, SG).
     */
    public void SwitchBallots(int mType) {
        switch (mType) {
            case 101: //ASSEMBLY COMMITEE
                FetchCandidatesListAssembly("40");
                mSymbolArray = getResources().obtainTypedArray(R.array.assembly);
                mBallotType.setText(getApplicationContext().getResources().getString(R.string.assemblycommitee_));
                mBallotFor = getApplicationContext().getResources().getString(R.string.assemblycommitee_);
                mBallotForShort = "AC";
                mBallotbackground.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.ballot_color_assembly));
                break;
            case 102: // DISTRICT_PRESIDENT
                FetchCandidatesList("30", "P");
                mSymbolArray = getResources().obtainTypedArray(R.array.district_p);
                mBallotType.setText(getApplicationContext().getResources().getString(R.string.district_president_));
                mBallotForShort = "DP";
                mBallotbackground.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.ballot_color_district_p));
                break;
            case 103: // DISTRICT_GS
                FetchCandidatesList("30", "GS");
                mSymbolArray = getResources().obtainTypedArray(R.array.district_gs);
                mBallotType.setText(getApplicationContext().getResources().getString(R.string.district_gs_));
                mBallotForShort = "DG";
                mBallotbackground.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.ballot_color_district_gs));
                break;
            case 104: // STATE_PRESIDENT
                FetchCandidatesList("10", "P");
                mSymbolArray = getResources().obtainTypedArray(R.array.state_p);
                mBallotType.setText(getApplicationContext().getResources().getString(R.string.state_president_));
                mBallotForShort = "SP";
                mBallotbackground.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.ballot_color_state_P));
                break;
            case 105: // STATE_GS
                FetchCandidatesList("10","GS");
                mSymbolArray = getResources().obtainTypedArray(R.array.state_gs);
                mBallotType.setText(getApplicationContext().getResources().getString(R.string.state_gs_));
                mBallotForShort = "SG";
                mBallotbackground.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.ballot_color_state_gs));
                break;
        }
    }

    /**
     * Raises the music stream to its maximum and plays the confirmation sound. It then stops
     * countdown updates and, after 500 ms, returns RESULT_OK carrying BALLOT_TYPE and closes the
     * screen.
     */
    public void CompleteVotingViews(){
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        // A failure to create or start the player is swallowed so that the result is still
        // delivered.
        try {
            mediaPlayer = MediaPlayer.create(CandidatesListActivity.this, R.raw.confirm);
            mediaPlayer.start();
        } catch (Exception e) {

        }
        try{
            // onDestroy unregisters the receiver again; the exception of that second call is
            // swallowed there.
            unregisterReceiver(mTimerBroadCast);
        }catch (Exception e){}

        // The delay gives the confirmation sound time to play before the player is released and
        // the activity finishes.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent i = new Intent();
                i.putExtra("BALLOT_TYPE",mType);
                setResult(RESULT_OK,i);
                mediaPlayer.reset();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                finish();
            }
        }, 500);
    }

    @Override
    public void OnVotingComplete(String mCandidateBarcode) {

    }

    /**
     * Fills mRegisterVote from the current voter, stored preferences and the chosen candidate.
     * VOTES holds the candidate's ballot serial number, not a count. Control then passes to
     * UpdateData.
     */
    public void UpdateVotingDataInTable(int index) {
        mSelectedIndex = index;
        mRegisterVote.setCANDIDATE_ID(mCurrentCandidatesList.get(index).getMEMBER_ID());
        mRegisterVote.setVSN(AppController.getInstance().mCurrentUserForVoting.getVOTER_SERIAL_NO());
        mRegisterVote.setASSEMBLY_CODE(AppController.getInstance().mCurrentUserForVoting.getASSEMBLY_CODE());
        mRegisterVote.setDISTRICT_CODE(AppController.getInstance().mCurrentUserForVoting.getDISTRICT_CODE());
        mRegisterVote.setPART_CODE(AppController.getInstance().mCurrentUserForVoting.getPART_CODE());
        mRegisterVote.setSTATE_CODE(AppController.getInstance().mCurrentUserForVoting.getSTATE_CODE());
        mRegisterVote.setVOTER_MEMBER_ID(AppController.getInstance().mCurrentUserForVoting.getMEMBER_ID());
        mRegisterVote.setBUCKET_ID(GlobalFunctions.getSharedPreferenceString(CandidatesListActivity.this, GlobalVariables.SHARED_PREFERENCE_BUCKET));
        mRegisterVote.setBALLOT_NO(mBallotNumber.getText().toString());
        mRegisterVote.setBALLOT(mBallotForShort);
        mRegisterVote.setAROMOBILE(GlobalFunctions.getSharedPreferenceString(CandidatesListActivity.this, GlobalVariables.SHARED_PREFERENCE_RO_MOBILE));
        mRegisterVote.setVOTES(mCurrentCandidatesList.get(index).getBALLOT_SERIAL_NUMBER());
        mRegisterVote.setLONGITUDE(GlobalFunctions.getSharedPreferenceString(CandidatesListActivity.this, GlobalVariables.SHARED_PREFERENCE_LONGITUDE));
        mRegisterVote.setLATITUDE(GlobalFunctions.getSharedPreferenceString(CandidatesListActivity.this, GlobalVariables.SHARED_PREFERENCE_LATITUDE));
        // getTimeInMillis is epoch time whatever the zone, so the GMT instance only affects how
        // GetDateTime receives it.
        final String mTime = String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis());
        mRegisterVote.setTIME(GlobalFunctions.GetDateTime(mTime));

        // Attendance "0" is a regular vote, "1" a tendered vote
        if ((AppController.getInstance().mCurrentUserForVoting.getVOTER_ATTENDANCE() != null)&&(AppController.getInstance().mCurrentUserForVoting.getVOTER_ATTENDANCE().equals("0"))) {
            mRegisterVote.setSTATUS("1");
            globalFunctions.appendLog(CandidatesListActivity.this, globalFunctions.GetDefaultLogs(CandidatesListActivity.this) + GetVoterLogs());
        } else if ("1".equals(AppController.getInstance().mCurrentUserForVoting.getVOTER_ATTENDANCE())) {
            mRegisterVote.setSTATUS("2");
            globalFunctions.appendLog(CandidatesListActivity.this, globalFunctions.GetDefaultLogs(CandidatesListActivity.this) + GetVoterLogs() + ";TENDERED");
        }
        UpdateData();
    }

    public void UpdateData() {
        UpdateVote_Task mTask = new UpdateVote_Task();
        mTask.execute(new Void[0]);
    }

    /**
     * An index of 0 inserts a new row through UpdateVoteToDb. Any other index overwrites the row
     * with that ID through UpdateVoteToDbWithID.
     */
    public class UpdateVote_Task extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            final String mCurrentVoteingIndex = String.valueOf(mIndexToUpdateVote);
            if (mCurrentVoteingIndex != null && mCurrentVoteingIndex.equals("0")) {
                return AppController.getInstance().mVotesDatabaseAccess.UpdateVoteToDb("TBL_REG_VOTES", mRegisterVote);
            } else {
                return AppController.getInstance().mVotesDatabaseAccess.UpdateVoteToDbWithID("TBL_REG_VOTES", mRegisterVote, mCurrentVoteingIndex);
            }
        }

        @Override
        protected void onPostExecute(final Boolean mStatus) {
            if (mStatus) {
                // Certify mode skips marking the member as voted and goes straight to finishing.
                if (AppController.getInstance().mISCertifyModeOn) {
                    CompleteVotingViews();
                } else {
                    UpdatesVotingStatusOfTheUser();
                }
            } else {
                // A failed write keeps the voter on this screen: both dialog buttons only close
                // the dialog, so the vote can be cast again.
                UpdateDeviceError();
                globalFunctions.appendLog(CandidatesListActivity.this, globalFunctions.GetDefaultLogs(CandidatesListActivity.this) + GetVoterLogs() + ";ERROR WITH DEVICE VOTE NOT STORED");
            }
        }
    }

    /**
     * Both buttons clear mVoteStarted, which is what allows another long press after a failed
     * write.
     */
    public void UpdateDeviceError() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(CandidatesListActivity.this);
        alertDialog.setTitle("Device Failed!");
        alertDialog.setMessage("Votes are not getting stored, Please check/replace device.");
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                mVoteStarted = false;
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                mVoteStarted = false;
            }
        });

        alertDialog.show();
    }

    /**
     * Builds "short;VOTE|CVOTE;serial;member;candidate;state;district;assembly;part;", for example
     * "DP;VOTE;15;M1;M9;S1;D2;A3;P4;". It depends on mSelectedIndex, so it must only run after
     * UpdateVotingDataInTable has set it.
     */
    public String GetVoterLogs(){
        String mFinalText = "";
        if(AppController.getInstance().mISCertifyModeOn){
             mFinalText = mBallotForShort+";CVOTE;"+AppController.getInstance().mCurrentUserForVoting.getVOTER_SERIAL_NO()+";";
        }else{
            mFinalText = mBallotForShort+";VOTE;"+AppController.getInstance().mCurrentUserForVoting.getVOTER_SERIAL_NO()+";";
        }
        mFinalText +=AppController.getInstance().mCurrentUserForVoting.getMEMBER_ID()+";";
        mFinalText +=mCurrentCandidatesList.get(mSelectedIndex).getMEMBER_ID()+";";
        mFinalText +=AppController.getInstance().mCurrentUserForVoting.getSTATE_CODE()+";";
        mFinalText +=AppController.getInstance().mCurrentUserForVoting.getDISTRICT_CODE()+";";
        mFinalText +=AppController.getInstance().mCurrentUserForVoting.getASSEMBLY_CODE()+";";
        mFinalText +=AppController.getInstance().mCurrentUserForVoting.getPART_CODE()+";";
        return mFinalText;
    }

    public void UpdatesVotingStatusOfTheUser() {
        UpdateVoteStatus_Task mTask = new UpdateVoteStatus_Task();
        mTask.execute(new Void[0]);
    }

    /**
     * Sets the member's voting status to "1" in TBL_MEMBER_IYC. The screen finishes whatever the
     * write returns.
     */
    public class UpdateVoteStatus_Task extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return AppController.getInstance().mElectionDatabaseAccess.UpdateVotingSTausToDb("TBL_MEMBER_IYC", AppController.getInstance().mCurrentUserForVoting.getMEMBER_ID(), "1");
        }

        @Override
        protected void onPostExecute(final Boolean mStatus) {
            CompleteVotingViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(mTimerBroadCast);
        }catch (Exception e){}
    }

}
