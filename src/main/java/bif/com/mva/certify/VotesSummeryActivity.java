/*
 * Shows a list of candidates with their vote counts, chosen by the type and assembly extras of the
 * launching intent. SwitchBallots maps the type code to a nominations query, which runs in an
 * AsyncTask. A non-empty result is bound to VotesAdapter, and each row it draws starts its own
 * AsyncTask to read that member's count from the votes database. A type that matches no case loads
 * nothing and leaves the list empty.
 */
package bif.com.mva.certify;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import bif.com.mva.AppController;
import bif.com.mva.R;
import bif.com.mva.global.GlobalVariables;
import bif.com.mva.model.NominationMemberObject;

import java.util.ArrayList;
import java.util.List;

public class VotesSummeryActivity extends AppCompatActivity {
    ListView mSummaryListView;
    /**
     * The default of 0 matches no case in SwitchBallots.
     */
    int mType = 0;
    String mAssemblyCode = "";
    static GlobalVariables globalVariables = new GlobalVariables();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_summary_layout);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        TextView mheaderTitle = (TextView) getSupportActionBar().getCustomView()
                .findViewById(R.id.header_text);
        mheaderTitle.setText(getApplicationContext().getString(R.string.display_voting_summary));

        mSummaryListView = (ListView) findViewById(R.id.summary_list);
        // Without extras, mType stays 0 and mAssemblyCode stays empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mType = extras.getInt("type");
            mAssemblyCode = extras.getString("assembly");

        }

        SwitchBallots(mType);
    }

    /**
     * Code 101 runs the assembly query with "40". Codes 102 to 105 pass the pairs ("30","P"),
     * ("30","GS"), ("10","P") and ("10","GS"). Any other value starts no task.
     */
    public void SwitchBallots(int mType){
        switch (mType) {
            case 101: {
                FetchCandidatesListAssembly("40");
                break;
            }
            case 102: {
                FetchCandidatesList("30","P");
                break;
            }
            case 103: {
                FetchCandidatesList("30","GS");
                break;
            }
            case 104: {
                FetchCandidatesList("10","P");
                break;
            }
            case 105: {
                FetchCandidatesList("10","GS");
                break;
            }
        }
    }


    public void FetchCandidatesListAssembly(String mMasterID){
        FetchCandidatesAssembly mTask = new FetchCandidatesAssembly(mMasterID);
        mTask.execute();
    }

    public void FetchCandidatesList(String mMasterID,String mConestingFor){
        FetchCandidates mTask = new FetchCandidates(mMasterID,mConestingFor);
        mTask.execute();
    }

    /**
     * Starts a background lookup of one member's count, which fills the given TextView when it
     * finishes.
     */
    public void UpdateCountStatus(TextView mCandidatesVotesCount,String mMemberID,int mIndex){
        AsynkUpdateCount mtask = new AsynkUpdateCount(mCandidatesVotesCount,mMemberID,mIndex);
        mtask.execute();
    }

    public class AsynkUpdateCount extends AsyncTask<Void, Void, String> {
        String mMemberID_;
        String mSyncStatus;
        TextView mVotesCount_;
        int index;


        public AsynkUpdateCount(TextView mVotesCount, String mMemberID, int mIndex) {
            mVotesCount_ = mVotesCount;
            mMemberID_ = mMemberID;
            index = mIndex;
        }

        @Override
        public String doInBackground(Void... records) {
            // Runs off the main thread and returns the count as a string, which is shown exactly
            // as returned.
            return AppController.getInstance().mVotesDatabaseAccess.getVotesCountForMemberID(mMemberID_);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result leaves whatever text the row layout already had.
            if (result != null) {

                mVotesCount_.setText(result);
            }
        }

    }


    /**
     * Binds candidate names directly, while each count is filled later by a background task per
     * row.
     */
    public class VotesAdapter extends ArrayAdapter<NominationMemberObject> {
        public static final String TAG = "PaymentAdapter";
        private final LayoutInflater layoutInflater;
        private final List<NominationMemberObject> list;


        public VotesAdapter(Activity activity, List<NominationMemberObject> list) {
            super(activity, R.layout.summary_list_content, list);
            layoutInflater = activity.getLayoutInflater();
            this.list = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NominationMemberObject model = list.get(position);
            // A new row is inflated on every call without reusing convertView, so each redraw,
            // including during scrolling, also starts a new count task.
            View view = layoutInflater.inflate(R.layout.summary_list_content, null);
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.candidates_name_tv = (TextView) view.findViewById(R.id.list_candidate_name);
            viewHolder.candidates_count_tv = (TextView) view.findViewById(R.id.list_candidate_votes_count);

            viewHolder.candidates_name_tv.setText(model.getFIRST_NAME());
            // The row is returned before its count arrives, and the TextView is updated when the
            // task finishes.
            UpdateCountStatus(viewHolder.candidates_count_tv,model.getMEMBER_ID(),position);
            return view;
        }

        class ViewHolder {
            protected TextView candidates_name_tv;
            protected TextView candidates_count_tv;
        }

    }

    public class FetchCandidates extends AsyncTask<Void, Void, ArrayList<NominationMemberObject>> {

        private final String mID;
        private final String mContesting;


        FetchCandidates(String mMasterID,String mContestingFor) {
            mID = mMasterID;
            mContesting = mContestingFor;

        }

        @Override
        protected ArrayList<NominationMemberObject> doInBackground(Void... params) {
            // The arguments give the table TBL_NOMINATION_IYC, the columns MASTER_LEVEL_ID and
            // CONTESTING_FOR with their values, and BALLOT_SERIAL_NUMBER with ASC.
            return AppController.getInstance().mElectionDatabaseAccess.GetNominations("TBL_NOMINATION_IYC", mID, "MASTER_LEVEL_ID", mContesting, "CONTESTING_FOR","BALLOT_SERIAL_NUMBER","ASC");
        }

        @Override
        protected void onPostExecute(final ArrayList<NominationMemberObject> mResult) {
            // A null or empty result leaves the list with no adapter, so the screen stays blank.
            if (mResult != null) {
                if (mResult.size() > 0) {
                    VotesAdapter mAdapter = new VotesAdapter(VotesSummeryActivity.this, mResult);
                    mSummaryListView.setAdapter(mAdapter);

                }
            }

        }
    }

    public class FetchCandidatesAssembly extends AsyncTask<Void, Void, ArrayList<NominationMemberObject>> {

        private final String mID;


        FetchCandidatesAssembly(String mMasterID) {
            mID = mMasterID;


        }

        @Override
        protected ArrayList<NominationMemberObject> doInBackground(Void... params) {
            // Reads mAssemblyCode from the activity, so an empty assembly extra is passed as an
            // empty ASSEMBLY_CODE value.
            return AppController.getInstance().mElectionDatabaseAccess.GetNominationsAssenmly("TBL_NOMINATION_IYC", mID, "MASTER_LEVEL_ID", mAssemblyCode, "ASSEMBLY_CODE","BALLOT_SERIAL_NUMBER","ASC");
        }

        @Override
        protected void onPostExecute(final ArrayList<NominationMemberObject> mResult) {
            if (mResult != null) {
                if (mResult.size() > 0) {
                    VotesAdapter mAdapter = new VotesAdapter(VotesSummeryActivity.this, mResult);
                    mSummaryListView.setAdapter(mAdapter);

                }
            }

        }
    }

}
