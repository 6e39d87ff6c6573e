/*
 * Offers five vote categories, each a button that stores a GlobalVariables vote-type constant in
 * mOptionSelected before navigating. Four of them open VotesSummeryActivity at once with that type
 * and an empty assembly. The assembly committee button instead opens AssembliesPartView, which
 * picks an assembly and sends its own type and assembly id to VotesSummeryActivity.
 */
package bif.com.mva.certify;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bif.com.mva.R;
import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;

public class DisplayVotingChoices extends AppCompatActivity {
    static GlobalVariables globalVariables = new GlobalVariables();

    Button mStatePresident, mAssemblyCommitee,mDistrictPresident,mDistrictGS,mStateGS;

    /**
     * Set by each button's handler just before navigation; attemptLogin reads it for the "type"
     * extra.
     */
    int mOptionSelected;

    static GlobalFunctions globalFunctions = new GlobalFunctions();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certify_display_choices);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);

        TextView mheaderTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.header_text);

        mheaderTitle.setText(getApplicationContext().getString(R.string.display_voting));

        mStatePresident = (Button) findViewById(R.id.button_state_president);
        mAssemblyCommitee = (Button) findViewById(R.id.button_assembly_commitee);
        mDistrictPresident = (Button) findViewById(R.id.button_district_president);
        mDistrictGS = (Button) findViewById(R.id.button_district_general_secretary);
        mStateGS = (Button) findViewById(R.id.button_state_general_secretary);

        mStatePresident.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mOptionSelected = globalVariables.VOTE_STATE_P;
                attemptLogin();

            }
        });
        mAssemblyCommitee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ShowAssemblies passes no type. AssembliesPartView supplies VOTE_ASSEMBLY itself
                // along with the chosen assembly id.
                mOptionSelected = globalVariables.VOTE_ASSEMBLY;
                ShowAssemblies();


            }
        });
        mDistrictPresident.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mOptionSelected = globalVariables.VOTE_DISTRICT_P;
                attemptLogin();


            }
        });
        mDistrictGS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mOptionSelected = globalVariables.VOTE_DISTRICT_GS;
                attemptLogin();


            }
        });
        mStateGS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mOptionSelected = globalVariables.VOTE_STATE_GS;
                attemptLogin();


            }
        });

        // Records that this screen opened, appended after the default log prefix from
        // GetDefaultLogs.
        globalFunctions.appendLog(this,globalFunctions.GetDefaultLogs(this)+"DISPLAY_VOTING.SCR;LAUNCHED");
    }

    /**
     * Starts VotesSummeryActivity with mOptionSelected as "type" and an empty "assembly" extra. An
     * empty assembly is what every category except the assembly committee sends.
     */
    public void attemptLogin() {
        Intent i = new Intent(this, VotesSummeryActivity.class);
        i.putExtra("type",mOptionSelected);
        i.putExtra("assembly","");
        startActivity(i);

    }

    /**
     * Opens the assembly part list with no extras; the choice of assembly happens there.
     */
    public void ShowAssemblies() {
        Intent i = new Intent(this, AssembliesPartView.class);
        startActivity(i);

    }

}
