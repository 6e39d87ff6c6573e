/*
 * Drives a setup screen where the user picks a state, then a district, then checks assembly parts,
 * and submits the choice to the server. Tapping a text view sends a request for its list, and the
 * reply opens a picker dialog. Picking a district loads the assemblies into a checkable expandable
 * list. Submitting collects the checked parts, asks for confirmation, rewrites the local assembly
 * table in the background and then posts the selection, opening the OTP screen on success. Every
 * request is one JSON object wrapped in square brackets, UTF-8 encoded and URL-safe Base64
 * encoded. Every reply is Base64-decoded JSON whose "status" decides whether "response" holds data
 * or an error message.
 */
package bif.com.mva.setup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import bif.com.mva.AppController;
import bif.com.mva.R;
import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;
import bif.com.mva.model.KeyValuePairClass;
import bif.com.mva.model.SelectedAssembliesModel;
import bif.com.mva.model.SelectedAssembliesObject;
import bif.com.mva.services.ServerConstants;
import bif.com.mva.services.ServerResponseInterface;
import bif.com.mva.services.ServicesMethodsManager;
import bif.com.mva.setup.assembly.ExpListViewAdapterWithCheckbox;
import bif.com.mva.view.CustomDialogBoxWithListview;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will communicate with the web server and update the data of the
 * views.
 *
 */
public class MetadataActivity extends AppCompatActivity {

    /**
     * Static, so every instance of this activity shares these helpers; the click listeners, server
     * callbacks and background task all reach preferences, logging, messages and the progress
     * indicator through them.
     */
    static GlobalFunctions globalFunctions = new GlobalFunctions();
    static GlobalVariables globalVariables = new GlobalVariables();

    /**
     * mState and mDistrict open the pickers when tapped and then show the chosen names; mState is
     * also the anchor view passed to displayMessaage for every message on this screen.
     */
    TextView mState, mDistrict;
    /**
     * mSubmitMetaData is the button that runs the validation chain set up in onCreate.
     */
    Button mInitiateEva_Button, mSubmitMetaData;
    // VARIABLES STORING DATA
    String mStateCode = "", mDistrictCode = "";
    /**
     * Part IDs read from "PART_SELECTED" in the submit reply; StartDRO_OTPView turns them into the
     * JSON handed to the OTP screen, and a non-empty list is what lets the screen move on.
     */
    ArrayList<String> listSelectedAssemblies = new ArrayList<>();

    /**
     * One model per assembly that has at least one checked part, holding that assembly's ID and
     * the IDs of its checked parts; rebuilt by GetAllSelectedAssemblies and serialised into the
     * "ASSEMBLY" array of the submit request.
     */
    ArrayList<SelectedAssembliesModel> mSelectedAssemblyData = new ArrayList<>();

    /**
     * One object per checked part, carrying part and assembly IDs and names; the background task
     * writes this list to the database.
     */
    ArrayList<SelectedAssembliesObject> mSelectedAssemblyNames = new ArrayList<>();

    /**
     * Holds the encoded payload of the most recent request; each of the four request methods
     * overwrites it just before calling the service.
     */
    String mCompleteSyncString = "";
    ExpandableListView expListView;
    /**
     * Null until the first assembly list arrives; GetAllSelectedAssemblies checks for null so
     * submitting before then finds no checked parts.
     */
    ExpListViewAdapterWithCheckbox listAdapter;
    /**
     * Keyed by the assembly display name, so two assemblies with the same name share one entry and
     * the later part list replaces the earlier one.
     */
    HashMap<String, List<String>> listDataChild;
    /**
     * Group headers in display order; a group position in the list view is an index into this
     * list.
     */
    ArrayList<String> listDataHeader;

    /**
     * Parallel to listDataHeader: entry g is the assembly ID of group g.
     */
    ArrayList<String> mSelectedAssembliesIndex;
    /**
     * Entry g of each list holds the part IDs and part names of group g, indexed by child
     * position; for example, group 0 with IDs ["P1","P2"] and names ["Part A","Part B"] maps child
     * 1 to "P2" named "Part B".
     */
    ArrayList<List<String>> mSelectedAssemblyPartIndex, mSelectedAssemblyPartIndexNames;
    TextView mAssembly;

    /**
     * Binds the views and installs the three click listeners that start the state, district and
     * submit flows; no data is requested until the user taps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.setuplayout);
        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // CALL THE CODE TO SET CUSTOM ACTION BAR TO THIS PAGE
        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        // The custom action bar view exists only after setCustomView inflates it, so the header
        // lookup has to come after that call.
        TextView mheaderTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.header_text);

        mheaderTitle.setText(getApplicationContext().getString(R.string.elcetion_setup));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // TO
        // NOT
        // ALLOW
        // MOBILE
        // TO
        // SLEEP

        // BIND ELEMENTS OF VIEW
        mState = (TextView) findViewById(R.id.state_tv);
        mDistrict = (TextView) findViewById(R.id.district_tv);
        expListView = (ExpandableListView) findViewById(R.id.lvExp);


        mSubmitMetaData = (Button) findViewById(R.id.submit_button);

        // Writes a launch entry made of the default log prefix followed by "SETUP.SCR;LAUNCHED".
        globalFunctions.appendLog(MetadataActivity.this, globalFunctions.GetDefaultLogs(MetadataActivity.this) + "SETUP.SCR;LAUNCHED");
        // The state list is fetched fresh on every tap, and the district code is cleared first so
        // a district picked under an earlier state cannot pass the submit check until a district
        // is picked again.
        mState.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // INITIALISE EMPTY THESE VARIABLES

                mDistrictCode = "";
                SelectState();
            }
        });

        mDistrict.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // SelectDistrict sends STATE_CODE, so the district list cannot be asked for until
                // a state has been picked.
                if (mStateCode.isEmpty()) {
                    globalFunctions.displayMessaage(MetadataActivity.this, mState, getString(R.string.select_state));
                } else {
                    SelectDistrict();
                }

            }
        });


        mSubmitMetaData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                try {
                    // Runs before the checks so that mSelectedAssemblyData reflects the current
                    // checkboxes and the summary preference read below is current; the checks then
                    // demand a state, a district and at least one checked part, in that order,
                    // showing the first message that applies.
                    GetAllSelectedAssemblies();
                    if (mStateCode.isEmpty()) {
                        globalFunctions.displayMessaage(MetadataActivity.this, mState, getString(R.string.select_state));
                    } else if (mDistrictCode.isEmpty()) {
                        globalFunctions.displayMessaage(MetadataActivity.this, mState, getString(R.string.select_district));
                    } else if (mSelectedAssemblyData.size() > 0) {
                        // The confirmation text is the summary string GetAllSelectedAssemblies has
                        // just stored under this preference key.
                        ShowConfirmationOfAssemblies(MetadataActivity.this, globalFunctions.getSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_SELECTED_ASSEMBLIES));
                    } else {
                        globalFunctions.displayMessaage(MetadataActivity.this, mState, getString(R.string.select_assembly));
                    }

                } catch (Exception ex) {
                    // Any exception here is only printed, so the user gets no message and nothing
                    // is submitted.
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Submits the selected assemblies and requests the DRO details for the OTP step
     */
    public void StartSubmittingData() {
        // Shows the progress indicator, builds the submit payload, then calls GetDROOTP; each of
        // the three callbacks hides the indicator again.
        GlobalFunctions.showProgress(MetadataActivity.this, getString(R.string.loading)); // CALL
        // TO
        // INITIALISE
        // PROGRESS
        // BAR

        // SERVICE CALl
        try {
            // Carries the same identity fields as the other requests (device, version, mobile, RO
            // ID, role, event ID) plus both selected codes and the checked assemblies.
            JSONObject obj = new JSONObject();
            obj.put("DEVICE_ID", globalFunctions.getDevice(MetadataActivity.this));
            obj.put("V", ServerConstants.RESPONSE_HTTP_SERVER_VERSION);
            obj.put("MOBILE", globalFunctions.getSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_RO_MOBILE));
            obj.put("RO_ID", globalFunctions.getSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_RO_ID));
            obj.put("ROLE", globalFunctions.getSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_RO_ROLE));
            obj.put("EVENT_ID", globalFunctions.getSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_RO_EVENT_ID));
            obj.put("STATE_CODE", mStateCode);
            obj.put("DISTRICT_CODE", mDistrictCode);


            JSONArray mCompleteAssemblyObjectArray = new JSONArray();
            // Each checked assembly becomes an object such as
            // {"ID":"12","PART":[{"ID":"3"},{"ID":"7"}]}, with one PART entry per checked part in
            // child order.
            for (int i = 0; i < mSelectedAssemblyData.size(); i++) {
                JSONObject mSingleAssemblyObject = new JSONObject();
                JSONArray mPartsArray = new JSONArray();
                String mAssemblyID = mSelectedAssemblyData.get(i).getASSEMBLY_ID();

                for (int j = 0; j < mSelectedAssemblyData.get(i).getmPartArray().size(); j++) {
                    JSONObject mParts = new JSONObject();
                    mParts.put("ID", mSelectedAssemblyData.get(i).getmPartArray().get(j));
                    mPartsArray.put(mParts);
                }

                mSingleAssemblyObject.put("ID", mAssemblyID);
                mSingleAssemblyObject.put("PART", mPartsArray);
                mCompleteAssemblyObjectArray.put(mSingleAssemblyObject);
            }

            obj.put("ASSEMBLY", mCompleteAssemblyObjectArray);
            mCompleteSyncString = "";
            mCompleteSyncString = obj.toString();
            // The object is wrapped in square brackets so the server receives a one-element JSON
            // array, then encoded as UTF-8 and Base64 with the URL-safe alphabet.
            mCompleteSyncString = Base64.encodeToString(("[" + mCompleteSyncString + "]").getBytes("UTF-8"),
                    Base64.URL_SAFE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        // The final "Register_User" argument is passed the same way by all four request methods on
        // this screen.
        servicesMethodsManager.GetDROOTP(MetadataActivity.this, mCompleteSyncString, new ServerResponseInterface() {

            @Override
            public void OnSuccessFromServer(String data) {
                // GLOBAL METHOD TO HIDE PROGRESS
                globalFunctions.hideProgress();
                // RESPONSE FROM SERVER
                byte[] newAsciiBytes = Base64.decode(data, Base64.DEFAULT);
                // The reply text was Base64-decoded just above; the bytes are read back as UTF-8
                // before JSON parsing.
                String newStringData;

                try {
                    newStringData = new String(newAsciiBytes, "UTF-8");

                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(newStringData);
                        // Anything other than "SUCCESS" means "response" is an error message
                        // string, which is shown anchored to the state view.
                        if (jsonObj.getString("status").equals("SUCCESS")) {
                            JSONObject mResponse = jsonObj.getJSONObject("response");
                            // A successful reply must contain response.DRO with DRO_MOBILE and
                            // DRO_ID and response.PART_SELECTED; any missing key throws
                            // JSONException and lands in the error dialog below.
                            JSONObject mDRO_Object = mResponse.getJSONObject("DRO");

                            String mMobile = mDRO_Object.getString("DRO_MOBILE");
                            String mDROID = mDRO_Object.getString("DRO_ID");

                            // The DRO mobile number and ID are saved in shared preferences before
                            // the screen changes.
                            globalFunctions.setSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_DRO_MOBILE, mMobile);
                            globalFunctions.setSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_DRO_ID, mDROID);

                            // Each PART_SELECTED element is read as a string and appended to
                            // listSelectedAssemblies.
                            JSONArray mSuccessPartsArray = mResponse.getJSONArray("PART_SELECTED");
                            for (int i = 0; i < mSuccessPartsArray.length(); i++) {
                                listSelectedAssemblies.add(mSuccessPartsArray.getString(i));
                            }


                            // The OTP screen opens only when the server confirmed at least one
                            // part; an empty confirmation shows a fixed error dialog instead.
                            if (listSelectedAssemblies.size() > 0) {
                                StartDRO_OTPView();
                            } else {
                                ShowError("No Assembly selected.");
                            }
                        } else {
                            String mError = jsonObj.getString("response");
                            globalFunctions.displayMessaage(MetadataActivity.this, mState, mError);
                        }

                    } catch (JSONException e) {
                        // A reply that is not valid JSON, or that lacks an expected key, shows the
                        // error dialog with no message text.
                        ShowError("");
                        e.printStackTrace();
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

            }

            // Server failures and transport errors are handled the same way: hide the progress
            // indicator and toast the text supplied with the callback.
            @Override
            public void OnFailureFromServer(String data) {
                globalFunctions.hideProgress();
                Toast.makeText(MetadataActivity.this, data, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void OnError(String data) {
                globalFunctions.hideProgress();
                Toast.makeText(MetadataActivity.this, data, Toast.LENGTH_SHORT).show();

            }
        }, "Register_User");
    }

    /**
     * Passes the state code, district code and confirmed part IDs to DRO_OTP_Activity, the IDs as
     * a JSON string shaped like [{"ID":"3"},{"ID":"7"}].
     */
    public void StartDRO_OTPView() {
        // If a put fails, the exception is swallowed and the array keeps the parts added so far.
        JSONArray mPartsArray = new JSONArray();
        try {
            for (int j = 0; j < listSelectedAssemblies.size(); j++) {
                JSONObject mParts = new JSONObject();
                mParts.put("ID", listSelectedAssemblies.get(j));
                mPartsArray.put(mParts);
            }
        } catch (Exception e) {

        }

        Intent i = new Intent(MetadataActivity.this, DRO_OTP_Activity.class);
        i.putExtra("state", mStateCode);
        i.putExtra("district", mDistrictCode);
        i.putExtra("assembly", mPartsArray.toString());
        startActivity(i);
        // finish() closes this screen, so pressing back on the OTP screen does not return to
        // setup.
        finish();
    }

    /**
     * Shows a modal error alert whose only way out is the OK button.
     */
    public void ShowError(String mMessage) {
        // CREATE ALERT DIALOG
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MetadataActivity.this);

        // set the title of the Alert Dialog
        alertDialog.setTitle(getResources().getString(R.string.error));

        // set dialog message
        alertDialog.setCancelable(false);
        // With setCancelable(false), back presses and outside touches do not close the dialog.
        alertDialog.setMessage(mMessage);

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        // SHOW THE ALERT DIALOG
        alertDialog.show();
    }

    /**
     * Receives the data of State and updates the data
     **/
    public void SelectState() {
        // Requests the list of states; the payload carries only the identity fields, with no state
        // or district code.
        GlobalFunctions.showProgress(MetadataActivity.this, getString(R.string.loading)); // CALL
        // TO
        // INITIALISE
        // PROGRESS
        // BAR

        // SERVICE CALl
        try {
            JSONObject obj = new JSONObject();
            obj.put("DEVICE_ID", globalFunctions.getDevice(MetadataActivity.this));
            obj.put("V", ServerConstants.RESPONSE_HTTP_SERVER_VERSION);
            obj.put("MOBILE", globalFunctions.getSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_RO_MOBILE));
            obj.put("RO_ID", globalFunctions.getSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_RO_ID));
            obj.put("ROLE", globalFunctions.getSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_RO_ROLE));
            obj.put("EVENT_ID", globalFunctions.getSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_RO_EVENT_ID));
            mCompleteSyncString = "";
            mCompleteSyncString = obj.toString();
            mCompleteSyncString = Base64.encodeToString(("[" + mCompleteSyncString + "]").getBytes("UTF-8"),
                    Base64.URL_SAFE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        // On success the reply's "response" array feeds UpdateStates, which opens the picker.
        servicesMethodsManager.GetState(MetadataActivity.this, mCompleteSyncString, new ServerResponseInterface() {

            @Override
            public void OnSuccessFromServer(String data) {
                // GLOBAL METHOD TO HIDE PROGRESS
                globalFunctions.hideProgress();
                // RESPONSE FROM SERVER
                byte[] newAsciiBytes = Base64.decode(data, Base64.DEFAULT);
                String newStringData;

                try {
                    newStringData = new String(newAsciiBytes, "UTF-8");

                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(newStringData);
                        // A successful reply holds an array of objects with "ID" and "VALUE" keys.
                        if (jsonObj.getString("status").equals("SUCCESS")) {
                            JSONArray mStateList = jsonObj.getJSONArray("response");
                            UpdateStates(mStateList);
                        } else {
                            String mError = jsonObj.getString("response");
                            globalFunctions.displayMessaage(MetadataActivity.this, mState, mError);
                        }
                    } catch (JSONException e) {
                        // A parse failure is only printed, so no picker appears and the user sees
                        // no message.
                        e.printStackTrace();
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void OnFailureFromServer(String data) {
                globalFunctions.hideProgress();
                Toast.makeText(MetadataActivity.this, data, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void OnError(String data) {
                globalFunctions.hideProgress();
                Toast.makeText(MetadataActivity.this, data, Toast.LENGTH_SHORT).show();

            }
        }, "Register_User");
    }


    /**
     * Collects the checked assembly parts and stores their summary text
     **/
    public void GetAllSelectedAssemblies() {
        // Both lists are replaced on every call, so parts unchecked since the last submit do not
        // linger.
        mSelectedAssemblyData = new ArrayList<>();
        mSelectedAssemblyNames = new ArrayList<>();
        String mSelectedAssembliesAsString = "Selected Assembly Parts are:\n\n";
        // The null check on listAdapter lets this run before any assembly list is loaded; it then
        // finds no groups and stores only the summary heading.
        for (int mGroupPosition = 0; listAdapter != null && mGroupPosition < listAdapter.getGroupCount(); mGroupPosition++) {
            // Returns the child positions of the checked parts in this group; groups with none are
            // skipped entirely.
            List<Integer> mSlectedIndexList = listAdapter.getNumberOfCheckedListIndexInGroup(mGroupPosition);
            if (mSlectedIndexList.size() > 0) {
                // Group position indexes the parallel lists filled by UpdateAssembly, which is how
                // a row in the view maps back to an assembly ID and name.
                String mCurrentAssemblyIndex = mSelectedAssembliesIndex.get(mGroupPosition);
                String mCurrentAssemblyName = listDataHeader.get(mGroupPosition);
                SelectedAssembliesModel mObject = new SelectedAssembliesModel();
                mObject.setASSEMBLY_ID(mCurrentAssemblyIndex);
                ArrayList<String> mPartArray = new ArrayList<>();
                for (int i = 0; i < mSlectedIndexList.size(); i++) {
                    // Child position maps to a part ID; for example, checked positions [0,2] with
                    // part IDs ["P5","P6","P7"] give mPartArray ["P5","P7"].
                    String mSelectedAssemblyIndex = mSelectedAssemblyPartIndex.get(mGroupPosition).get(mSlectedIndexList.get(i));
                    mPartArray.add(mSelectedAssemblyIndex);

                    SelectedAssembliesObject mObjectSelectedAssembliesObject = new SelectedAssembliesObject();

                    mObjectSelectedAssembliesObject.setPART_ID(mSelectedAssemblyIndex);
                    // If the name lookup throws, that part gets no summary line and no database
                    // object, but its ID has already gone into mPartArray and is still submitted.
                    try {
                        String mSelectedAssemblyName = mSelectedAssemblyPartIndexNames.get(mGroupPosition).get(mSlectedIndexList.get(i));
                        mObjectSelectedAssembliesObject.setPART_NAME(mSelectedAssemblyName);
                        mObjectSelectedAssembliesObject.setASSEMBLY_ID(mCurrentAssemblyIndex);
                        mObjectSelectedAssembliesObject.setASSEMBLY_NAME(mCurrentAssemblyName);

                        mSelectedAssembliesAsString = mSelectedAssembliesAsString
                                + "\n" + mCurrentAssemblyName + " : " + mSelectedAssemblyName;
                        // Each part that is added here also appended a line to the summary string,
                        // such as "North : Part 1".
                        mSelectedAssemblyNames.add(mObjectSelectedAssembliesObject);
                    } catch (Exception ex) {

                    }
                }
                // The model is stored only for groups with at least one checked child, so every
                // entry of mSelectedAssemblyData has a non-empty part list.
                mObject.setmPartArray(mPartArray);
                mSelectedAssemblyData.add(mObject);
            }
        }

        // The summary is saved to preferences, and the submit listener reads it back as the
        // confirmation text.
        globalFunctions.setSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_SELECTED_ASSEMBLIES, mSelectedAssembliesAsString);
    }


    /**
     * Receives the data of district and updates the data
     **/
    public void SelectDistrict() {
        // Requests the districts of the selected state; the payload adds STATE_CODE to the
        // identity fields.
        GlobalFunctions.showProgress(MetadataActivity.this, getString(R.string.loading)); // CALL
        // TO
        // INITIALISE
        // PROGRESS
        // BAR

        // SERVICE CALl
        try {
            JSONObject obj = new JSONObject();
            obj.put("DEVICE_ID", globalFunctions.getDevice(MetadataActivity.this));
            obj.put("V", ServerConstants.RESPONSE_HTTP_SERVER_VERSION);
            obj.put("MOBILE", globalFunctions.getSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_RO_MOBILE));
            obj.put("RO_ID", globalFunctions.getSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_RO_ID));
            obj.put("ROLE", globalFunctions.getSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_RO_ROLE));
            obj.put("EVENT_ID", globalFunctions.getSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_RO_EVENT_ID));
            obj.put("STATE_CODE", mStateCode);

            mCompleteSyncString = "";
            mCompleteSyncString = obj.toString();
            mCompleteSyncString = Base64.encodeToString(("[" + mCompleteSyncString + "]").getBytes("UTF-8"),
                    Base64.URL_SAFE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        // On success the "response" array goes to UpdateDsirtcit, which opens the district picker.
        servicesMethodsManager.GetDistrict(MetadataActivity.this, mCompleteSyncString, new ServerResponseInterface() {

            @Override
            public void OnSuccessFromServer(String data) {
                // GLOBAL METHOD TO HIDE PROGRESS
                globalFunctions.hideProgress();
                // RESPONSE FROM SERVER
                byte[] newAsciiBytes = Base64.decode(data, Base64.DEFAULT);
                String newStringData;

                try {
                    newStringData = new String(newAsciiBytes, "UTF-8");

                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(newStringData);
                        if (jsonObj.getString("status").equals("SUCCESS")) {
                            JSONArray mDistrictist = jsonObj.getJSONArray("response");
                            UpdateDsirtcit(mDistrictist);
                        } else {
                            String mError = jsonObj.getString("response");
                            globalFunctions.displayMessaage(MetadataActivity.this, mState, mError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void OnFailureFromServer(String data) {
                globalFunctions.hideProgress();
                Toast.makeText(MetadataActivity.this, data, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void OnError(String data) {
                globalFunctions.hideProgress();
                Toast.makeText(MetadataActivity.this, data, Toast.LENGTH_SHORT).show();

            }
        }, "Register_User");
    }


    /**
     * Receives the data of assembly and updates the data
     **/
    public void SelectAssembly() {
        // Requests assemblies and their parts for the selected state and district; it runs
        // automatically right after a district is picked.
        GlobalFunctions.showProgress(MetadataActivity.this, getString(R.string.loading)); // CALL
        // TO
        // INITIALISE
        // PROGRESS
        // BAR

        // SERVICE CALl
        try {
            JSONObject obj = new JSONObject();
            obj.put("DEVICE_ID", globalFunctions.getDevice(MetadataActivity.this));
            obj.put("V", ServerConstants.RESPONSE_HTTP_SERVER_VERSION);
            obj.put("MOBILE", globalFunctions.getSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_RO_MOBILE));
            obj.put("RO_ID", globalFunctions.getSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_RO_ID));
            obj.put("ROLE", globalFunctions.getSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_RO_ROLE));
            obj.put("EVENT_ID", globalFunctions.getSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_RO_EVENT_ID));
            obj.put("STATE_CODE", mStateCode);
            obj.put("DISTRICT_CODE", mDistrictCode);

            mCompleteSyncString = "";
            mCompleteSyncString = obj.toString();
            mCompleteSyncString = Base64.encodeToString(("[" + mCompleteSyncString + "]").getBytes("UTF-8"),
                    Base64.URL_SAFE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        // On success the "response" array goes to UpdateAssembly, which rebuilds the checkable
        // list.
        servicesMethodsManager.GetAssembly(MetadataActivity.this, mCompleteSyncString, new ServerResponseInterface() {

            @Override
            public void OnSuccessFromServer(String data) {
                // GLOBAL METHOD TO HIDE PROGRESS
                globalFunctions.hideProgress();
                // RESPONSE FROM SERVER
                byte[] newAsciiBytes = Base64.decode(data, Base64.DEFAULT);
                String newStringData;

                try {
                    newStringData = new String(newAsciiBytes, "UTF-8");

                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(newStringData);
                        if (jsonObj.getString("status").equals("SUCCESS")) {
                            // Each element is expected to hold an "ASSEMBLY" object with "ID",
                            // "VALUE" and a "PART" array of ID/VALUE objects.
                            JSONArray mAssembly = jsonObj.getJSONArray("response");
                            UpdateAssembly(mAssembly);
                        } else {
                            String mError = jsonObj.getString("response");
                            globalFunctions.displayMessaage(MetadataActivity.this, mState, mError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void OnFailureFromServer(String data) {
                globalFunctions.hideProgress();
                Toast.makeText(MetadataActivity.this, data, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void OnError(String data) {
                globalFunctions.hideProgress();
                Toast.makeText(MetadataActivity.this, data, Toast.LENGTH_SHORT).show();

            }
        }, "Register_User");
    }


    /**
     * Updates the data of State in dialog box
     *
     * @param mStateList
     **/
    public void UpdateStates(JSONArray mStateList) {
        // An empty array opens no dialog, so tapping the state view silently does nothing.
        if (mStateList.length() > 0) {
            ArrayList<KeyValuePairClass> mStateArray = new ArrayList<KeyValuePairClass>();

            try {
                for (int i = 0; i < mStateList.length(); i++) {
                    // A malformed entry stops the loop in the catch below, and the picker then
                    // shows only the states parsed before it.
                    JSONObject mCurrentObject = mStateList.getJSONObject(i);

                    KeyValuePairClass mState = new KeyValuePairClass();
                    mState.setKey(mCurrentObject.getString("ID"));
                    mState.setValue(mCurrentObject.getString("VALUE"));
                    mStateArray.add(mState);
                }
            } catch (Exception ex) {

            }

            // Passes 1 so the picker callback stores a state selection.
            CallForCustomDialogClass(mStateArray, 1);
        }
    }

    /**
     * Updates the data of District in dialog box
     *
     * @param mDistrictList
     **/
    public void UpdateDsirtcit(JSONArray mDistrictList) {
        // Same parsing as UpdateStates, but the result is passed with id 2 so the picker callback
        // records a district; an empty array opens no dialog.
        if (mDistrictList.length() > 0) {
            ArrayList<KeyValuePairClass> mStateArray = new ArrayList<KeyValuePairClass>();

            try {
                for (int i = 0; i < mDistrictList.length(); i++) {
                    JSONObject mCurrentObject = mDistrictList.getJSONObject(i);

                    KeyValuePairClass mState = new KeyValuePairClass();
                    mState.setKey(mCurrentObject.getString("ID"));
                    mState.setValue(mCurrentObject.getString("VALUE"));
                    mStateArray.add(mState);
                }
            } catch (Exception ex) {

            }

            // Passes 2 so the picker callback stores the district and then loads assemblies.
            CallForCustomDialogClass(mStateArray, 2);
        }

    }

    /**
     * Updates the data of Assembly in the expandable list
     *
     * @param mAssemblyList
     **/
    public void UpdateAssembly(JSONArray mAssemblyList) {
        // All parallel lists are reset first, so a new district replaces the previous groups and
        // their checked state.
        listDataHeader = new ArrayList<String>();

        listDataChild = new HashMap<>();
        mSelectedAssemblyPartIndex = new ArrayList<>();
        mSelectedAssemblyPartIndexNames = new ArrayList<>();
        mSelectedAssembliesIndex = new ArrayList<>();
        // With an empty array the lists stay empty and the adapter below shows no groups.
        if (mAssemblyList.length() > 0) {
            ArrayList<KeyValuePairClass> mAssemblyArray = new ArrayList<>();

            try {
                for (int i = 0; i < mAssemblyList.length(); i++) {
                    JSONObject mCurrentObject = mAssemblyList.getJSONObject(i);
                    JSONObject mAssemblyObject = mCurrentObject.getJSONObject("ASSEMBLY");
                    JSONArray mPartsArray = mAssemblyObject.getJSONArray("PART");
                    // Assemblies with no parts are skipped, so group positions need not match
                    // server indices; for example, A with 2 parts, B with 0 and C with 1 become
                    // groups A at 0 and C at 1.
                    if (mPartsArray.length() > 0) {
                        listDataHeader.add(mAssemblyObject.getString("VALUE"));
                        mSelectedAssembliesIndex.add(mAssemblyObject.getString("ID"));
                        List<String> mPartsData = new ArrayList<>();
                        List<String> mPartsIndex = new ArrayList<>();
                        for (int j = 0; j < mPartsArray.length(); j++) {
                            JSONObject mPartsObject = mPartsArray.getJSONObject(j);
                            mPartsData.add(mPartsObject.getString("VALUE"));
                            mPartsIndex.add(mPartsObject.getString("ID"));

                        }
                        // The same mPartsData list is used for both the displayed children and the
                        // part names, so both stay in the same order as the part IDs.
                        listDataChild.put(mAssemblyObject.getString("VALUE"), mPartsData);
                        mSelectedAssemblyPartIndex.add(mPartsIndex);
                        mSelectedAssemblyPartIndexNames.add(mPartsData);

                    }
                }
            } catch (Exception e) {

            }


        }
        // The adapter is rebuilt even after a parse exception or for an empty list, so it shows
        // whatever groups were read, the same as the parallel lists.
        listAdapter = new ExpListViewAdapterWithCheckbox(MetadataActivity.this, listDataHeader, listDataChild);
        // A new adapter starts with nothing checked, so earlier selections are not carried over.
        expListView.setAdapter(listAdapter);


    }

    /**
     * To call for dialog box screen
     **/
    private void CallForCustomDialogClass(ArrayList<KeyValuePairClass> table, final int id) {
        // Shows a list picker over the key/value pairs; id tells the callback whether a state (1)
        // or a district (2) was being chosen.
        CustomDialogBoxWithListview dialog = new CustomDialogBoxWithListview(getLayoutInflater(), getApplicationContext(),
                MetadataActivity.this, table);
        dialog.show();

        // The result listener is attached right after show(); the callback receives the chosen
        // display text and its key.
        dialog.setDialogResult(new CustomDialogBoxWithListview.DialogResult() {

            @Override
            public void finish(String SelectedResult, String selectedKey) {
                switch (id) {
                    case 1:
                        mState.setText(SelectedResult);
                        // The key, not the displayed text, becomes the code sent in later
                        // requests, and it is also saved to preferences.
                        mStateCode = selectedKey;
                        globalFunctions.setSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_STATE_CODE, mStateCode);
                        break;
                    case 2:
                        mDistrict.setText(SelectedResult);
                        mDistrictCode = selectedKey;
                        // The district name and code are both saved to preferences, and the
                        // assembly list is requested at once.
                        globalFunctions.setSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_DISRTICT_NAME, SelectedResult);
                        globalFunctions.setSharedPreferenceString(MetadataActivity.this, globalVariables.SHARED_PREFERENCE_DISRTICT_CODE, mDistrictCode);
                        SelectAssembly();

                        break;
                    // Any other id leaves the fields unchanged.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows a full-screen confirmation dialog with the summary text; OK saves and submits, Cancel
     * only closes the dialog and keeps the checkboxes as they are.
     */
    public void ShowConfirmationOfAssemblies(Context context, String msg) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // MATCH_PARENT in both directions makes the dialog window fill the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.generic_pop_ok);

        Button buttonok = (Button) dialog.findViewById(R.id.pop_up_confirm);
        buttonok.setText(context.getResources().getString(R.string.ok));

        Button buttoncancel = (Button) dialog.findViewById(R.id.pop_up_cancel);
        // The cancel button is made visible explicitly so that this confirmation offers both
        // choices.
        buttoncancel.setVisibility(View.VISIBLE);

        TextView popup_text = (TextView) dialog.findViewById(R.id.popup_text);
        popup_text.setText(msg);

        // The dialog is dismissed before the save starts, so the user cannot tap OK a second time
        // while the task runs.
        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UpdateToDatBaseSelectedAssemblies();
            }
        });
        // Cancel leaves all selection state untouched, so the user can change checks and submit
        // again.
        buttoncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Background task to store data
     **/

    public void UpdateToDatBaseSelectedAssemblies() {
        // An AsyncTask can be executed only once, so a new task is created for each confirmation.
        InsertAsssemblies_Task mTask = new InsertAsssemblies_Task();
        mTask.execute();
    }

    /**
     * Non-static inner class, so it reads mSelectedAssemblyNames of the activity and calls its
     * StartSubmittingData when finished.
     */
    public class InsertAsssemblies_Task extends AsyncTask<Void, Void, Boolean> {

        /**
         * Runs on a background thread: it deletes every row of TBL_ASSEMBLY_NAMES and then inserts
         * the current selection, so the table holds only this submission's parts.
         */
        @Override
        protected Boolean doInBackground(Void... params) {

            // DELETE THE EXISTING DATA
            AppController.getInstance().mElectionDatabaseAccess.deleteTableValues("TBL_ASSEMBLY_NAMES");
            AppController.getInstance().mElectionDatabaseAccess.InsertAssemblies(mSelectedAssemblyNames);
            // Always returns true, and onPostExecute does not read the result.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean status) {

            // onPostExecute runs on the main thread after the database write, so the network
            // submission and its progress indicator start only once the local table is updated.
            StartSubmittingData();

        }
    }
}
