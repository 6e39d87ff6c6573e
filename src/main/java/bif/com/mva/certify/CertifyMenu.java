/*
 * Runs certification mode: it raises AppController.mISCertifyModeOn and reports status "3" to the
 * server on launch. From here the user can start voting in VSN_Activity, open
 * DisplayVotingChoices, or end certification. Ending runs a fixed chain of AsyncTasks, each
 * started only from the previous one's onPostExecute: VotedUser_Task, then UpdateVoteStatus_Task,
 * then UpdateCertifyStatus_Task, then DeleteVotes_Task, which reports status "4". mCertifyEnd is
 * set before that report, so its success handler goes on to UpdateEVASMS. UpdateEVASMS's success
 * clears certify mode and returns to MainActivity.
 */
package bif.com.mva.certify;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import bif.com.mva.AppController;
import bif.com.mva.MainActivity;
import bif.com.mva.R;
import bif.com.mva.VSN_Activity;
import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;
import bif.com.mva.services.ServerConstants;
import bif.com.mva.services.ServerResponseInterface;
import bif.com.mva.services.ServicesMethodsManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CertifyMenu extends AppCompatActivity {
    Button mStart,mEnd,mDisplayVotingChoices;
    static GlobalFunctions globalFunctions = new GlobalFunctions();
    /**
     * Holds the encoded request payload. Both server calls overwrite it before sending.
     */
    String mCompleteSyncString="";
    /**
     * Collects the ids returned by VotedUser_Task. UpdateVoteStatus_Task later reads it on its
     * background thread.
     */
    ArrayList<String> mCertifyVsnArray = new ArrayList<String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certify_menu_layout);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);

        TextView mheaderTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.header_text);

        mheaderTitle.setText(getApplicationContext().getString(R.string.certify_eva));

        mStart = (Button)findViewById(R.id.certify_start_button);
        mDisplayVotingChoices = (Button)findViewById(R.id.certify_dsiaply_button);
        mEnd = (Button)findViewById(R.id.certify_end_button);

        // Set whenever this menu is created. In this code it is cleared only by StartMainActivity.
        AppController.getInstance().mISCertifyModeOn = true;

        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(CertifyMenu.this,VSN_Activity.class);
                startActivity(i);

            }
        });
        mDisplayVotingChoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(CertifyMenu.this,DisplayVotingChoices.class);
                startActivity(i);

            }
        });
        mEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopUpMessageEnd(getResources().getString(R.string.certify_end));
            }
        });


        // On launch mCertifyEnd is still false, so a successful "3" report only hides the progress
        // indicator.
        UpdateMockStatustatusServer("3");

        globalFunctions.appendLog(this,globalFunctions.GetDefaultLogs(this)+"CERTIFY_MENU.SCR;LAUNCHED");


    }

    /**
     * Shows a full-screen dialog that cannot be dismissed with back. Confirm starts the
     * end-of-certification chain; cancel only closes the dialog.
     */
    void PopUpMessageEnd(String Message) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.setContentView(R.layout.generic_pop_ok);
        Button buttonok = (Button) dialog.findViewById(R.id.pop_up_confirm);
        Button buttonCancel = (Button) dialog.findViewById(R.id.pop_up_cancel);
        buttonok.setText(getApplicationContext().getResources().getString(R.string.confirm));
        TextView popup_text = (TextView) dialog.findViewById(R.id.popup_text);
        popup_text.setText(Message);
        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Ending certification: reset attendance, mark certified, clear votes, then report to server
                GetAllVotedUsers();

            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Sets mCertifyEnd before the remaining steps run. This makes the later status "4" report
     * continue into UpdateEVASMS instead of stopping as the launch report does.
     */
    public void DeleteContents(){

        mCertifyEnd = true;

        UpdateCertifyStatus_Task mTask = new UpdateCertifyStatus_Task();
        mTask.execute();
    }

    boolean mCertifyEnd = false;

    public class UpdateCertifyStatus_Task extends AsyncTask<Void,Void,Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {
           // Writes "1" against the RO mobile number stored in shared preferences. onPostExecute
           // ignores the Boolean it returns.
           return  AppController.getInstance().mVotesDatabaseAccess.UpdateCertifyStatusToDb(globalFunctions.getSharedPreferenceString(CertifyMenu.this,GlobalVariables.SHARED_PREFERENCE_RO_MOBILE),"1");
        }

        @Override
        protected void onPostExecute(Boolean mStatus) {

            // Vote deletion always follows, whatever the status update returned.
            DeleteVotes_Task mTask = new DeleteVotes_Task();
            mTask.execute();
        }
    }

    public class DeleteVotes_Task extends AsyncTask<Void,Void,Integer>{

        @Override
        protected Integer doInBackground(Void... params) {
          // Empties TBL_REG_VOTES. The Integer result is not checked before the status report.
          return AppController.getInstance().mVotesDatabaseAccess.deleteTableValues("TBL_REG_VOTES");
        }

        @Override
        protected void onPostExecute(Integer mStatus) {

            globalFunctions.appendLog(CertifyMenu.this,globalFunctions.GetDefaultLogs(CertifyMenu.this)+"CERTIFY_REGISTRATION.SCR;END");

            // Reports "4" now that votes are cleared. Because mCertifyEnd is true, success chains
            // to UpdateEVASMS.
            UpdateMockStatustatusServer("4");

        }
    }

    public void GetAllVotedUsers(){

        VotedUser_Task mTask = new VotedUser_Task();
        mTask.execute();

    }

    public class VotedUser_Task extends AsyncTask<Void,Void,ArrayList<String>>{

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            // Queries TBL_MEMBER_IYC through GetVotedDataCertify on a background thread.
            return AppController.getInstance().mElectionDatabaseAccess.GetVotedDataCertify("TBL_MEMBER_IYC","1","VOTER_ATTENDANCE");
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {

            // With no ids returned, the per-id update is skipped and the chain jumps straight to
            // DeleteContents.
            if(result!=null && result.size()>0){

                mCertifyVsnArray.addAll(result);

                UpdateUserVoteStatus();
            }else{
                DeleteContents();
            }
        }
    }


    public class UpdateVoteStatus_Task extends AsyncTask<Void,Void,Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {

            // Issues one database update per collected id, writing "0" for each. The task always
            // returns true, so DeleteContents always follows.
            for(int i=0;i<mCertifyVsnArray.size();i++){
                AppController.getInstance().mElectionDatabaseAccess.UpdateVotingSTausToDb("TBL_MEMBER_IYC",mCertifyVsnArray.get(i),"0");

            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean mStatus) {

            DeleteContents();
        }
    }

    public void UpdateUserVoteStatus(){

        UpdateVoteStatus_Task mTask = new UpdateVoteStatus_Task();
        mTask.execute();
    }



    /**
     * Builds the same kind of payload as UpdateMockStatustatusServer, adding STATE_CODE and
     * DISTRICT_CODE with STATUS fixed at "4", and sends it through EVASMS. A progress indicator
     * stays up until a callback hides it.
     */
    public void UpdateEVASMS() {
        GlobalFunctions.showProgress(this, getString(R.string.loading));
        try {
            JSONObject obj = new JSONObject();
            obj.put("DEVICE_ID", GlobalFunctions.getDevice(this));
            obj.put("V", ServerConstants.RESPONSE_HTTP_SERVER_VERSION);
            obj.put("MOBILE", GlobalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_RO_MOBILE));
            obj.put("RO_ID", GlobalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_RO_ID));
            obj.put("BUCKET_ID", GlobalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_BUCKET));

            obj.put("STATE_CODE", GlobalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_STATE_CODE));
            obj.put("DISTRICT_CODE", GlobalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_DISRTICT_CODE));
            obj.put("STATUS", "4");

            mCompleteSyncString = "";
            mCompleteSyncString = obj.toString();

            // Payload is sent as a URL-safe Base64 encoded JSON array
            mCompleteSyncString = Base64.encodeToString(("[" + mCompleteSyncString + "]").getBytes("UTF-8"), Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.EVASMS(this, mCompleteSyncString, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(String response) {
                GlobalFunctions.hideProgress();
                // The reply is Base64 text of a JSON object. For example, a decoded
                // {"status":"SUCCESS"} leads to StartMainActivity. Any other status shows the
                // object's "response" string in a message.
                byte[] data = Base64.decode(response, Base64.DEFAULT);
                try {
                    String text = new String(data, "UTF-8");
                    try {
                        JSONObject jsonObj = new JSONObject(text);
                        String status = jsonObj.getString("status");
                        if (status.equals("SUCCESS")) {

                            StartMainActivity();

                        } else {
                            String mError = jsonObj.getString("response");
                            GlobalFunctions.displayMessaage(CertifyMenu.this, null, mError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(CertifyMenu.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailureFromServer(String msg) {
                // On failure or error the chain stops here with a toast. Certify mode stays on and
                // the menu stays open.
                GlobalFunctions.hideProgress();
                Toast.makeText(CertifyMenu.this, msg, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(CertifyMenu.this, msg, Toast.LENGTH_SHORT).show();

            }
        }, "Register_User");

    }

    /**
     * Clears the certify flag before leaving. finish() removes this menu so back does not return
     * to it.
     */
    public void StartMainActivity(){

        AppController.getInstance().mISCertifyModeOn = false;

        Intent i = new Intent(this,MainActivity.class);
        startActivity(i);
        finish();

    }

    /**
     * Sends DEVICE_ID, V, MOBILE, RO_ID, BUCKET_ID and the given STATUS, wrapped as a one-element
     * JSON array and URL-safe Base64 encoded, through UpdateEVAStatus. It is used with "3" on
     * launch and "4" after votes are deleted.
     */
    public void UpdateMockStatustatusServer(final String mStatus) {
        GlobalFunctions.showProgress(this, getString(R.string.loading));
        try {
            JSONObject obj = new JSONObject();
            obj.put("DEVICE_ID", GlobalFunctions.getDevice(this));
            obj.put("V", ServerConstants.RESPONSE_HTTP_SERVER_VERSION);
            obj.put("MOBILE", GlobalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_RO_MOBILE));
            obj.put("RO_ID", GlobalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_RO_ID));
            obj.put("STATUS", mStatus);
            obj.put("BUCKET_ID", GlobalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_BUCKET));

            mCompleteSyncString = "";
            mCompleteSyncString = obj.toString();

            mCompleteSyncString = Base64.encodeToString(("[" + mCompleteSyncString + "]").getBytes("UTF-8"), Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.UpdateEVAStatus(this, mCompleteSyncString, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(String response) {
                GlobalFunctions.hideProgress();
                byte[] data = Base64.decode(response, Base64.DEFAULT);
                try {
                    String text = new String(data, "UTF-8");
                    try {
                        JSONObject jsonObj = new JSONObject(text);
                        String status = jsonObj.getString("status");
                        if (status.equals("SUCCESS")) {

                            // Only the report made after DeleteContents has mCertifyEnd set. That
                            // is why the launch report ends here without calling UpdateEVASMS.
                            if (mCertifyEnd) {
                                UpdateEVASMS();
                            }
                        } else {
                            String mError = jsonObj.getString("response");
                            GlobalFunctions.displayMessaage(CertifyMenu.this, null, mError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(CertifyMenu.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailureFromServer(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(CertifyMenu.this, msg, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(CertifyMenu.this, msg, Toast.LENGTH_SHORT).show();

            }
        }, "Register_User");
    }

}
