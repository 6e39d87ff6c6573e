/*
 * Verifies a one-time code entered for the DRO, then runs a fixed chain of server calls and local
 * database writes that sets the device up. On launch the screen wipes the member, nomination and
 * vote tables in the background. Submitting the code starts the chain, and each success triggers
 * the next step: save the ARO PIN, bucket and ballot ids; download and store voters; download and
 * store nominations; mark setup done locally and on the server; show the ARO PIN; open the main
 * screen. Every request is a JSON object wrapped in a one-element array, UTF-8 encoded and
 * Base64-encoded into the shared field mCompleteSyncString. Every reply is Base64-decoded and
 * checked for a status of SUCCESS. A failure stops the chain at that step with a message, and
 * nothing in this class retries.
 */
package bif.com.mva.setup;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bif.com.mva.AppController;
import bif.com.mva.MainActivity;
import bif.com.mva.R;
import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;
import bif.com.mva.model.CurrentVoterObject;
import bif.com.mva.model.NominationMemberObject;
import bif.com.mva.services.ServerConstants;
import bif.com.mva.services.ServerResponseInterface;
import bif.com.mva.services.ServicesMethodsManager;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the intent values and the last encoded request as fields, because each step of the chain
 * reads them from a later callback or task rather than receiving them as arguments.
 */
public class DRO_OTP_Activity extends AppCompatActivity {

    /**
     * Entry box for the code; it is also the view passed to displayMessaage when the validation,
     * voter or nomination steps report a server error.
     */
    EditText mOTPView;

    /**
     * The state, district and assembly values come from the launching intent under the keys state,
     * district and assembly. They stay empty strings when no extras are passed, and become null
     * when the bundle lacks a key, since Bundle.getString returns null for a missing key.
     */
    String mStateCode="";
    String mDistrictCode="";
    /**
     * Must hold JSON array text, for example ["12","13"], because both download requests parse it
     * with new JSONArray; an empty or non-array string throws inside the request builder.
     */
    String mAssemblies="";

    // Object of GlobalFunctions class
    static GlobalFunctions globalFunctions = new GlobalFunctions();

    /**
     * Reused by every request: each builder overwrites it with its encoded payload just before
     * handing it to ServicesMethodsManager, so it only reflects the most recent request.
     */
    String mCompleteSyncString="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dro_otp_view);

        // Replaces the default title with a custom action bar layout whose header_text view
        // carries the screen title.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        TextView mheaderTitle = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.header_text);
        mheaderTitle.setText(getApplicationContext().getString(R.string.dro_otp));
        // Keeps the display on for as long as this activity is visible, which covers the whole
        // download chain.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Get values from intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mStateCode = extras.getString("state");
            mDistrictCode = extras.getString("district");
            mAssemblies = extras.getString("assembly");
        }

        mOTPView = (EditText)findViewById(R.id.otp_etv);

        Button mSubmitButton = (Button) findViewById(R.id.submit);
        // The button only triggers validation; the server chain starts from validateInput once the
        // field holds a non-blank code.
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInput();
            }
        });

        // The wipe runs on a background thread and returns at once, so onCreate does not wait for
        // it; an exception raised while starting the task is caught and ignored.
        try {
            ClearAllDataBase();
        }catch (Exception e){
        }

        // Default append logs method to store the records in internal memory
        globalFunctions.appendLog(this, globalFunctions.GetDefaultLogs(this)+"DRO_OTP.SCR;LAUNCHED");
    }

    /**
     * Rejects a blank or whitespace-only code with an inline error on the field and sends nothing;
     * otherwise it hands the field's text to SubmitOTP.
     */
    private void validateInput(){
        if(mOTPView!=null){
            String otp = mOTPView.getText().toString().trim();
            if(otp.isEmpty()){
                mOTPView.setError(getString(R.string.pleaseFillMandatoryDetails));
            }else{
                SubmitOTP(otp);
            }
        }
    }

    // ****************************************************//
    // Method for calling DRO validate service
    // ****************************************************//
    public void SubmitOTP(String mOTP) {

        // Showing the progress dialog
        globalFunctions.showProgress(this, getString(R.string.loading));

        // JSON Object Creation
        try {

            // Builds the validation request from the typed code, the device id, the RO and DRO
            // identity values saved earlier in shared preferences, and the state and district from
            // the intent. After wrapping and encoding, an object such as {"OTP":"1234",...} is
            // sent as the Base64 of [{"OTP":"1234",...}], in the URL-safe alphabet that uses - and
            // _ in place of + and /.
            JSONObject obj = new JSONObject();
            obj.put("DEVICE_ID", globalFunctions.getDevice(this));
            obj.put("V", ServerConstants.RESPONSE_HTTP_SERVER_VERSION);

            obj.put("OTP", mOTP);

            obj.put("MOBILE", globalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_RO_MOBILE));
            obj.put("RO_ID", globalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_RO_ID));

            obj.put("ROLE", globalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_RO_ROLE));
            obj.put("EVENT_ID", globalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_RO_EVENT_ID));

            obj.put("STATE_CODE", mStateCode);
            obj.put("DISTRICT_CODE", mDistrictCode);


            obj.put("DRO_MOBILE", globalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_DRO_MOBILE));
            obj.put("DRO_ID", globalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_DRO_ID));

            mCompleteSyncString = obj.toString();


            // Wrapping the JSON string in an array
            mCompleteSyncString = "[" + mCompleteSyncString + "]";

            // Encoding the string into UTF-8
            byte[] data = mCompleteSyncString.getBytes("UTF-8");

            // Encoding into BASE64
            mCompleteSyncString = Base64.encodeToString(data, Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Creating object for service
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();

        // Calling server method
        servicesMethodsManager.DROValidate(this, mCompleteSyncString, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(String response) {
                // The progress dialog is hidden before the reply is parsed, so it is dismissed
                // whatever the reply holds; on success StartDownLoadVoterData shows a new one.
                globalFunctions.hideProgress();

                // Decoding from BASE64 (response)
                byte[] data = Base64.decode(response, Base64.DEFAULT);

                // Decoding from UTF-8
                String text = null;
                // The reply is Base64 text decoded with the default alphabet; the decoded bytes
                // must be UTF-8 JSON with a status field and a response field.
                try {
                    text = new String(data, "UTF-8");

                    try {
                        JSONObject jsonObj  = new JSONObject(text);

                        // If server return SUCCESS response
                        if (jsonObj.getString("status").equals("SUCCESS")) {

                            // On success, response is an object in which ARO_PIN, BUCKET_ID and
                            // BALLOT_ID are all required; a missing key throws JSONException,
                            // which is only printed, so the chain stops without a message.
                            JSONObject responseObject = jsonObj.getJSONObject("response");

                            String mARO_pin = responseObject.getString("ARO_PIN");
                            String mBucket_Id = responseObject.getString("BUCKET_ID");
                            String mBallot_Id = responseObject.getString("BALLOT_ID");

                            // These values are saved before the next step because later steps read
                            // them back from preferences: the bucket id goes into the final status
                            // update and the ARO PIN into the closing popup.
                            globalFunctions.setSharedPreferenceString(DRO_OTP_Activity.this, GlobalVariables.SHARED_PREFERENCE_BUCKET, mBucket_Id);
                            globalFunctions.setSharedPreferenceString(DRO_OTP_Activity.this, GlobalVariables.SHARED_PREFERENCE_BALLOT_ID, mBallot_Id);
                            globalFunctions.setSharedPreferenceString(DRO_OTP_Activity.this, GlobalVariables.SHARED_PREFERENCE_ARO_PIN, mARO_pin);

                            StartDownLoadVoterData();

                        }else{
                            // On a non-success status, response holds the error text, which is
                            // shown against the code field.
                            String mError = jsonObj.getString("response");
                            globalFunctions.displayMessaage(DRO_OTP_Activity.this, mOTPView, mError);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // Transport failures and errors only hide the progress and toast the message; the
            // submit button stays active, so the code can be sent again.
            @Override
            public void OnFailureFromServer(String msg) {
                globalFunctions.hideProgress();
                Toast.makeText(DRO_OTP_Activity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnError(String msg) {
                globalFunctions.hideProgress();
                Toast.makeText(DRO_OTP_Activity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, "Register_User");
    }

    /**
     * Second step, reached only after the code is accepted: requests the voter lists for the
     * assemblies in mAssemblies, identified by the RO role, event and id from preferences.
     */
    public void StartDownLoadVoterData(){

        // Showing the progress dialog
        globalFunctions.showProgress(this, getString(R.string.download_voters));

        // JSON Object Creation
        try {

            JSONObject obj = new JSONObject();
            obj.put("DEVICE_ID", globalFunctions.getDevice(this));
            obj.put("V", ServerConstants.RESPONSE_HTTP_SERVER_VERSION);

            obj.put("ROLE", globalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_RO_ROLE));
            obj.put("EVENT_ID", globalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_RO_EVENT_ID));
            obj.put("RO_ID", globalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_RO_ID));

            // PART is sent as a JSON array rather than a string, so the server receives the parsed
            // assembly list.
            JSONArray jsonArr = new JSONArray(mAssemblies);
            obj.put("PART", jsonArr);

            mCompleteSyncString = obj.toString();

            // Wrapping the JSON string in an array
            mCompleteSyncString = "[" + mCompleteSyncString + "]";

            // Encoding the string into UTF-8
            byte[] data = mCompleteSyncString.getBytes("UTF-8");

            // Encoding into BASE64
            mCompleteSyncString = Base64.encodeToString(data, Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Creating object for service
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();

        // Calling server method
        servicesMethodsManager.VoterData(this, mCompleteSyncString, new ServerResponseInterface() {
            // Unlike the first step, the progress stays visible on success, because the insert
            // task that follows hides it only after all rows are stored.
            @Override
            public void OnSuccessFromServer(String response) {

                // Decoding from BASE64 (response)
                byte[] data = Base64.decode(response, Base64.DEFAULT);

                // Decoding from UTF-8
                String text = null;
                try {
                    text = new String(data, "UTF-8");

                    try {
                        JSONObject jsonObj  = new JSONObject(text);

                        // If server return SUCCESS response
                        if (jsonObj.getString("status").equals("SUCCESS")) {

                            // On success, response must be an array; each element carries one
                            // VOTER_LIST group.
                            JSONArray mResponseArray = jsonObj.getJSONArray("response");

                            ValidateMembers(mResponseArray);

                        }else{

                            // Every non-success path here hides the progress itself, since no
                            // later step will.
                            globalFunctions.hideProgress();

                            String mError = jsonObj.getString("response");
                            globalFunctions.displayMessaage(DRO_OTP_Activity.this, mOTPView, mError);
                        }

                    } catch (JSONException e) {
                        globalFunctions.hideProgress();
                        e.printStackTrace();
                    }
                } catch (UnsupportedEncodingException e) {
                    globalFunctions.hideProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailureFromServer(String msg) {
                globalFunctions.hideProgress();
                Toast.makeText(DRO_OTP_Activity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnError(String msg) {
                globalFunctions.hideProgress();
                Toast.makeText(DRO_OTP_Activity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, "Register_User");
    }

    // Calling In AsyncTask Class
    public void ValidateMembers(JSONArray mVoterArray){
        // An empty array ends the chain here with a toast, leaving setup unfinished. A non-empty
        // one starts the background insert, which moves on to nominations when it finishes.
        if(mVoterArray.length() > 0){
            Insert_VSN_Task mTask = new Insert_VSN_Task(mVoterArray);
            mTask.execute();
        }else{
            globalFunctions.hideProgress();
            Toast.makeText(this, "No Voters exist for selected Assembly.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Third step, started only from Insert_VSN_Task after voters are stored: requests nominations
     * for the same state, district and assembly list.
     */
    public void DownLoadNominations(){

        // Showing the progress dialog
        globalFunctions.showProgress(this, getString(R.string.download_nominations));

        // JSON Object Creation
        try {

            // Unlike the other requests built in this class, this one carries no DEVICE_ID.
            JSONObject obj = new JSONObject();
            obj.put("V", ServerConstants.RESPONSE_HTTP_SERVER_VERSION);
            obj.put("ROLE", globalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_RO_ROLE));

            obj.put("RO_ID", globalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_RO_ID));
            obj.put("ROLE", globalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_RO_ROLE));
            obj.put("EVENT_ID", globalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_RO_EVENT_ID));

            obj.put("STATE_CODE", mStateCode);
            obj.put("DISTRICT_CODE", mDistrictCode);

            JSONArray jsonArr = new JSONArray(mAssemblies);
            obj.put("PART", jsonArr);


            mCompleteSyncString = obj.toString();

            // Wrapping the JSON string in an array
            mCompleteSyncString = "[" + mCompleteSyncString + "]";

            // Encoding the string into UTF-8
            byte[] data = mCompleteSyncString.getBytes("UTF-8");

            // Encoding into BASE64
            mCompleteSyncString = Base64.encodeToString(data, Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Creating object for service
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();

        // Calling server method
        servicesMethodsManager.NominationData(this, mCompleteSyncString, new ServerResponseInterface() {
            // As with voters, a successful reply leaves the progress showing for the insert task
            // to hide.
            @Override
            public void OnSuccessFromServer(String response) {

                // Decoding from BASE64 (response)
                byte[] data = Base64.decode(response, Base64.DEFAULT);

                // Decoding from UTF-8
                String text = null;
                try {
                    text = new String(data, "UTF-8");

                    try {
                        JSONObject jsonObj  = new JSONObject(text);

                        // If server return SUCCESS response
                        if (jsonObj.getString("status").equals("SUCCESS")) {

                            JSONArray mResponseArray = jsonObj.getJSONArray("response");

                            // On success, response must be an array of flat nomination objects.
                            ValidateNominations(mResponseArray);

                        }else{

                            globalFunctions.hideProgress();

                            String mError = jsonObj.getString("response");
                            globalFunctions.displayMessaage(DRO_OTP_Activity.this, mOTPView, mError);
                        }

                    } catch (JSONException e) {
                        globalFunctions.hideProgress();
                        e.printStackTrace();
                    }
                } catch (UnsupportedEncodingException e) {
                    globalFunctions.hideProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailureFromServer(String msg) {
                globalFunctions.hideProgress();
                Toast.makeText(DRO_OTP_Activity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnError(String msg) {
                globalFunctions.hideProgress();
                Toast.makeText(DRO_OTP_Activity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, "Register_User");
    }

    // Calling In AsyncTask Class
    public void ValidateNominations(JSONArray mNominationArray){
        // An empty list stops the chain with a toast, so the setup status is never updated and the
        // ARO PIN is never shown.
        if(mNominationArray.length() > 0){
            Insert_Nomination_Task mTask = new Insert_Nomination_Task(mNominationArray);
            mTask.execute();
        }else{
            globalFunctions.hideProgress();
            Toast.makeText(this, "No Nominations exist.", Toast.LENGTH_SHORT).show();
        }
    }

    // In AsyncTask Class - Voter Details

    public class Insert_VSN_Task extends AsyncTask<Void, Void, Boolean> {

        /**
         * Voter reply held by the task. Each element must contain a VOTER_LIST object with
         * STATE_CODE, DISTRICT_CODE, ASSEMBLY_CODE, PART_ID and a VOTER_DATA array.
         */
        JSONArray mVSNArray;

        Insert_VSN_Task(JSONArray mArray){
            mVSNArray = mArray;
        }

        /**
         * Runs on a background thread and writes one row per voter through the election database
         * access held by AppController.
         */
        @Override
        protected Boolean doInBackground(Void... params) {

            try{

                // The outer loop walks the groups and the inner loop walks the voters in each, so
                // the number of inserts equals the sum of the VOTER_DATA lengths; for example, two
                // groups of 3 and 4 voters give 7 InsertVSN calls.
                for(int i=0;i<mVSNArray.length();i++){

                    JSONObject mVoterObject = mVSNArray.getJSONObject(i);

                    JSONObject mVoterList = mVoterObject.getJSONObject("VOTER_LIST");

                    // These locals shadow the activity fields of the same names, so the codes
                    // stored per voter come from the reply, not from the intent.
                    String mStateCode = mVoterList.getString("STATE_CODE");
                    String mDistrictCode = mVoterList.getString("DISTRICT_CODE");
                    String mAssemblyCode = mVoterList.getString("ASSEMBLY_CODE");
                    String mPartCode = mVoterList.getString("PART_ID");

                    JSONArray mVoterDetailsArray = mVoterList.getJSONArray("VOTER_DATA");

                    for(int j=0;j<mVoterDetailsArray.length();j++){

                        JSONObject mVoterID = mVoterDetailsArray.getJSONObject(j);

                        String mMemberID = mVoterID.getString("MEMBER_ID");
                        String mVSN = mVoterID.getString("VOTER_SERIAL_NUMBER");

                        // Every voter in a group gets that group's four codes plus its own
                        // MEMBER_ID and VOTER_SERIAL_NUMBER.
                        CurrentVoterObject mCurrentVoterObject = new CurrentVoterObject();

                        mCurrentVoterObject.setSTATE_CODE(mStateCode);
                        mCurrentVoterObject.setDISTRICT_CODE(mDistrictCode);
                        mCurrentVoterObject.setASSEMBLY_CODE(mAssemblyCode);
                        mCurrentVoterObject.setPART_CODE(mPartCode);

                        mCurrentVoterObject.setMEMBER_ID(mMemberID);
                        mCurrentVoterObject.setVOTER_SERIAL_NO(mVSN);
                        // Attendance starts at "0" for every stored voter.
                        mCurrentVoterObject.setVOTER_ATTENDANCE("0");

                        // The value returned by InsertVSN is only written to the debug log.
                        long temp = AppController.getInstance().mElectionDatabaseAccess.InsertVSN(mCurrentVoterObject);

                        Log.d("DRO OTP", "Insert : "+String.valueOf(temp));

                    }
                }
            }catch (Exception e){
                return false;
            }
            // Because the try surrounds both loops, the first malformed entry ends all remaining
            // inserts, while rows already written stay in place, and the result is false.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean mStatus) {
            globalFunctions.hideProgress();
            // Runs on the main thread after the inserts and chains straight into the nomination
            // download; incomplete voter data stops the setup here.
            if (mStatus) {
                DownLoadNominations();
            } else {
                globalFunctions.displayMessaage(DRO_OTP_Activity.this, mOTPView, "Voter data is incomplete.");
            }
        }
    }

    // In AsyncTask Class - Nomination Details

    public class Insert_Nomination_Task extends AsyncTask<Void, Void, Boolean> {

        /**
         * Nomination reply. Each element must provide STATE_CODE, DISTRICT_CODE, ASSEMBLY_CODE,
         * BALLOT_SERIAL_NUMBER, MEMBER_ID, NAME, MASTER_LEVEL_ID and POST_CODE.
         */
        JSONArray mNominationArray;

        Insert_Nomination_Task(JSONArray mArray){
            mNominationArray = mArray;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try{

                for(int i=0;i<mNominationArray.length();i++){

                    JSONObject mObject = mNominationArray.getJSONObject(i);

                    NominationMemberObject mNomination = new NominationMemberObject();
                    mNomination.setSTATE_CODE(mObject.getString("STATE_CODE"));
                    mNomination.setDISTRICT_CODE(mObject.getString("DISTRICT_CODE"));
                    mNomination.setASSEMBLY_CODE(mObject.getString("ASSEMBLY_CODE"));
                    mNomination.setBALLOT_SERIAL_NUMBER(mObject.getString("BALLOT_SERIAL_NUMBER"));
                    mNomination.setMEMBER_ID(mObject.getString("MEMBER_ID"));
                    // NAME is stored as the first name, and POST_CODE is stored as the post being
                    // contested.
                    mNomination.setFIRST_NAME(mObject.getString("NAME"));
                    mNomination.setMASTER_LEVEL_ID(mObject.getString("MASTER_LEVEL_ID"));
                    mNomination.setCONTESTING_FOR(mObject.getString("POST_CODE"));

                    AppController.getInstance().mElectionDatabaseAccess.InsertNominations(mNomination);
                }
            }catch (Exception e){
                return false;
            }
            // As with voters, an exception stops the loop at that entry and the task reports
            // false.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean mStatus) {
            globalFunctions.hideProgress();

            // Moves on to recording the finished setup once every nomination is stored.
            if (mStatus) {
                UpdateSetUpStatus();
            } else {
                globalFunctions.displayMessaage(DRO_OTP_Activity.this, mOTPView, "Nomination data is incomplete.");
            }
        }
    }

    // *****************************************************************************************************
    // Launching the main screen after successful setup
    // *****************************************************************************************************
    public void StartMainActivity(){

        // Default append logs method to store the records in internal memory
        globalFunctions.appendLog(this, globalFunctions.GetDefaultLogs(this)+"DRO_OTP.SCR;SUCCESS");
        // The success log entry is written first; finish() then removes this screen from the back
        // stack, so pressing back on the main screen does not return here.
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    // *****************************************************************************************************
    // Showing pop up for displaying a message about ARO PIN
    // *****************************************************************************************************
    public void ShowAROPIN(){
        // Last step of the chain: saves "1" under the setup preference key before the popup is
        // built, so the value is stored even if the popup is never dismissed.
        globalFunctions.setSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_SETUP, "1");

        final Dialog dialog = new Dialog(this,R.style.Theme_Dialog);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The popup cannot be cancelled, so OK is the only way forward, and it leads to the main
        // screen.
        dialog.setCancelable(false);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.generic_pop_ok);
        Button buttonok = (Button) dialog.findViewById(R.id.pop_up_confirm);
        buttonok.setText(getApplicationContext().getResources().getString(R.string.ok));

        Button cancleButton = (Button) dialog.findViewById(R.id.pop_up_cancel);
        // Reuses the shared two-button layout with its cancel button hidden.
        cancleButton.setVisibility(View.GONE);

        TextView popup_text = (TextView) dialog.findViewById(R.id.popup_text);
        // The PIN is read back from preferences, where SubmitOTP saved it from the validation
        // reply.
        String mMessage = " Success \n Data downloaded successfully \n\n ARO PIN : "+globalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_ARO_PIN) +"\n\n"+" Please note the above PIN.";

        popup_text.setText(mMessage);

        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StartMainActivity();
            }
        });
        dialog.show();
    }

    // Record update to database in Async Task
    public class UpdateSetUpStatus_Task extends AsyncTask<Void, Void, Boolean> {

        /**
         * Marks the local record for the RO mobile number with setup status "1" in the votes
         * database.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            return AppController.getInstance().mVotesDatabaseAccess.UpdateSetUpStausToDb(globalFunctions.getSharedPreferenceString(DRO_OTP_Activity.this, GlobalVariables.SHARED_PREFERENCE_RO_MOBILE), "1");
        }

        @Override
        protected void onPostExecute(Boolean mStatus) {
            // The server update runs whatever the local update returned.
            UpdateSetUPStatusServer();
        }
    }

    /**
     * Fourth step, started after every nomination is stored.
     */
    public void UpdateSetUpStatus(){
        UpdateSetUpStatus_Task mTask = new UpdateSetUpStatus_Task();
        mTask.execute();
    }

    /**
     * Reports setup to the server using the bucket id saved in SubmitOTP; only a SUCCESS reply
     * leads to the ARO PIN popup.
     */
    public void UpdateSetUPStatusServer(){

        // Showing the progress dialog
        globalFunctions.showProgress(this, getString(R.string.loading));

        // JSON Object Creation
        try {

            JSONObject obj = new JSONObject();
            obj.put("DEVICE_ID", globalFunctions.getDevice(this));
            obj.put("V", ServerConstants.RESPONSE_HTTP_SERVER_VERSION);
            obj.put("MOBILE", globalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_RO_MOBILE));
            obj.put("RO_ID", globalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_RO_ID));
            // STATUS is sent to the server as "2", while the local database was given "1" for the
            // same step.
            obj.put("STATUS", "2");
            obj.put("BUCKET_ID", globalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_BUCKET));

            mCompleteSyncString = "";
            mCompleteSyncString = obj.toString();


            // Wrapping the JSON string in an array
            mCompleteSyncString = "[" + mCompleteSyncString + "]";

            // Encoding the string into UTF-8
            byte[] data = mCompleteSyncString.getBytes("UTF-8");

            // Encoding into BASE64
            mCompleteSyncString = Base64.encodeToString(data, Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Creating object for service
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();

        // Calling server method
        servicesMethodsManager.UpdateEVAStatus(this, mCompleteSyncString, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(String response) {
                globalFunctions.hideProgress();

                // Decoding from BASE64 (response)
                byte[] data = Base64.decode(response, Base64.DEFAULT);

                // Decoding from UTF-8
                String text = null;
                try {
                    text = new String(data, "UTF-8");

                    try {
                        JSONObject jsonObj  = new JSONObject(text);

                        // If server return SUCCESS response
                        if (jsonObj.getString("status").equals("SUCCESS")) {
                            ShowAROPIN();
                        }else{
                            String mError = jsonObj.getString("response");
                            globalFunctions.displayMessaage(DRO_OTP_Activity.this, null, mError);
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
                globalFunctions.hideProgress();
                Toast.makeText(DRO_OTP_Activity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnError(String msg) {
                globalFunctions.hideProgress();
                Toast.makeText(DRO_OTP_Activity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, "Register_User");
    }

    // Method for clearing the member, nomination and vote tables
    public void ClearAllDataBase(){
        // Called from onCreate on every launch of this screen, so each visit clears the member,
        // nomination and vote tables before any new data is fetched.
        Delete_Task mTask = new Delete_Task();
        mTask.execute();
    }

    // Class for deleting the data from tables
    public class Delete_Task extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {

            // Table names are passed as literal strings; the member and nomination tables belong
            // to the election database and the vote table belongs to the votes database.
            AppController.getInstance().mElectionDatabaseAccess.deleteTableValues("TBL_MEMBER_IYC");
            AppController.getInstance().mElectionDatabaseAccess.deleteTableValues("TBL_NOMINATION_IYC");
            AppController.getInstance().mVotesDatabaseAccess.deleteTableValues("TBL_REG_VOTES");

            return true;
        }

        /**
         * Nothing follows the wipe; the rest of the chain is started only by the submit button.
         */
        @Override
        protected void onPostExecute(Boolean mStatus) {
        }
    }

    // Handling back press
    @Override
    public void onBackPressed() {

    }
}
