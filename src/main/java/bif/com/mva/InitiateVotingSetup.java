/*
 * Drives the screen that starts voting: on creation it asks the server to send an OTP, then the
 * submit button checks the entered mobile, ARO OTP and DRO OTP and starts a chain of server calls
 * and background tasks. Each server request is built as a JSON object, wrapped in brackets, Base64
 * encoded into the shared mCompleteSyncString field and sent through ServicesMethodsManager; each
 * Base64 reply is decoded and branched on its status field. After validation the server status is
 * set to 5, then the local vote database is either kept or replaced by files downloaded through
 * AmazonDownload_Class, the local status is set, and the EVA SMS call opens VSN_Activity. Each
 * step is started only from the success path of the one before, so the order is fixed.
 */
package bif.com.mva;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bif.com.mva.amazon.AmazonDownload_Class;
import bif.com.mva.amazon.AmazonImageDownload;
import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;
import bif.com.mva.services.ServerConstants;
import bif.com.mva.services.ServerResponseInterface;
import bif.com.mva.services.ServicesMethodsManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also receives the download completion callback, because SyncFilesFromServer passes
 * it as the AmazonImageDownload listener.
 */
public class InitiateVotingSetup extends AppCompatActivity
        implements AmazonImageDownload {
    /**
     * Input fields for the mobile number, the ARO OTP and the DRO OTP; validateInput reads all
     * three, and SubmitOTP reads the two OTP fields again when it builds its request.
     */
    EditText mMobileView, mAro_otp, mDRo_otp;
    /**
     * Static instance used by the background tasks to delete the temporary database path and to
     * open the database downloaded from AWS.
     */
    static GlobalFunctions globalFunctions = new GlobalFunctions();
    /**
     * Holds the encoded body of whichever request was built last; every request method overwrites
     * it and hands it straight to ServicesMethodsManager.
     */
    String mCompleteSyncString = "";

    /**
     * Sets up the custom action bar title and the input fields, wires the submit button to
     * validateInput and requests the OTP at once.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.initiate_voting_layout);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        TextView mheaderTitle = (TextView)
                getSupportActionBar().getCustomView().findViewById(R.id.header_text);
        mheaderTitle.setText(getApplicationContext().getString(R.string.initiate));
        // The flag holds while this window is shown, including during the network calls, downloads
        // and database work started below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mMobileView = (EditText) findViewById(R.id.mobile_etv);
        mAro_otp = (EditText) findViewById(R.id.aro_otp_etv);
        mDRo_otp = (EditText) findViewById(R.id.dro_otp_etv);

        Button mSubmitButton = (Button) findViewById(R.id.submit);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInput();
            }
        });

        // Runs on every onCreate, so if Android recreates the activity the OTP request is sent
        // again.
        SendDroOTP();// Sending OTP to DRO user
    }

    /**
     * Only one error is shown per tap: the checks stop at the first failing field, in the order
     * mobile empty, ARO OTP empty, DRO OTP empty, mobile match, ARO OTP match. Example: with
     * mobile and ARO OTP both empty, only the mobile field is flagged. The DRO OTP is only checked
     * for being non-empty here; its value is judged by the server in SubmitOTP.
     */
    private void validateInput() {
        // All the input validations are done here at single location.
        if (mMobileView != null && mAro_otp != null && mDRo_otp != null) {
            String mobile = mMobileView.getText().toString().trim();
            String aro_otp = mAro_otp.getText().toString().trim();
            String dro_otp = mDRo_otp.getText().toString().trim();

            if (mobile.isEmpty()) {
                mMobileView.setError(getString(R.string.pleaseFillMandatoryDetails));
            } else if (aro_otp.isEmpty()) {
                mAro_otp.setError(getString(R.string.pleaseFillMandatoryDetails));
            } else if (dro_otp.isEmpty()) {
                mDRo_otp.setError(getString(R.string.pleaseFillMandatoryDetails));
            } else if (!mobile.equals(GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_RO_MOBILE))) {
                // The mobile must equal the RO mobile saved in shared preferences exactly, after
                // trimming only the ends.
                mMobileView.setError(getString(R.string.error_invalid_email));
            } else if (!aro_otp.equals(GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_ARO_PIN))) {
                // The ARO OTP is compared locally with the stored ARO pin and, on a match, also
                // sent to the server as ARO_PIN.
                mAro_otp.setError(getString(R.string.error_incorrect_password));
            } else {
                // Else execute the successful method.
                SubmitOTP();
            }
        }
    }

    // Validates the DRO OTP and the ARO PIN with the server.
    public void SubmitOTP() {
        // The progress dialog opened here is closed by whichever of the three callbacks runs.
        GlobalFunctions.showProgress(this, getString(R.string.loading));
        try {
            JSONObject obj = new JSONObject();
            obj.put("DEVICE_ID", GlobalFunctions.getDevice(this));
            obj.put("V", ServerConstants.RESPONSE_HTTP_SERVER_VERSION);
            // OTP carries the DRO OTP as typed, untrimmed, unlike the trimmed value checked in
            // validateInput; ARO_PIN below is sent the same way.
            obj.put("OTP", mDRo_otp.getText().toString());
            obj.put("MOBILE", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_RO_MOBILE));
            obj.put("RO_ID", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_RO_ID));
            obj.put("ROLE", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_RO_ROLE));
            obj.put("EVENT_ID", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_RO_EVENT_ID));
            obj.put("STATE_CODE", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_STATE_CODE));
            obj.put("DISTRICT_CODE", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_DISRTICT_CODE));
            obj.put("DRO_MOBILE", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_DRO_MOBILE));
            obj.put("DRO_ID", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_DRO_ID));
            obj.put("ARO_PIN", mAro_otp.getText().toString());
            mCompleteSyncString = obj.toString();
            // Wraps the object in brackets so the body is a one-element JSON array, then encodes
            // its UTF-8 bytes with URL_SAFE Base64; for example {"STATUS":"5"} becomes
            // [{"STATUS":"5"}] before encoding. The other request methods encode the same way.
            mCompleteSyncString = Base64.encodeToString(("[" + mCompleteSyncString + "]").getBytes("UTF-8"), Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        // Sends the encoded body through ValidateVoting; each of the three callbacks below hides
        // the progress dialog before doing anything else.
        servicesMethodsManager.ValidateVoting(InitiateVotingSetup.this, mCompleteSyncString, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(String response) {
                GlobalFunctions.hideProgress();
                // Replies are decoded with DEFAULT Base64 flags, not URL_SAFE; a reply whose JSON
                // lacks status, or lacks response when it is needed, ends in the JSONException
                // handler and nothing further is shown.
                byte[] data = Base64.decode(response, Base64.DEFAULT);
                try {
                    String text = new String(data, "UTF-8");
                    try {
                        JSONObject jsonObj = new JSONObject(text);
                        // Only a SUCCESS status moves the flow on; any other status shows the
                        // server's response text and leaves the user on this screen to try again.
                        if (jsonObj.getString("status").equals("SUCCESS")) {
                            UpdateInitiateVotingServer("5"); // Once Initiation is happeneds mark it as 5 in server.
                        } else {
                            String mError = jsonObj.getString("response");
                            GlobalFunctions.displayMessaage(InitiateVotingSetup.this,
                                    null, mError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailureFromServer(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(InitiateVotingSetup.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(InitiateVotingSetup.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, "Register_User");
    }

    /**
     * Called by UpdateInitiateStatus_Task after the local update; it only starts the EVA SMS
     * request, and the screen changes only when that request succeeds.
     */
    public void StartMainActivity() {
        UpdateEVASMS();
    }

    /**
     * finish removes this activity, so Back from VSN_Activity does not return here.
     */
    public void StartMainActivityView() {
        Intent i = new Intent(this, VSN_Activity.class);
        startActivity(i);
        finish();
    }

    // Reports status 5 through the EVA SMS service and opens the VSN screen on success.
    public void UpdateEVASMS() {
        // Same request pattern as SubmitOTP, but carrying BUCKET_ID and a fixed status instead of
        // any OTP.
        GlobalFunctions.showProgress(this, getString(R.string.loading));
        try {
            JSONObject obj = new JSONObject();
            obj.put("DEVICE_ID", GlobalFunctions.getDevice(this));
            obj.put("V", ServerConstants.RESPONSE_HTTP_SERVER_VERSION);
            obj.put("MOBILE", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_RO_MOBILE));
            obj.put("RO_ID", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_RO_ID));
            obj.put("BUCKET_ID", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_BUCKET));
            obj.put("STATE_CODE", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_STATE_CODE));
            obj.put("DISTRICT_CODE", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_DISRTICT_CODE));
            // The fixed 5 matches the status that SubmitOTP's success path passes to
            // UpdateInitiateVotingServer.
            obj.put("STATUS", "5");
            mCompleteSyncString = "";
            mCompleteSyncString = obj.toString();
            mCompleteSyncString = Base64.encodeToString(("[" + mCompleteSyncString + "]").getBytes("UTF-8"), Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        // Uses the EVASMS service method with the same three-callback pattern as SubmitOTP.
        servicesMethodsManager.EVASMS(InitiateVotingSetup.this, mCompleteSyncString, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(String response) {
                GlobalFunctions.hideProgress();
                byte[] data = Base64.decode(response, Base64.DEFAULT);
                try {
                    String text = new String(data, "UTF-8");
                    try {
                        JSONObject jsonObj = new JSONObject(text);
                        // The VSN screen opens only on SUCCESS; failures and errors keep the user
                        // here with a message.
                        if (jsonObj.getString("status").equals("SUCCESS")) {
                            StartMainActivityView();
                        } else {
                            String mError = jsonObj.getString("response");
                            GlobalFunctions.displayMessaage(InitiateVotingSetup.this,
                                    null, mError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailureFromServer(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(InitiateVotingSetup.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(InitiateVotingSetup.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, "Register_User");
    }

    // This method is to send the registered DRO mobile number OTP.
    public void SendDroOTP() {
        // Called from onCreate before any input exists; the request carries only stored values,
        // none from the fields.
        GlobalFunctions.showProgress(this, getString(R.string.loading));
        try {
            JSONObject obj = new JSONObject();
            obj.put("DEVICE_ID", GlobalFunctions.getDevice(this));
            obj.put("V", ServerConstants.RESPONSE_HTTP_SERVER_VERSION);
            obj.put("MOBILE", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_RO_MOBILE));
            obj.put("RO_ID", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_RO_ID));
            obj.put("EVENT_ID", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_RO_EVENT_ID));
            obj.put("STATE_CODE", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_STATE_CODE));
            obj.put("DISTRICT_CODE", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_DISRTICT_CODE));

            mCompleteSyncString = obj.toString();
            mCompleteSyncString = Base64.encodeToString(("[" + mCompleteSyncString + "]").getBytes("UTF-8"), Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.InitaiteVoting(InitiateVotingSetup.this, mCompleteSyncString, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(String response) {
                GlobalFunctions.hideProgress();
                byte[] data = Base64.decode(response, Base64.DEFAULT);
                try {
                    String text = new String(data, "UTF-8");
                    try {
                        JSONObject jsonObj = new JSONObject(text);
                        // A SUCCESS reply needs no action here, since the screen then waits for
                        // input; only other statuses show the server's response text.
                        if (!jsonObj.getString("status").equals("SUCCESS")) {
                            String mError = jsonObj.getString("response");
                            GlobalFunctions.displayMessaage(InitiateVotingSetup.this,
                                    null, mError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailureFromServer(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(InitiateVotingSetup.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(InitiateVotingSetup.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, "Register_User");
    }

    /**
     * Receives the result of the download started in SyncFilesFromServer. The string 404 is the
     * only value treated as failure; null or any other path goes on to replace the database.
     */
    @Override
    public void OnImageDownLaodComplete(String mUrlPath) {
        if (mUrlPath != null && mUrlPath.equals("404")) {
            GlobalFunctions.hideProgress();
            GlobalFunctions.displayMessaage(InitiateVotingSetup.this, null, "Status Error. Please contact support and reset the Status.");
        } else {
            try {
                GlobalFunctions.hideProgress();
                // Swaps the download progress dialog for the updating one, which stays open until
                // UpdateInitiateStatus_Task hides it after the import.
                GlobalFunctions.showProgress(this, getString(R.string.updating));
                UpdateTheDataBase();

            } catch (Exception e) {
            }

        }
    }

    // This method is get the server VSN files from Amazon which are saved in local path
    public void SyncFilesFromServer() {
        // Reached only when GetVotersCount_Task finds no voted VSN rows locally.
        Log.i("VSN", "Amazon Download started  ");
        GlobalFunctions.showProgress(this, getString(R.string.download_votes));
        AmazonDownload_Class mAmazonSync_Class = new AmazonDownload_Class();
        // This activity is both the context and the listener, so completion comes back through
        // OnImageDownLaodComplete.
        mAmazonSync_Class.DownLoadFromS3(InitiateVotingSetup.this, this);
    }

    /**
     * Sends mStatus, which this class only ever passes as 5, and decides from the reply whether
     * local data must be refreshed. A SUCCESS reply first stores the part values; then a response
     * of TRUE goes straight to the local status update, while anything else checks the local votes
     * in GetTheVoterCount.
     */
    public void UpdateInitiateVotingServer(final String mStatus) {
        GlobalFunctions.showProgress(this, getString(R.string.loading));
        try {
            JSONObject obj = new JSONObject();
            obj.put("DEVICE_ID", GlobalFunctions.getDevice(this));
            obj.put("V", ServerConstants.RESPONSE_HTTP_SERVER_VERSION);
            obj.put("MOBILE", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_RO_MOBILE));
            obj.put("RO_ID", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_RO_ID));
            obj.put("STATUS", mStatus);
            obj.put("BUCKET_ID", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_BUCKET));
            obj.put("STATE_CODE", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_STATE_CODE));
            obj.put("DISTRICT_CODE", GlobalFunctions.getSharedPreferenceString(this,
                    GlobalVariables.SHARED_PREFERENCE_DISRTICT_CODE));
            mCompleteSyncString = "";
            mCompleteSyncString = obj.toString();
            mCompleteSyncString = Base64.encodeToString(("[" + mCompleteSyncString + "]").getBytes("UTF-8"), Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        // UpdateEVAStatus is the service method for this request; its callbacks follow the same
        // hide-progress-first pattern.
        servicesMethodsManager.UpdateEVAStatus(InitiateVotingSetup.this, mCompleteSyncString, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(String response) {
                GlobalFunctions.hideProgress();
                byte[] data = Base64.decode(response, Base64.DEFAULT);
                try {
                    String text = new String(data, "UTF-8");
                    try {
                        JSONObject jsonObj = new JSONObject(text);
                        if (jsonObj.getString("status").equals("SUCCESS")) {
                            // The response is read before the parts, so a reply without a response
                            // field fails as a whole in the JSONException handler.
                            String mResponse = jsonObj.getString("response");
                            String mAllPartsData = "";
                            try {
                                // Joins each part's VALUE with a trailing newline and saves the
                                // result in shared preferences; for example
                                // [{"VALUE":"12"},{"VALUE":"15"}] is stored as 12\n15\n. If part
                                // is missing or malformed, the exception is swallowed, the
                                // preference keeps its old value, and the branch below still runs.
                                JSONArray mPartsArray = jsonObj.getJSONArray("part");
                                for (int index = 0; index < mPartsArray.length(); index++) {
                                    String mParts = mPartsArray.getJSONObject(index).getString("VALUE");
                                    mAllPartsData = mAllPartsData + mParts + "\n";
                                }
                                GlobalFunctions.setSharedPreferenceString(
                                        InitiateVotingSetup.this, GlobalVariables.SHARED_PREFERENCE_PARTS, mAllPartsData);
                            } catch (Exception e) {
                            }
                            // Only the exact string TRUE skips the vote check; any other response,
                            // including lowercase true, goes to GetTheVoterCount.
                            if (mResponse.equals("TRUE")) {
                                UpdateStatus();
                            } else
                                GetTheVoterCount();
                        } else {
                            String mError = jsonObj.getString("response");
                            GlobalFunctions.displayMessaage(InitiateVotingSetup.this,
                                    null, mError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailureFromServer(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(InitiateVotingSetup.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(InitiateVotingSetup.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, "Register_User");
    }

    /**
     * Runs Import_Task, which replaces the local databases and then calls UpdateStatus.
     */
    public void UpdateTheDataBase() {
        Import_Task mTask = new Import_Task();
        mTask.execute();
    }

    /**
     * Runs UpdateInitiateStatus_Task, the last local step on every branch, which leads to
     * StartMainActivity.
     */
    public void UpdateStatus() {
        UpdateInitiateStatus_Task mTaask = new UpdateInitiateStatus_Task();
        mTaask.execute();
    }

    /**
     * Runs GetVotersCount_Task to choose between keeping the local votes and downloading files.
     */
    public void GetTheVoterCount() {
        GetVotersCount_Task mTask = new GetVotersCount_Task();
        mTask.execute();
    }

    /**
     * Reads the voted VSN values off the main thread, then picks the next step in onPostExecute on
     * the main thread.
     */
    public class GetVotersCount_Task extends AsyncTask<Void, Void, ArrayList<String>> {
        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            // Returns the VSN column of TBL_REG_VOTES; onPostExecute only looks at whether the
            // list is null or empty.
            return AppController.getInstance().mVotesDatabaseAccess
                    .getAllVotedVSN("TBL_REG_VOTES", "VSN");
        }

        @Override
        protected void onPostExecute(ArrayList<String> mStatus) {
            // Any voted row keeps the current database and skips the download; null or an empty
            // list starts SyncFilesFromServer instead.
            if (mStatus != null && mStatus.size() > 0) {
                GlobalFunctions.hideProgress();
                // Clears the certify-mode flag held in AppController before the status update;
                // UpdateInitiateStatus_Task clears it again.
                AppController.getInstance().mISCertifyModeOn = false;
                UpdateStatus();

            } else {
                SyncFilesFromServer();
            }
        }
    }


    /**
     * Deletes the temporary database path, then records status 1 against the stored RO mobile in
     * the votes database.
     */
    public class UpdateInitiateStatus_Task extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            globalFunctions.DeleteTempDatabasePath(InitiateVotingSetup.this);
            return AppController.getInstance().mVotesDatabaseAccess
                    .UpdateInitiateStatusToDb(
                            GlobalFunctions.getSharedPreferenceString(InitiateVotingSetup.this,
                                    GlobalVariables.SHARED_PREFERENCE_RO_MOBILE), "1");
        }

        @Override
        protected void onPostExecute(Boolean mStatus) {
            // Runs whatever the update returned: the progress is hidden and StartMainActivity is
            // called in every case.
            GlobalFunctions.hideProgress();
            AppController.getInstance().mISCertifyModeOn = false;
            StartMainActivity();
        }
    }

    /**
     * Replaces both local databases with the copy downloaded from AWS, off the main thread.
     */
    public class Import_Task extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // The votes database is closed before it is deleted, and both references are then
            // cleared. UpdateInitiateStatus_Task uses mVotesDatabaseAccess next, so
            // OpenDatabaseFromAwsDB must leave it set before onPostExecute runs.
            AppController.getInstance().mVotesDatabaseAccess.close();
            AppController.getInstance().mVotesDatabaseAccess.deletedatabase();
            AppController.getInstance().mVotesDatabaseAccess = null;
            AppController.getInstance().mElectionDatabaseAccess.close();
            AppController.getInstance().mElectionDatabaseAccess = null;

            globalFunctions.OpenDatabaseFromAwsDB(InitiateVotingSetup.this);
            // Always reports true, and onPostExecute does not read the value.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean mStatus) {
            UpdateStatus();
        }

    }
}
