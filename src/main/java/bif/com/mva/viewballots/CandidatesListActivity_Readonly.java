/*
 * Shows a read-only list of candidates for one ballot, picked by the integer "type" extra of the
 * launching intent. onCreate finds the header views, installs the custom action bar and then calls
 * SwitchBallots, which sets the ballot's symbol array, title and background colour and starts one
 * database query. The query runs in an AsyncTask, FetchCandidates or, for the assembly ballot,
 * FetchCandidatesAssembly, so the nomination table is read off the UI thread. Its onPostExecute
 * writes the candidate total into the header and passes the rows, with the current mSymbolArray,
 * to ResetAdapter, which installs a fresh adapter on the list.
 */
package bif.com.mva.viewballots;

import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bif.com.mva.AppController;
import bif.com.mva.R;
import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;
import bif.com.mva.model.NominationMemberObject;

import java.util.ArrayList;

public class CandidatesListActivity_Readonly extends AppCompatActivity {
    /**
     * Symbol resources for the current ballot; SwitchBallots chooses them and every adapter built
     * by ResetAdapter receives them.
     */
    TypedArray mSymbolArray;
    ListView mCandidatesList;
    /**
     * Assembly code taken from the "assembly" extra; only the assembly query reads it, as its
     * ASSEMBLY_CODE filter, and it stays null when the intent carries no extras.
     */
    String mCurrentVoterAssemblyID;
    /**
     * Ballot type from the "type" extra; it stays 0 without extras, and SwitchBallots's default
     * case ignores 0.
     */
    int mType=0;
    String mBallotFor;
    String mBallotForShort;
    TextView mBallotNumber;
    TextView mBallotType;
    LinearLayout mBallotbackground;
    TextView mCandiadtesCount;
    TextView mTimestext;
    static GlobalFunctions globalFunctions=new GlobalFunctions();
    static GlobalVariables globalVariables=new GlobalVariables();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.candidates_list_layout_read_only);


        mCandiadtesCount = (TextView) findViewById(R.id.header_text_candidates);
        mBallotNumber = (TextView) findViewById(R.id.header_text_ballotnumber);
        mTimestext = (TextView) findViewById(R.id.header_text_time);
        mBallotbackground = (LinearLayout) findViewById(R.id.mlayoutBackground);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);

        // header_text can only be found after the custom view is installed above, and
        // SwitchBallots writes the ballot title into it, so this lookup must come before that
        // call.
        mBallotType=(TextView)getSupportActionBar().getCustomView().findViewById(R.id.header_text);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mCandidatesList=(ListView)findViewById(R.id.candidates_list);


        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
            mType = extras.getInt("type");
            mCurrentVoterAssemblyID=extras.getString("assembly");

        }

        // Runs only after every view lookup above, because each case writes the title, the
        // background and later the list.
        SwitchBallots(mType);
        globalFunctions.appendLog(this, GlobalFunctions.GetDefaultLogs(this) + "NOMINATIONS_READ_ONLY;LAUNCHED");

    }

    /**
     * Returns at once; the list fills later, when the task's onPostExecute runs on the UI thread.
     */
    public void FetchCandidatesListAssembly(String mMasterID)
    {
        FetchCandidatesAssembly mTask=new FetchCandidatesAssembly(mMasterID);
        mTask.execute();

    }
    public void FetchCandidatesList(String mMasterID,String mConestingFor)
    {
        FetchCandidates mTask=new FetchCandidates(mMasterID,mConestingFor);
        mTask.execute();

    }
    /**
     * Each call builds a new adapter instead of updating the old one, so the list always shows
     * exactly the rows passed in.
     */
    public void ResetAdapter(ArrayList<NominationMemberObject> mMembers)
    {
        CandidatesAdapter_ReadOnly mAdapter=new CandidatesAdapter_ReadOnly(getLayoutInflater(),mMembers,mSymbolArray);
        mCandidatesList.setAdapter(mAdapter);
    }
    /**
     * Reads TBL_NOMINATION_IYC rows whose MASTER_LEVEL_ID equals mID and CONTESTING_FOR equals
     * mContesting, ordered by BALLOT_SERIAL_NUMBER ascending.
     */
    public class FetchCandidates extends AsyncTask<Void, Void, ArrayList<NominationMemberObject>> {
        private final String mID;
        private final String mContesting;

        FetchCandidates(String mMasterID,String mContestingFor) {
            mID=mMasterID;
            mContesting=mContestingFor;
        }

        @Override
        protected ArrayList<NominationMemberObject> doInBackground(Void... params1) {

            // Runs on a background thread, so it touches no views; the result goes to
            // onPostExecute.
            return   AppController.getInstance().mElectionDatabaseAccess.GetNominations("TBL_NOMINATION_IYC",
                    mID,"MASTER_LEVEL_ID",mContesting,"CONTESTING_FOR","BALLOT_SERIAL_NUMBER","ASC");

        }

        @Override
        protected void onPostExecute(ArrayList<NominationMemberObject> mResult) {




            // A null or empty result leaves the count header and the list unchanged, so a ballot
            // with no nominations shows an empty screen. With 3 rows the header source is "<b>
            // Total Candidate : 3</b> ".
            if(mResult!=null && mResult.size()>0)
            {
                String sourceString = "<b> " + "Total Candidate : " ;
                sourceString=sourceString+mResult.size()+ "</b> ";
                // If HTML parsing throws, the same count is shown as plain text without bold.
                try {
                    mCandiadtesCount.setText(Html.fromHtml(sourceString));
                }catch (Exception e)
                {
                    mCandiadtesCount.setText(" Total Candidate : "+mResult.size());
                }
                ResetAdapter(mResult);

            }


        }
    }
    /**
     * Same flow as FetchCandidates, but it filters on ASSEMBLY_CODE using mCurrentVoterAssemblyID,
     * read when doInBackground runs rather than passed in through the constructor.
     */
    public class FetchCandidatesAssembly extends AsyncTask<Void, Void, ArrayList<NominationMemberObject>> {
        private final String mID;
        FetchCandidatesAssembly(String mMasterID) {
            mID=mMasterID;

        }

        @Override
        protected ArrayList<NominationMemberObject> doInBackground(Void... params1) {

            return   AppController.getInstance().mElectionDatabaseAccess.GetNominationsAssenmly("TBL_NOMINATION_IYC",
                    mID,"MASTER_LEVEL_ID",mCurrentVoterAssemblyID,"ASSEMBLY_CODE","BALLOT_SERIAL_NUMBER","ASC");

        }

        @Override
        protected void onPostExecute(ArrayList<NominationMemberObject> mResult) {




            // As in FetchCandidates, an empty or null result changes nothing on screen.
            if(mResult!=null && mResult.size()>0)
            {
                String sourceString = "<b> " + "Total Candidate : " ;
               sourceString=sourceString+mResult.size()+ "</b> ";
                try {
                    mCandiadtesCount.setText(Html.fromHtml(sourceString));
                }catch (Exception e)
                {
                    mCandiadtesCount.setText("Total Candidate : "+mResult.size());
                }
                ResetAdapter(mResult);

            }


        }
    }


    /**
     * Type 101 uses the assembly query; 102 to 105 use FetchCandidates with the (master ID,
     * contesting code) pairs (30, P), (30, GS), (10, P) and (10, GS). Each case also gets its own
     * symbol array, title string, short code and background colour. Any other type leaves the
     * screen blank.
     */
    public void SwitchBallots(int type)
    {
        switch (type)
        {
            case 101:
            {
                // The task starts before mSymbolArray is assigned below. This works because
                // onPostExecute is queued to the UI thread and cannot run until this method and
                // onCreate have returned, and by then the array is set. The same holds in every
                // case.
                FetchCandidatesListAssembly("40");
                mSymbolArray=getResources().obtainTypedArray(R.array.assembly);
                mBallotType.setText(getApplicationContext().getResources().getString(R.string.assemblycommitee_));
                mBallotFor=getApplicationContext().getResources().getString(R.string.assemblycommitee_);
                mBallotForShort="AC";
                mBallotbackground.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.ballot_color_assembly));
            }
            break;
            case 102:
            {FetchCandidatesList("30","P");
                mSymbolArray=getResources().obtainTypedArray(R.array.district_p);
                mBallotType.setText(getApplicationContext().getResources().getString(R.string.district_president_));
                mBallotForShort="DP";
                mBallotbackground.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.ballot_color_district_p));
            }
            break;
            case 103:
            {
                FetchCandidatesList("30","GS");
                mSymbolArray=getResources().obtainTypedArray(R.array.district_gs);
                mBallotType.setText(getApplicationContext().getResources().getString(R.string.district_gs_));
                mBallotForShort="DG";
                mBallotbackground.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.ballot_color_district_gs));

            }
            break;
            case 104:
            {
                FetchCandidatesList("10","P");

                mSymbolArray=getResources().obtainTypedArray(R.array.state_p);
                mBallotType.setText(getApplicationContext().getResources().getString(R.string.state_president_));
                mBallotForShort="SP";
                mBallotbackground.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.ballot_color_state_P));

            }
            break;
            case 105:
            {
                FetchCandidatesList("10","GS");
                mSymbolArray=getResources().obtainTypedArray(R.array.state_gs);

                mBallotType.setText(getApplicationContext().getResources().getString(R.string.state_gs_));
                mBallotForShort="SG";
                mBallotbackground.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.ballot_color_state_gs));

            }
            break;
            default:
            {
            }
            break;
        }
    }


}
