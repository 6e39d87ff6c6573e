/*
 * Collects up to four name and mobile-number rows and validates them, then runs two server
 * requests in sequence. If the input passes, the accepted rows go into a JSON array, which is
 * wrapped with the device ID and stored account fields into a Base64 payload and sent through
 * EVARegister. A SUCCESS status starts a second request through EVASMS, and a SUCCESS from that
 * opens CertifyMenu and closes this screen. mErrorInput and the user array are reset on every
 * submit, while mCompleteSyncString is shared by both request builders and holds whichever payload
 * was built last. Both responses are decoded from Base64 to JSON, and their status and response
 * fields drive the next step.
 */
package bif.com.mva.certify;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bif.com.mva.R;
import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;
import bif.com.mva.services.ServerConstants;
import bif.com.mva.services.ServerResponseInterface;
import bif.com.mva.services.ServicesMethodsManager;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {

    /**
     * Shared static instance used only for appendLog, since the other GlobalFunctions helpers here
     * are called statically.
     */
    static GlobalFunctions globalFunctions = new GlobalFunctions();

    EditText mMobile1;
    EditText mMobile2;
    EditText mMobile3;

    EditText mMobile4;

    EditText mName1;
    EditText mName2;
    EditText mName3;
    EditText mName4;
    /**
     * Rebuilt on each submit by validateInput with one NAME/MOBILE object per accepted row, then
     * read by UpdateRegisteredUsers as the REGISTER field.
     */
    JSONArray mRegisteredUsersArrayArray = new JSONArray();

    /**
     * Set by any failing row, and it blocks the upload even when other rows were accepted.
     */
    boolean mErrorInput = false;
    /**
     * Overwritten by both UpdateRegisteredUsers and UpdateEVASMS, so it only ever holds the
     * payload of the most recent request.
     */
    String mCompleteSyncString = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certify_registration);


        // Swaps the default title for a custom layout, whose header_text view then shows the
        // registration string.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        TextView mheaderTitle = (TextView) getSupportActionBar().getCustomView()
                .findViewById(R.id.header_text);
        mheaderTitle.setText(getApplicationContext().getString(R.string.registration));

        mName1 = (EditText) findViewById(R.id.certify_registration_et_name_1);
        mName2 = (EditText) findViewById(R.id.certify_registration_et_name_2);
        mName3 = (EditText) findViewById(R.id.certify_registration_et_name_3);
        mName4 = (EditText) findViewById(R.id.certify_registration_et_name_4);

        mMobile1 = (EditText) findViewById(R.id.certify_registration_et_mobile_1);
        mMobile2 = (EditText) findViewById(R.id.certify_registration_et_mobile_2);
        mMobile3 = (EditText) findViewById(R.id.certify_registration_et_mobile_3);
        mMobile4 = (EditText) findViewById(R.id.certify_registration_et_mobile_4);

        Button mSubmitButton = (Button) findViewById(R.id.registration_submit_button);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });

        // Records the screen launch by adding a fixed marker to the default log prefix.
        globalFunctions.appendLog(RegistrationActivity.this, GlobalFunctions.GetDefaultLogs(RegistrationActivity.this)+"CERTIFY_REGISTRATION.SCR;LAUNCHED");


    }

    /**
     * Row 1 is mandatory and rows 2 to 4 are optional, but any row with both fields filled must
     * have a valid number. For example, take a valid row 1, a row 2 with only a name, and a row 3
     * with a bad number. Row 2 is skipped, row 3 is cleared and marked, and nothing is sent even
     * though row 1 is already in the array.
     */
    private void validateInput() {
        mErrorInput = false;

        // A fresh array stops repeated taps from carrying over rows from an earlier attempt.
        mRegisteredUsersArrayArray = new JSONArray();

        String mobile1 = mMobile1.getText().toString().trim();
        String mobile2 = mMobile2.getText().toString().trim();
        String mobile3 = mMobile3.getText().toString().trim();
        String mobile4 = mMobile4.getText().toString().trim();

        String name1 = mName1.getText().toString().trim();
        String name2 = mName2.getText().toString().trim();
        String name3 = mName3.getText().toString().trim();
        String name4 = mName4.getText().toString().trim();

        // The checks run in the order name, then mobile, then validity, so only the first failing
        // field of row 1 gets an error.
        if (name1.isEmpty()) {
            mErrorInput = true;
            mName1.setError(getString(R.string.pleaseFillMandatoryDetails));
        } else if (mobile1.isEmpty()) {
            mErrorInput = true;
            mMobile1.setError(getString(R.string.pleaseFillMandatoryDetails));
        } else if (!GlobalFunctions.isPhoneNumberValid(mobile1)) {
            mErrorInput = true;
            // The bad number is cleared before the error is set, so the user must type it again.
            mMobile1.setText("");
            mMobile1.setError(getString(R.string.phoneNONotValid));
        } else {
            try {
                // If a put throws, the row is left out of the array without setting mErrorInput.
                org.json.JSONObject mUser = new org.json.JSONObject();
                mUser.put("NAME", name1);
                mUser.put("MOBILE", mobile1);
                mRegisteredUsersArrayArray.put(mUser);
            } catch (Exception mExcp) {

            }
        }

        // The row is dropped without any error when either field is blank, so a name without a
        // number is ignored and so is a number without a name.
        if (name2.isEmpty() || mobile2.isEmpty()) {
            // optional row left incomplete: skipped
        } else if (!GlobalFunctions.isPhoneNumberValid(mobile2)) {
            mErrorInput = true;
            mMobile2.setText("");
            mMobile2.setError(getString(R.string.phoneNONotValid));
        } else {
            try {
                org.json.JSONObject mUser = new org.json.JSONObject();
                mUser.put("NAME", name2);
                mUser.put("MOBILE", mobile2);
                mRegisteredUsersArrayArray.put(mUser);
            } catch (Exception mExcp) {

            }
        }

        if (name3.isEmpty() || mobile3.isEmpty()) {
            // optional row left incomplete: skipped
        } else if (!GlobalFunctions.isPhoneNumberValid(mobile3)) {
            mErrorInput = true;
            mMobile3.setText("");
            mMobile3.setError(getString(R.string.phoneNONotValid));
        } else {
            try {
                org.json.JSONObject mUser = new org.json.JSONObject();
                mUser.put("NAME", name3);
                mUser.put("MOBILE", mobile3);
                mRegisteredUsersArrayArray.put(mUser);
            } catch (Exception mExcp) {

            }
        }

        if (name4.isEmpty() || mobile4.isEmpty()) {
            // optional row left incomplete: skipped
        } else if (!GlobalFunctions.isPhoneNumberValid(mobile4)) {
            mErrorInput = true;
            mMobile4.setText("");
            mMobile4.setError(getString(R.string.phoneNONotValid));
        } else {
            try {
                org.json.JSONObject mUser = new org.json.JSONObject();
                mUser.put("NAME", name4);
                mUser.put("MOBILE", mobile4);
                mRegisteredUsersArrayArray.put(mUser);
            } catch (Exception mExcp) {

            }
        }

        // The array can be empty without an error only if every put threw, and in that case no
        // request is made.
        if (!mErrorInput) {
            if (mRegisteredUsersArrayArray.length() > 0) {
                UpdateRegisteredUsers();
            }
        }
    }

    /**
     * Shows a progress dialog, builds the registration payload, and sends it; every callback
     * branch hides the progress. A successful reply chains to UpdateEVASMS, so this is the first
     * of the two requests.
     */
    public void UpdateRegisteredUsers() {
        GlobalFunctions.showProgress(RegistrationActivity.this, getString(R.string.loading));

        try {
            org.json.JSONObject obj = new org.json.JSONObject();
            // The device ID and the fields read from shared preferences identify the sender to the
            // server, and UpdateEVASMS sends the same set.
            obj.put("DEVICE_ID", GlobalFunctions.getDevice(RegistrationActivity.this));
            obj.put("V", ServerConstants.RESPONSE_HTTP_SERVER_VERSION);
            obj.put("MOBILE", GlobalFunctions.getSharedPreferenceString(RegistrationActivity.this, GlobalVariables.SHARED_PREFERENCE_RO_MOBILE));
            obj.put("RO_ID", GlobalFunctions.getSharedPreferenceString(RegistrationActivity.this, GlobalVariables.SHARED_PREFERENCE_RO_ID));
            obj.put("BUCKET_ID", GlobalFunctions.getSharedPreferenceString(RegistrationActivity.this, GlobalVariables.SHARED_PREFERENCE_BUCKET));
            obj.put("STATE_CODE", GlobalFunctions.getSharedPreferenceString(RegistrationActivity.this, GlobalVariables.SHARED_PREFERENCE_STATE_CODE));
            obj.put("DISTRICT_CODE", GlobalFunctions.getSharedPreferenceString(RegistrationActivity.this, GlobalVariables.SHARED_PREFERENCE_DISRTICT_CODE));
            obj.put("REGISTER", mRegisteredUsersArrayArray);
            // Cleared first, so if toString or the encoding throws, the value sent is either empty
            // or the unencoded JSON.
            mCompleteSyncString = "";
            mCompleteSyncString = obj.toString();
            // The object is wrapped in brackets as a one-element JSON array before being encoded.
            // For example, {"V":...} becomes [{"V":...}], and that text goes to URL-safe Base64 as
            // UTF-8 bytes.
            mCompleteSyncString = Base64.encodeToString(("[" + mCompleteSyncString + "]").getBytes("UTF-8"), Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        // The request is sent even if building the payload above failed, and the last argument is
        // the tag "Register_User".
        servicesMethodsManager.EVARegister(RegistrationActivity.this, mCompleteSyncString, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(String response) {
                GlobalFunctions.hideProgress();
                // The reply is decoded with DEFAULT Base64 flags, then read as UTF-8 JSON expected
                // to contain status and, on failure, response.
                byte[] data = Base64.decode(response, Base64.DEFAULT);
                try {
                    String text = new String(data, "UTF-8");

                    JSONObject jsonObj = null;
                    try {
                        jsonObj = new JSONObject(text);
                        // Only an exact SUCCESS moves on to the SMS step. A missing status or
                        // response key throws a JSONException, which is only printed, so the user
                        // sees nothing.
                        if (jsonObj.getString("status").equals("SUCCESS")) {
                            UpdateEVASMS();
                        } else {
                            String mError = jsonObj.getString("response");
                            GlobalFunctions.displayMessaage(RegistrationActivity.this, null, mError);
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
                // A failure or error only shows a toast, which leaves the form as it was so the
                // user can tap submit again.
                GlobalFunctions.hideProgress();
                Toast.makeText(RegistrationActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(RegistrationActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, "Register_User");
    }

    /**
     * This is the second request and runs only after registration succeeds. It sends the same
     * identifying fields, but with STATUS "3" in place of the REGISTER array.
     */
    public void UpdateEVASMS() {
        GlobalFunctions.showProgress(RegistrationActivity.this, getString(R.string.loading));

        try {

            org.json.JSONObject obj = new org.json.JSONObject();
            obj.put("DEVICE_ID", GlobalFunctions.getDevice(RegistrationActivity.this));
            obj.put("V", ServerConstants.RESPONSE_HTTP_SERVER_VERSION);
            obj.put("MOBILE", GlobalFunctions.getSharedPreferenceString(RegistrationActivity.this, GlobalVariables.SHARED_PREFERENCE_RO_MOBILE));
            obj.put("RO_ID", GlobalFunctions.getSharedPreferenceString(RegistrationActivity.this, GlobalVariables.SHARED_PREFERENCE_RO_ID));
            obj.put("BUCKET_ID", GlobalFunctions.getSharedPreferenceString(RegistrationActivity.this, GlobalVariables.SHARED_PREFERENCE_BUCKET));
            obj.put("STATE_CODE", GlobalFunctions.getSharedPreferenceString(RegistrationActivity.this, GlobalVariables.SHARED_PREFERENCE_STATE_CODE));
            obj.put("DISTRICT_CODE", GlobalFunctions.getSharedPreferenceString(RegistrationActivity.this, GlobalVariables.SHARED_PREFERENCE_DISRTICT_CODE));
            obj.put("STATUS", "3");
            mCompleteSyncString = "";
            mCompleteSyncString = obj.toString();
            mCompleteSyncString = Base64.encodeToString(("[" + mCompleteSyncString + "]").getBytes("UTF-8"), Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        // This call passes the same "Register_User" tag that EVARegister uses.
        servicesMethodsManager.EVASMS(RegistrationActivity.this, mCompleteSyncString, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(String response) {
                GlobalFunctions.hideProgress();
                byte[] data = Base64.decode(response, Base64.DEFAULT);
                try {
                    String text = new String(data, "UTF-8");

                    JSONObject jsonObj = null;
                    try {
                        jsonObj = new JSONObject(text);
                        if (jsonObj.getString("status").equals("SUCCESS")) {
                            // Reached only when both requests returned SUCCESS.
                            StartCertifyMode();
                        } else {
                            String mError = jsonObj.getString("response");
                            GlobalFunctions.displayMessaage(RegistrationActivity.this, null, mError);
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
                Toast.makeText(RegistrationActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(RegistrationActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, "Register_User");
    }

    /**
     * Calling finish removes this screen from the back stack, so Back from CertifyMenu does not
     * return to the form.
     */
    public void StartCertifyMode() {
        Intent i = new Intent(RegistrationActivity.this, CertifyMenu.class);
        startActivity(i);
        finish();
    }

}
