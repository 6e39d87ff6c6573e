/*
 * Collects the request code, server settings and endpoint names that the service classes use. It
 * also issues a per-installation ID. The full endpoint URLs are built once, when the class loads,
 * by joining the base server URL with each script name. A second group holds bare script names
 * that callers must prefix themselves. GetDeviceID keeps its ID both in a private
 * SharedPreferences file and in a static field, so the ID stays the same across calls and across
 * app restarts.
 */
package bif.com.mva.services;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ServerConstants
{
    /**
     * Request code for a permission request; a result handler has to compare against this same
     * value to recognise the reply.
     */
    public static final int PERMISSIONS_REQUEST_PRIMARY = 153;
    public static final String PICTURE_BUCKET = "with.iyc.new/";
    // The system property "mva.server.url" points the app at another election server.
    public static String RESPONSE_HTTP_SERVER_URL_NEW = System.getProperty("mva.server.url", "https://203.0.113.10/service/iyc/api/v1.0/evm/");
    /**
     * These server settings are mutable statics rather than final, so any code can reassign them
     * at run time.
     */
    public static String RESPONSE_HTTP_SERVER_VERSION = "3.0";
    public static String RESPONSE_HTTP_SERVER_CHANNEL = "M";
    public static String RESPONSE_HTTP_SERVER_ORG = "IYC";
    public static String RESPONSE_HTTP_SERVER_AM = "AM";
    public static String RESPONSE_HTTP_SERVER_PM = "PM";

    /**
     * A bare script name with no base URL in front of it, unlike the prefixed endpoints below.
     */
    public static String SERVER_CONSTANTS_GET_TOKEN = "gt.php";

    /**
     * Each endpoint string is built during static initialisation. For example, a base of "B/"
     * gives "B/AroLogin.php". Reassigning RESPONSE_HTTP_SERVER_URL_NEW afterwards does not update
     * these values.
     */
    public static String SERVER_CONSTANTS_ARO_LOGIN = RESPONSE_HTTP_SERVER_URL_NEW + "AroLogin.php";
    public static String SERVER_CONSTANTS_ARO_VALIDATE = RESPONSE_HTTP_SERVER_URL_NEW + "AroValidate.php";
    public static String SERVER_CONSTANTS_ARO_STATE = RESPONSE_HTTP_SERVER_URL_NEW + "AroValidateState.php";
    public static String SERVER_CONSTANTS_ARO_DISTRICT = RESPONSE_HTTP_SERVER_URL_NEW + "AroValidateDistrict.php";
    public static String SERVER_CONSTANTS_ARO_ASSEMBLY = RESPONSE_HTTP_SERVER_URL_NEW + "AroValidateAssembly.php";
    public static String SERVER_CONSTANTS_DRO_OTP = RESPONSE_HTTP_SERVER_URL_NEW + "DroOTP.php";
    public static String SERVER_CONSTANTS_DRO_VALIDATE = RESPONSE_HTTP_SERVER_URL_NEW + "DroValidate.php";
    public static String SERVER_CONSTANTS_VOTER_DATA = RESPONSE_HTTP_SERVER_URL_NEW + "Voterdata.php";
    public static String SERVER_CONSTANTS_NOMINATION_DATA = RESPONSE_HTTP_SERVER_URL_NEW + "Nominationdata.php";
    public static String SERVER_CONSTANTS_CLEAR_SETUP = RESPONSE_HTTP_SERVER_URL_NEW + "Clearelectionsetup.php";
    public static String SERVER_CONSTANTS_EVA_STATUS = RESPONSE_HTTP_SERVER_URL_NEW + "Evastatus.php";
    public static String SERVER_CONSTANTS_EVA_REGISTER = RESPONSE_HTTP_SERVER_URL_NEW + "Evaregister.php";
    public static String SERVER_CONSTANTS_EVA_SMS = RESPONSE_HTTP_SERVER_URL_NEW + "Evasms.php";
    public static String SERVER_CONSTANTS_VALIDATE_VOTING = RESPONSE_HTTP_SERVER_URL_NEW + "validatevoting.php";
    public static String SERVER_CONSTANTS_INITIATE_VOTING = RESPONSE_HTTP_SERVER_URL_NEW + "Initiatevoting.php";
    public static String SERVER_CONSTANTS_FINALIZE_VOTING = RESPONSE_HTTP_SERVER_URL_NEW + "finalizevoting.php";

    /**
     * These names are relative too, so a caller must add a base URL before using them.
     */
    public static String SERVER_CONSTANTS_CREATE_BATCH = "AggrCreateBatch.php";
    public static String SERVER_CONSTANTS_CREATE_SYNC = "sync.php";
    public static String SERVER_CONSTANTS_CREATE_PAYMENT_INITIATE = "payment_initiate.php";
    public static String SERVER_CONSTANTS_PAYMENT_ACCEPT = "payment_accept.php";
    public static String SERVER_CONSTANTS_AGGR_DOWNLOAD_BATCH = "AggrDownloadBatches.php";
    public static String SERVER_CONSTANTS_AGGR_DOWNLOAD_MEMBERS = "AggrDownloadMembers.php";

    /**
     * The same string serves as both the preferences file name and the key inside that file.
     */
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    /**
     * In-memory cache of the ID. While it is null, the next GetDeviceID call reads from
     * preferences.
     */
    private static String uniqueID = null;


  /**
   * Returns an ID for this installation: a random UUID generated on first use,
   * persisted to SharedPreferences and cached in memory afterwards.
   *
   * @return the stored installation UUID.
   */
  public synchronized static String GetDeviceID(Context context)
  {
    // Preferences are read only on the first call in each process; after that, the cached value is
    // returned. Because the method is synchronized, two threads cannot each create a different ID.
    if (uniqueID == null)
    {
      SharedPreferences sharedPrefs = context.getSharedPreferences(
          PREF_UNIQUE_ID, Context.MODE_PRIVATE);
      // Returns null when no ID has been stored yet, as on a fresh install.
      uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
      if (uniqueID == null) {
        // A random UUID is created only when none is stored. After that it is written out and
        // reused.
        uniqueID = UUID.randomUUID().toString();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(PREF_UNIQUE_ID, uniqueID);
        // commit writes synchronously, so the ID is persisted before this method returns.
        editor.commit();
      }
    }
    return uniqueID;
  }

}
