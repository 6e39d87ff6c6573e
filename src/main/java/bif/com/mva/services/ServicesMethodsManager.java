/*
 * Sends string or object bodies through VolleyServices to the election server endpoints defined in
 * ServerConstants, and routes every outcome to a single ServerResponseInterface. Each public
 * method first stores the caller's interface in mUiCallBack and then calls the four-argument
 * postData with a fixed endpoint URL. The anonymous ResposeCallBack reads mUiCallBack only when a
 * result arrives. A success goes through parseResponse to OnSuccessFromServer, and both failure
 * forms go to OnFailureFromServer. OnError is never called from this class.
 */
package bif.com.mva.services;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;

/**
 * Master class for all the service calls on server, to get or post the data.
 */
public class ServicesMethodsManager
{

    /** The interface instance. */
    private ServerResponseInterface mUiCallBack;

    /**
     * Log tag for this class; the request methods can be given their own TAG argument, which is
     * passed on to VolleyServices.
     */
    public static final String  TAG                 = "ServicesMethodsMgr";
    static GlobalFunctions      globalFunctions     = new GlobalFunctions();
    static GlobalVariables      globalVariables     = new GlobalVariables();

    /**
     * Sets the callbacks.
     *
     * @param mCallBack the new callbacks
     */
    private void setCallbacks(ServerResponseInterface mCallBack)
    {
        // Every public call overwrites this field. As a result, replies to requests still pending
        // on the same instance reach whichever interface was set last.
        this.mUiCallBack = mCallBack;
    }


    /**
     * Post data.
     *
     * @param context the context
     * @param URL the url
     */
    private void postData(final Context context, Object body, String URL,String query,String TAG)
    {
        // The query is appended only when it is non-null and non-empty. For example, URL "X" with
        // query "a=1" becomes "X?a=1", and a null query leaves "X" unchanged.
        if (query!=null && !query.equalsIgnoreCase(""))
        URL=URL+"?"+query;
        // A new VolleyServices object is created for every request, so listeners and bodies are
        // never shared between calls.
        VolleyServices request = new VolleyServices(context);
        /**
         * Set the respective module listener, to get the call back.
         */
        request.setCallbacks(new VolleyServices.ResposeCallBack()
        {
            /**
             * On success.
             *
             * @param response the response
             */
            public void OnSuccess(String response)
            {
                parseResponse(context,response);
            }

            /**
             * On failure.
             *
             * @param cause the cause
             */
            public void OnFailure(int cause)
            {
                // An int cause is treated as a string resource ID and turned into text through the
                // Context before it is passed on.
                mUiCallBack.OnFailureFromServer(context.getString(cause));
            }
            /**
             * On failure.
             *
             * @param cause the cause
             */
            public void OnFailure(String cause)
            {
                mUiCallBack.OnFailureFromServer(cause);
            }
        });

        // The body must not be null, because toString is called on it directly.
        request.setBody(body.toString());
        request.makeJsonPostRequest(context, URL,query,TAG);
    }
    /**
     * This overload sends the string body as given and passes a null query, so the URL is used
     * exactly as the caller supplied it.
     */
    private void postData(final Context context, String mContent, String URL,String TAG)
    {

        VolleyServices request = new VolleyServices(context);
        /**
         * Set the respective module listener, to get the call back.
         */
        request.setCallbacks(new VolleyServices.ResposeCallBack()
        {
            /**
             * On success.
             *
             * @param response the response
             */
            public void OnSuccess(String response)
            {
                // Success is routed through parseResponse, the same as in the other overload, so
                // every caller sees the same callback path.
                parseResponse(context,response);
            }

            /**
             * On failure.
             *
             * @param cause the cause
             */
            public void OnFailure(int cause)
            {
                mUiCallBack.OnFailureFromServer(context.getString(cause));
            }
            /**
             * On failure.
             *
             * @param cause the cause
             */
            public void OnFailure(String cause)
            {
                mUiCallBack.OnFailureFromServer(cause);
            }
        });

        request.setBody(mContent);
        // This is the overload that all public methods in this class use.
        request.makeJsonPostRequest(context, URL, null, TAG);
    }

    /**
     * Unlike postData, this method does not add the query to the URL itself. It hands the query to
     * makeJsonGETRequest unchanged.
     */
    private void getData(@NonNull final Context context,@NonNull Object body,@NonNull String URL,@Nullable String query,@Nullable String TAG)
    {


        VolleyServices request = new VolleyServices(context);
        /**
         * Set the respective module listener, to get the call back.
         */
        request.setCallbacks(new VolleyServices.ResposeCallBack()
        {
            /**
             * On success.
             *
             * @param response the response
             */
            public void OnSuccess(String response)
            {
                // The raw response is logged before it is forwarded; this logging happens only on
                // the GET path.
                Log.d("Response",response.toString());
                parseResponse(context,response);
            }

            /**
             * On failure.
             *
             * @param cause the cause
             */
            public void OnFailure(int cause)
            {
                mUiCallBack.OnFailureFromServer(context.getString(cause));
            }
            /**
             * On failure.
             *
             * @param cause the cause
             */
            public void OnFailure(String cause)
            {
                mUiCallBack.OnFailureFromServer(cause);
            }
        });
        // As with postData, the body is converted with toString, so a null body throws before any
        // request is made.
        request.setBody(body.toString());
        request.makeJsonGETRequest(context, URL, query,TAG);

    }
    /**
     * Parses the response.
     *
     * @param resp the resp
     */
    private void parseResponse(Context context, String resp)
    {
        /** provide a call back. */
        mUiCallBack.OnSuccessFromServer(resp);
    }
    /**
     * The callback must be set before posting, because the listener reads mUiCallBack when the
     * reply arrives.
     */
    public void ArologinUser(Context context, String mData, ServerResponseInterface mCallInterface, String TAG)
    {
        setCallbacks(mCallInterface);
        postData(context,mData, ServerConstants.SERVER_CONSTANTS_ARO_LOGIN,TAG);
    }
    /**
     * Posts to the AroValidate endpoint, not to the state endpoint that GetState uses.
     */
    public void AroValidateState(Context context, String mData, ServerResponseInterface mCallInterface, String TAG)
    {
        setCallbacks(mCallInterface);
        postData(context,mData,ServerConstants.SERVER_CONSTANTS_ARO_VALIDATE,TAG);
    }
    /**
     * Each remaining method follows the same pattern as ArologinUser: store the callback, then
     * post mData to one fixed endpoint.
     */
    public void GetState(Context context, String mData, ServerResponseInterface mCallInterface, String TAG)
    {
        setCallbacks(mCallInterface);
        postData(context,mData, ServerConstants.SERVER_CONSTANTS_ARO_STATE,TAG);
    }
    public void GetDistrict(Context context, String mData, ServerResponseInterface mCallInterface, String TAG)
    {
        setCallbacks(mCallInterface);
        postData(context,mData,ServerConstants.SERVER_CONSTANTS_ARO_DISTRICT,TAG);
    }
    public void GetAssembly(Context context, String mData, ServerResponseInterface mCallInterface, String TAG)
    {
        setCallbacks(mCallInterface);
        postData(context,mData, ServerConstants.SERVER_CONSTANTS_ARO_ASSEMBLY,TAG);
    }
    public void GetDROOTP(Context context, String mData, ServerResponseInterface mCallInterface, String TAG)
    {
        setCallbacks(mCallInterface);
        postData(context,mData, ServerConstants.SERVER_CONSTANTS_DRO_OTP,TAG);
    }
    public void DROValidate(Context context, String mData, ServerResponseInterface mCallInterface, String TAG)
    {
        setCallbacks(mCallInterface);
        postData(context,mData, ServerConstants.SERVER_CONSTANTS_DRO_VALIDATE,TAG);
    }
    public void VoterData(Context context, String mData, ServerResponseInterface mCallInterface, String TAG)
    {
        setCallbacks(mCallInterface);
        postData(context,mData, ServerConstants.SERVER_CONSTANTS_VOTER_DATA,TAG);
    }
    public void NominationData(Context context, String mData, ServerResponseInterface mCallInterface, String TAG)
    {
        setCallbacks(mCallInterface);
        postData(context,mData, ServerConstants.SERVER_CONSTANTS_NOMINATION_DATA,TAG);
    }
    public void UpdateEVAStatus(Context context, String mData, ServerResponseInterface mCallInterface, String TAG)
    {
        setCallbacks(mCallInterface);
        postData(context,mData, ServerConstants.SERVER_CONSTANTS_EVA_STATUS,TAG);
    }
    public void EVARegister(Context context, String mData, ServerResponseInterface mCallInterface, String TAG)
    {
        setCallbacks(mCallInterface);
        postData(context,mData, ServerConstants.SERVER_CONSTANTS_EVA_REGISTER,TAG);
    }
    public void EVASMS(Context context, String mData, ServerResponseInterface mCallInterface, String TAG)
    {
        setCallbacks(mCallInterface);
        postData(context,mData, ServerConstants.SERVER_CONSTANTS_EVA_SMS,TAG);
    }
    public void ValidateVoting(Context context, String mData, ServerResponseInterface mCallInterface, String TAG)
    {
        setCallbacks(mCallInterface);
        postData(context,mData, ServerConstants.SERVER_CONSTANTS_VALIDATE_VOTING,TAG);
    }
    public void InitaiteVoting(Context context, String mData, ServerResponseInterface mCallInterface, String TAG)
    {
        setCallbacks(mCallInterface);
        postData(context,mData, ServerConstants.SERVER_CONSTANTS_INITIATE_VOTING,TAG);
    }
    public void FinalizeVoting(Context context, String mData, ServerResponseInterface mCallInterface, String TAG)
    {
        setCallbacks(mCallInterface);
        postData(context,mData, ServerConstants.SERVER_CONSTANTS_FINALIZE_VOTING,TAG);
    }
    /**
     * Posts to the Clearelectionsetup endpoint.
     */
    public void Reset(Context context, String mData, ServerResponseInterface mCallInterface, String TAG)
    {
        setCallbacks(mCallInterface);
        postData(context,mData, ServerConstants.SERVER_CONSTANTS_CLEAR_SETUP,TAG);
    }
}
