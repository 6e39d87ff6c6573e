/*
 * ARO login: posts the mobile and password to the election server; on SUCCESS stores the RO
 * values from the reply and goes on through SplashScreen.
 */
package bif.com.mva;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;
import bif.com.mva.services.ServerConstants;
import bif.com.mva.services.ServerResponseInterface;
import bif.com.mva.services.ServicesMethodsManager;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText mMobileView, mPasswordView;
    /**
     * LoginUser builds this request text. If building it throws, the field keeps its earlier
     * value, which is empty on the first try, and that value is still sent.
     */
    String mCompleteSyncString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        TextView mheaderTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.header_text);
        mheaderTitle.setText(getString(R.string.login));

        mMobileView = (EditText) findViewById(R.id.mobile_etv);
        mPasswordView = (EditText) findViewById(R.id.password_etv);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });
    }

    /**
     * The mobile is checked first, so only one field shows an error at a time; both values are
     * trimmed, so spaces alone count as empty.
     */
    private void validateInput() {
        String mobile = mMobileView.getText().toString().trim();
        String password = mPasswordView.getText().toString().trim();
        if (mobile.isEmpty()) {
            mMobileView.setError(getString(R.string.pleaseFillMandatoryDetails));
        } else if (password.isEmpty()) {
            mPasswordView.setError(getString(R.string.pleaseFillMandatoryDetails));
        } else {
            LoginUser(mobile, password);
        }
    }

    /**
     * Shows a progress dialog and sends the device id, server version, mobile and password as
     * Base64 text, then decodes the Base64 reply in the callback. Each callback path hides the
     * dialog before anything else.
     */
    public void LoginUser(final String mobile, String password) {
        GlobalFunctions.showProgress(this, getString(R.string.loading));
        try {
            JSONObject obj = new JSONObject();
            obj.put("DEVICE_ID", GlobalFunctions.getDevice(this));
            obj.put("V", ServerConstants.RESPONSE_HTTP_SERVER_VERSION);
            obj.put("MOBILE", mobile);
            obj.put("PASSWORD", password);
            // The brackets make the body a JSON array of one object. URL_SAFE uses '-' and '_' in
            // place of '+' and '/', and without NO_WRAP Android's encoder also inserts line
            // breaks.
            mCompleteSyncString = Base64.encodeToString(("[" + obj.toString() + "]").getBytes("UTF-8"), Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        new ServicesMethodsManager().ArologinUser(this, mCompleteSyncString, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(String response) {
                GlobalFunctions.hideProgress();
                try {
                    // The reply is Base64 of a JSON object, and its status field chooses between
                    // saving the login and showing a message.
                    JSONObject jsonObj = new JSONObject(new String(Base64.decode(response, Base64.DEFAULT), "UTF-8"));
                    if (jsonObj.getString("status").equals("SUCCESS")) {
                        JSONObject mResponse = jsonObj.getJSONObject("response");
                        // The mobile the user typed, not one from the reply, is stored as the RO
                        // mobile. GetDefaultLogs reads it back, so the log line below already
                        // carries it.
                        GlobalFunctions.setSharedPreferenceString(LoginActivity.this, GlobalVariables.SHARED_PREFERENCE_RO_MOBILE, mobile);
                        GlobalFunctions.setSharedPreferenceString(LoginActivity.this, GlobalVariables.SHARED_PREFERENCE_RO_ID, mResponse.getString("RO_ID"));
                        GlobalFunctions.setSharedPreferenceString(LoginActivity.this, GlobalVariables.SHARED_PREFERENCE_RO_ROLE, mResponse.getString("ROLE"));
                        GlobalFunctions.setSharedPreferenceString(LoginActivity.this, GlobalVariables.SHARED_PREFERENCE_RO_EVENT_ID, mResponse.getString("EVENT_ID"));
                        // SplashScreen skips the login only when this flag is set, so it must be
                        // written before that screen starts.
                        GlobalFunctions.setSharedPreferenceString(LoginActivity.this, GlobalVariables.SHARED_PREFERENCE_ARO_LOGGED, GlobalVariables.SHARED_PREFERENCE_VALUE_TRUE);
                        GlobalFunctions.appendLog(LoginActivity.this, GlobalFunctions.GetDefaultLogs(LoginActivity.this) + "LOGIN.SCR;SUCCESS");
                        // SplashScreen then picks setup or the main menu from the stored flags,
                        // and finish removes the login screen from the back stack.
                        startActivity(new Intent(LoginActivity.this, SplashScreen.class));
                        finish();
                    } else {
                        // For any status other than SUCCESS, the response field holds a text
                        // message, which is shown in a dialog.
                        GlobalFunctions.displayMessaage(LoginActivity.this, mPasswordView, jsonObj.getString("response"));
                    }
                } catch (Exception e) {
                    // A malformed reply or a missing key only prints the trace, and the user stays
                    // on the login screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailureFromServer(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, "Login_User");
    }
}
