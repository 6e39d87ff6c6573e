/*
 * Read-only list of assembly parts. On create it hides the top bar, sets the header title, and
 * loads every row of TBL_ASSEMBLY_NAMES in a background task. It then shows each row as
 * "assembly-part". Tapping a row opens CandidatesListActivity_Readonly with VOTE_ASSEMBLY under
 * "type" and the row's ASSEMBLY_ID under "assembly". The click handler indexes mAllAsseblies,
 * which holds the same items in the same order as the adapter's list.
 */
package bif.com.mva.viewballots;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bif.com.mva.AppController;
import bif.com.mva.R;
import bif.com.mva.global.GlobalVariables;
import bif.com.mva.model.SelectedAssembliesObject;

import java.util.ArrayList;
import java.util.List;

public class AssembliesPartView_ReadOnly extends AppCompatActivity {
    static GlobalVariables globalVariables = new GlobalVariables();
    ListView mAssembliesPartListView;
    /**
     * Starts empty and is filled only when FetchCandidatesAssembly finishes. Until then the list
     * view has no adapter, so no row can be tapped.
     */
    ArrayList<SelectedAssembliesObject> mAllAsseblies = new ArrayList<>();
    LinearLayout mTopBar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_summary_layout);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        TextView mheaderTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.header_text);
        mheaderTitle.setText(getApplicationContext().getString(R.string.assemblies));
        mAssembliesPartListView = findViewById(R.id.summary_list);
        mTopBar = findViewById(R.id.topbar_linar_layout);
        mTopBar.setVisibility(View.GONE);

        mAssembliesPartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int mOptionSelected = globalVariables.VOTE_ASSEMBLY;
                // position matches an index in mAllAsseblies, because both it and the adapter were
                // built from the same result list.
                String mAssenblyPart = mAllAsseblies.get(position).getASSEMBLY_ID();
                Intent i = new Intent(AssembliesPartView_ReadOnly.this, CandidatesListActivity_Readonly.class);
                i.putExtra("type", mOptionSelected);
                i.putExtra("assembly", mAssenblyPart);
                startActivity(i);
            }
        });

        FetchCandidatesAssembly mTask = new FetchCandidatesAssembly();
        mTask.execute();
    }

    /**
     * One text line per assembly part. The vote-count view in each row is hidden.
     */
    public class VotesAdapter extends ArrayAdapter<SelectedAssembliesObject> {
        public static final String TAG = "PaymentAdapter";
        private final List<SelectedAssembliesObject> list;
        private final LayoutInflater layoutInflater;


        public VotesAdapter(Activity activity, List<SelectedAssembliesObject> list) {
            super(activity, R.layout.summary_list_content, list);
            layoutInflater = activity.getLayoutInflater();
            this.list = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SelectedAssembliesObject model = list.get(position);

            // A new row is inflated on every call and convertView is not reused. The ViewHolder is
            // never stored as a tag; it only groups the two lookups.
            convertView = layoutInflater.inflate(R.layout.summary_list_content, null);
            // ViewHolder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.candidates_name_tv = convertView.findViewById(R.id.list_candidate_name);
            viewHolder.candidates_count_tv = convertView.findViewById(R.id.list_candidate_votes_count);
            viewHolder.candidates_count_tv.setVisibility(View.GONE);

            // For example, assembly "North" and part "2" show as "North-2". A null field is
            // printed as "null".
            viewHolder.candidates_name_tv.setText(model.getASSEMBLY_NAME() + "-" + model.getPART_NAME());
            return convertView;
        }

        class ViewHolder {
            protected TextView candidates_name_tv;
            protected TextView candidates_count_tv;
        }
    }

    public class FetchCandidatesAssembly extends AsyncTask<Void, Void, ArrayList<SelectedAssembliesObject>> {


        @Override
        protected ArrayList<SelectedAssembliesObject> doInBackground(Void... params) {
            // Runs on a worker thread. The result may be null or empty, which onPostExecute
            // checks.
            return AppController.getInstance().mElectionDatabaseAccess.getAllAssemblyParts("TBL_ASSEMBLY_NAMES");
        }

        @Override
        protected void onPostExecute(ArrayList<SelectedAssembliesObject> mResult) {
            // When the result is null or empty, no adapter is set, so the list stays blank and
            // shows no message.
            if (mResult != null && mResult.size() > 0) {
                mAllAsseblies.addAll(mResult);
                VotesAdapter mAdapter = new VotesAdapter(AssembliesPartView_ReadOnly.this, mResult);
                mAssembliesPartListView.setAdapter(mAdapter);
            }
        }
    }

}
