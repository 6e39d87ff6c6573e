/*
 * Lists assembly parts read from the election database and, on a tap, opens VotesSummeryActivity
 * for the chosen assembly. onCreate sets up the custom action bar, hides the top bar of the shared
 * summary layout, wires the row click handler, then starts FetchCandidatesAssembly. Its
 * onPostExecute copies the rows into mAllAsseblies and installs a VotesAdapter over the same
 * result list. Because both use one order, a list position indexes the adapter row and the
 * mAllAsseblies entry alike.
 */
package bif.com.mva.certify;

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

public class AssembliesPartView extends AppCompatActivity {

    static GlobalVariables globalVariables = new GlobalVariables();


    ListView mAssembliesPartListView;
    LinearLayout mTopBar;

    /**
     * Filled only by FetchCandidatesAssembly.onPostExecute, in the adapter's row order; the click
     * handler reads it by list position. If the query yields null or no rows it stays empty and no
     * adapter is set, so no row can be tapped.
     */
    ArrayList<SelectedAssembliesObject>mAllAsseblies = new ArrayList<SelectedAssembliesObject>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_summary_layout);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);

        TextView mheaderTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.header_text);

        mheaderTitle.setText(getApplicationContext().getString(R.string.assemblies));

        mAssembliesPartListView = (ListView) findViewById(R.id.summary_list);

        mTopBar = (LinearLayout) findViewById(R.id.topbar_linar_layout);

        // The reused summary layout has a top bar this plain list does not need, so it is removed
        // from the layout.
        mTopBar.setVisibility(View.GONE);

        mAssembliesPartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The type extra is always VOTE_ASSEMBLY here. It is paired with the tapped row's
                // ASSEMBLY_ID in the "assembly" extra.
                int mOptionSelected = globalVariables.VOTE_ASSEMBLY;

                String mAssenblyPart = mAllAsseblies.get(position).getASSEMBLY_ID();

                Intent i = new Intent(AssembliesPartView.this,VotesSummeryActivity.class);
                i.putExtra("type",mOptionSelected);
                i.putExtra("assembly",mAssenblyPart);
                startActivity(i);
            }
        });

        FetchCandidatesAssembly mTask = new FetchCandidatesAssembly();
        mTask.execute();

    }


    /**
     * Renders each row as the assembly name and part name joined by a dash. For example,
     * ASSEMBLY_NAME "North" with PART_NAME "2" shows "North-2".
     */
    public class VotesAdapter extends ArrayAdapter<SelectedAssembliesObject> {

        public static final String TAG = "PaymentAdapter";
        private final List<SelectedAssembliesObject> list;
        private final LayoutInflater layoutInflater;

        public VotesAdapter(Activity activity , List<SelectedAssembliesObject> list) {
            super(activity, R.layout.summary_list_content, list);
            this.layoutInflater = activity.getLayoutInflater();
            this.list = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SelectedAssembliesObject model = list.get(position);
            View view = null;

            view = layoutInflater.inflate(R.layout.summary_list_content, null);

            final ViewHolder viewHolder = new ViewHolder();

            viewHolder.candidates_name_tv = (TextView) view.findViewById(R.id.list_candidate_name);
            viewHolder.candidates_count_tv = (TextView) view.findViewById(R.id.list_candidate_votes_count);

            // Rows show only the name here, so the vote count view from the shared row layout is
            // hidden.
            viewHolder.candidates_count_tv.setVisibility(View.GONE);



            viewHolder.candidates_name_tv.setText(model.getASSEMBLY_NAME()+"-"+model.getPART_NAME());


            return view;
        }


        class ViewHolder {
            protected TextView candidates_count_tv;
            protected TextView candidates_name_tv;
        }
    }

    /**
     * Runs the database query off the UI thread. The list and adapter are only touched in
     * onPostExecute, which runs on the UI thread.
     */
    public class FetchCandidatesAssembly extends AsyncTask<Void,Void,ArrayList<SelectedAssembliesObject>>{

        @Override
        protected ArrayList<SelectedAssembliesObject> doInBackground(Void... params) {

            return AppController.getInstance().mElectionDatabaseAccess.getAllAssemblyParts("TBL_ASSEMBLY_NAMES");
        }

        @Override
        protected void onPostExecute(ArrayList<SelectedAssembliesObject> mResult) {

            // A null or empty result leaves the list blank with no adapter.
            if(mResult!=null && mResult.size()>0){

                mAllAsseblies.addAll(mResult);

                VotesAdapter mAdapter = new VotesAdapter(AssembliesPartView.this,mResult);

                mAssembliesPartListView.setAdapter(mAdapter);
            }
        }
    }

}
