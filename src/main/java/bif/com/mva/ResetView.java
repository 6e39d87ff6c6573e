/*
 * Lets a user wipe this device's voting data after matching the stored mobile number and ARO PIN.
 * A tap on submit runs validateInput, and only a full match lets SubmitOTP send a Base64-wrapped
 * JSON request through ServicesMethodsManager. A SUCCESS status starts Delete_Task, which empties
 * the election and votes tables off the main thread and then calls RestartEntireApp. That method
 * closes the database, clears every preference, relaunches SplashScreen and ends the process. Any
 * other status shows the server's message and leaves the data untouched.
 */
package bif.com.mva;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;
import bif.com.mva.services.ServerConstants;
import bif.com.mva.services.ServerResponseInterface;
import bif.com.mva.services.ServicesMethodsManager;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetView extends AppCompatActivity  {

    /**
     * Static so that the static RestartEntireApp can use the same helper; every ResetView shares
     * this one instance.
     */
    static GlobalFunctions globalFunctions = new GlobalFunctions();
    static GlobalVariables globalVariables = new GlobalVariables();


    EditText mMobileView,mAro_otp;
    /**
     * Holds the encoded request body built by SubmitOTP, and keeps its previous value if building
     * it throws.
     */
    String mCompleteSyncString = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_layout);


        // The header view is looked up inside the custom layout, so setCustomView must run before
        // getCustomView is read below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);

        TextView mheaderTitle = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.header_text);
        mheaderTitle.setText(getApplicationContext().getString(R.string.reset));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mMobileView = (EditText)findViewById(R.id.mobile_etv);
        mAro_otp = (EditText)findViewById(R.id.aro_otp_etv);


        Button mSubmitButton = (Button) findViewById(R.id.submit);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                validateInput();
            }
        });

    }



    /**
     * Checks the entered mobile number and ARO PIN against the stored values.
     * If a field is empty or does not match, the error is shown on that field
     * and no reset request is sent.
     */
    private void validateInput()
    {

        if (mMobileView != null && mAro_otp != null)
        {

            String mobile = mMobileView.getText().toString().trim();
            String aro_otp = mAro_otp.getText().toString().trim();



            // The checks stop at the first failure, so a single tap marks at most one field with
            // an error.
            if (mobile.isEmpty())
            {
                mMobileView.setError(getString(R.string.pleaseFillMandatoryDetails));
            }
            else if (aro_otp.isEmpty())
            {

                mAro_otp.setError(getString(R.string.pleaseFillMandatoryDetails));
            }
            else if (mobile.equals(globalFunctions.getSharedPreferenceString(this,globalVariables.SHARED_PREFERENCE_RO_MOBILE)))
            {
                // Both values were trimmed before comparison, so surrounding spaces are ignored,
                // but the match is exact and case-sensitive.
                if (aro_otp.equals(globalFunctions.getSharedPreferenceString(this,globalVariables.SHARED_PREFERENCE_ARO_PIN))) {

                    SubmitOTP();
                }
                else {
                    mAro_otp.setError(getString(R.string.error_incorrect_password));
                }
            }
            else {
                // Reached whenever the mobile number differs from the stored one, whatever the PIN
                // holds.
                mMobileView.setError(getString(R.string.error_invalid_email));

            }

        }
    }



    public void SubmitOTP()
    {
        // Each of the three server callbacks hides this indicator, so every outcome dismisses it.
        globalFunctions.showProgress(this, getString(R.string.loading));

        try {

            JSONObject obj = new JSONObject();
            obj.put("DEVICE_ID", globalFunctions.getDevice(this));
            obj.put("V", ServerConstants.RESPONSE_HTTP_SERVER_VERSION);
            obj.put("RO_ID", globalFunctions.getSharedPreferenceString(this,globalVariables.SHARED_PREFERENCE_RO_ID));
            obj.put("EVENT_ID", globalFunctions.getSharedPreferenceString(this,globalVariables.SHARED_PREFERENCE_RO_EVENT_ID));
            // Both fields are read again here without trim, so the server gets exactly what was
            // typed.
            obj.put("PIN",mAro_otp.getText().toString());
            obj.put("MOBILE",mMobileView.getText().toString());
            mCompleteSyncString = obj.toString();

            // The object is wrapped in brackets to make a one-element JSON array before encoding;
            // for example {"PIN":"1"} is encoded as the UTF-8 bytes of [{"PIN":"1"}]. URL_SAFE
            // uses '-' and '_' for '+' and '/', and without NO_WRAP Android's encoder also adds
            // line breaks.
            mCompleteSyncString = Base64.encodeToString(("[" + mCompleteSyncString + "]").getBytes("UTF-8"), Base64.URL_SAFE);


        } catch (Exception e) {
            e.printStackTrace();
        }



        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.Reset(this, mCompleteSyncString, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(String response)
            {
                globalFunctions.hideProgress();

                // The reply is Base64 text whose decoded UTF-8 bytes form a JSON object with a
                // status field and, when the status is not SUCCESS, a response message.
                byte[] data = Base64.decode(response, Base64.DEFAULT);
                try
                {
                    String text = new String(data, "UTF-8");
                    JSONObject jsonObj = null;

                    try
                    {
                        jsonObj = new JSONObject(text);
                        String status = jsonObj.getString("status");
                        // Only the exact string SUCCESS triggers the wipe.
                        if (status.equals("SUCCESS"))
                        {

                            ClearAllVotingResults();
                        }
                        else
                        {
                            String mError  = jsonObj.getString("response");
                            globalFunctions.displayMessaage(ResetView.this,null,mError);
                        }


                    } catch (JSONException e)
                    {
                        // A reply that is not JSON, or that lacks status or response, is only
                        // logged and no message is shown.
                        e.printStackTrace();
                    }

                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }





            }

            @Override
            public void OnFailureFromServer(String msg) {
                // If the response is unsuccessful
                globalFunctions.hideProgress();

                Toast.makeText(ResetView.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnError(String msg) {
                // If there is an error in receiving response from server
                globalFunctions.hideProgress();

                Toast.makeText(ResetView.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, "Register_User");

    }



    public void ClearAllVotingResults()
    {
        // A new task is built on each call because an AsyncTask instance can be executed only
        // once.
        Delete_Task mTask = new Delete_Task();
        mTask.execute();
    }


    public static void RestartEntireApp(Context context)
    {
        // The database is closed and every preference removed before the relaunch is requested.
        globalFunctions.CloseDatabse();
        globalFunctions.removeSharedPreferenceAll(context);
        Intent i = new Intent(context, SplashScreen.class);
        // NEW_TASK allows starting from a Context that may not be an Activity; CLEAR_TOP closes
        // any activities above an existing SplashScreen.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);

        // Ends the process right after the start request, so no static state from this run
        // survives into the relaunched app.
        System.exit(0);

    }


    /**
     * An inner class rather than a static one, so onPostExecute can pass ResetView.this to
     * RestartEntireApp.
     */
    public class Delete_Task extends AsyncTask<Void, Void, Boolean>
    {

        @Override
        protected Boolean doInBackground(Void... params)
        {

            AppController.getInstance().mElectionDatabaseAccess.deleteTableValues("TBL_MEMBER_IYC");
            AppController.getInstance().mElectionDatabaseAccess.deleteTableValues("TBL_NOMINATION_IYC");
            AppController.getInstance().mVotesDatabaseAccess.deleteTableValues("TBL_REG_VOTES");
            AppController.getInstance().mVotesDatabaseAccess.deleteTableValues("TBL_APP_STATUS");



            // Always true; onPostExecute restarts the app whatever is returned.
            return true;
        }


        @Override
        protected void onPostExecute(final Boolean mStatus)
        {
            // Runs on the main thread only after all four tables have been emptied.
            RestartEntireApp(ResetView.this);
        }
    }


}
