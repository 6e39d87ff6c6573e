/*
 * Gathers application-wide constants in one class read through static access: request codes for
 * activity results and permission prompts, enums whose toString returns a short text instead of
 * the constant name, HTTP header names and values, SharedPreferences keys, server response codes,
 * date and time patterns, menu item ids and ballot codes. Only USER_TYPE.toInt holds logic; it
 * logs and compares strings. Many fields lack final, so any class can reassign them as shared
 * state. The one static SimpleDateFormat keeps mutable parse state and must not be used from two
 * threads at once. The ballot fields are instance fields and need an object of this class.
 */
package bif.com.mva.global;

import android.util.Log;

import java.text.SimpleDateFormat;

/**
 * It's is contains global variable to access within application
 */
public class GlobalVariables {

	// Server
	public static final int LIST_REQUEST_SIZE = 10;
	public static final int ANIMATION_SCROLL_DURATION = 400;

	// Request Codes
	public static final int REQUEST_FOR_CAMERA = 222;
	public static final int REQUEST_FOR_SELECTFILE = 223;
	public static final int REQUEST_FOR_LOGIN = 101;
	public static final int REQUEST_FOR_GOOGLE = 224;
	public static final int REQUEST_FOR_PAYMENT = 225;

	public static final int REQUEST_FOR_FILTER_INNER = 226;
	public static final int REQUEST_FOR_FILTER_MAIN = 227;

	public static final int PERMISSIONS_REQUEST_CAMERA = 151;
	public static final int PERMISSIONS_REQUEST_CALENDER = 152;
	public static final int PERMISSIONS_REQUEST_PRIMARY = 153;

	public static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 222;

	public static final int REQUEST_PREDICTION_CODE = 224;
	public static final int REQUEST_LOCATION_CODE = 225;
	public static final int REQUEST_GPS_ENABLED = 226;

	public static final int PLACE_PICKER_REQUEST = 223;

	public static final int REQUEST_COLOR_CODE = 227;

	// Server Status
	public static final int PERMISSIONS_NOT_FOUND = 404;

	// Enum
	public enum LANGUAGE {
		/**
		 * toString yields the language code, so concatenating ARABIC gives "ar", not "ARABIC".
		 */
		ARABIC("ar"), ENGLISH("en");

		private final String text;

		LANGUAGE(final String text) {
			this.text = text;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			return text;
		}
	}

	public enum CART {
		/**
		 * Cart bounds with a floor of 1, unlike QUANTITY below whose floor is 0; toString returns
		 * the number as text, e.g. MAXIMUM_QUANTITY gives "99".
		 */
		MINIMUM_QUANTITY(1), MAXIMUM_QUANTITY(99);

		private final int value;

		CART(final int value) {
			this.value = value;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			return value + "";
		}

		/**
		 * Returns the stored number, e.g. 99 for MAXIMUM_QUANTITY, with no need to parse the
		 * toString text.
		 */
		public int toInt() {
			return value;
		}
	}

	public enum QUANTITY {
		/**
		 * Same shape as CART but the minimum is 0, so code that must accept a zero quantity reads
		 * these bounds.
		 */
		MINIMUM_QUANTITY(0), MAXIMUM_QUANTITY(99);

		private final int value;

		QUANTITY(final int value) {
			this.value = value;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			return value + "";
		}

		public int toInt() {
			return value;
		}
	}

	public enum USER_TYPE {
		/**
		 * toString yields the lowercase text, e.g. VENDOR prints "vendor".
		 */
		NONE("none"), USER("user"), VENDOR("vendor");
		private final String text;

		USER_TYPE(final String text) {
			this.text = text;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			return text;
		}

		/**
		 * Logs the text under tag "Enum", then maps only USER to 1; for VENDOR, "vendor" fails the
		 * equals test and 2 is returned, and NONE also gives 2, so the result cannot tell NONE
		 * from VENDOR.
		 */
		public int toInt() {
			Log.d("Enum", text);
			if (text.equals(USER.toString())) {
				return 1;
			} else {
				return 2;
			}
		}

	}

	public enum PROVIDERS {
		/**
		 * toString yields the lowercase provider text, e.g. GOOGLE prints "google".
		 */
		ADMIN("admin"), FACEBOOK("facebook"), GOOGLE("google");
		private final String text;

		PROVIDERS(final String text) {
			this.text = text;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			return text;
		}

	}

	public enum WEBVIEW_TYPE {
		/**
		 * toString yields the page key, e.g. TERMS prints "terms".
		 */
		ABOUT_US("about_us"), TERMS("terms"), PRIVACY("privacy");
		private final String text;

		WEBVIEW_TYPE(final String text) {
			this.text = text;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			return text;
		}

	}

	// region Socket Parameters
	public static final int SOCKET_TIMEOUT_MS = 120000;
	public static final String AUTHORIZATION = "Authentication";
	public static final String CONTENT_TYPE = "Content-Type";
	/**
	 * JSON body type with an explicit UTF-8 charset, paired with the CONTENT_TYPE header name
	 * above.
	 */
	public static final String CONTENT_TYPE_VALUE = "application/json; charset=UTF-8";
	public static final String ACCEPT_LANGUAGE = "Accept-Language";

	public static final int OTP_LENGTH = 4;

	// endregion

	// shared preference values
	public static String SHARED_PREFERENCE_VALUE_TRUE = "true";
	/**
	 * Boolean flags written with these values are text, so reads compare the strings "true" and
	 * "false".
	 */
	public static String SHARED_PREFERENCE_VALUE_FALSE = "false";
	/**
	 * These keys are not final, so they are not compile-time constants and cannot serve as switch
	 * case labels.
	 */
	public static String SHARED_PREFERENCE_KEY = "Iyc_Elections_key";
	public static String SHARED_PREFERENCE_ARO_MOBILE = "ARO_MOBILE";
	public static String SHARED_PREFERENCE_ARO_PASSWORD = "ARO_PASSWORD";
	public static String SHARED_PREFERENCE_ARO_OTP = "ARO_OTP";
	public static String SHARED_PREFERENCE_JWT = "jwt";
	public static String SHARED_PREFERENCE_RO_MOBILE = "RO_MOBILE";
	public static String SHARED_PREFERENCE_DRO_MOBILE = "DRO_MOBILE";
	public static String SHARED_PREFERENCE_DRO_ID = "DRO_ID";
	public static String SHARED_PREFERENCE_BUCKET = "bucket";
	public static String SHARED_PREFERENCE_BALLOT_ID = "ballot_id";
	public static String SHARED_PREFERENCE_PARTS = "parts_id";
	public static String SHARED_PREFERENCE_ARO_PIN = "aro_pin";
	public static String SHARED_PREFERENCE_DISRTICT_NAME = "district_name";
	public static String SHARED_PREFERENCE_DISRTICT_CODE = "district_code";
	public static String SHARED_PREFERENCE_STATE_CODE = "state_code";
	public static String SHARED_PREFERENCE_SELECTED_ASSEMBLIES = "selected_assemblies";
	public static String SHARED_PREFERENCE_SETUP = "SETUP";
	public static String SHARED_PREFERENCE_CERTIFY = "CERTIFY";
	public static String SHARED_PREFERENCE_INITIATE = "INITIATE";
	public static String SHARED_PREFERENCE_RO_ID = "RO_ID";
	public static String SHARED_PREFERENCE_RO_EVENT_ID = "EVENT_ID";
	public static String SHARED_PREFERENCE_RO_ROLE = "ROLE";
	public static String SHARED_PREFERENCE_HIGH = "13355555";
	public static String SHARED_PREFERENCE_ARO_LOGGED = "ARO_LOGGEDIN";
	public static String SHARED_PREFERENCE_LOGFILE="LOGFILE";
	public static String SHARED_PREFERENCE_LATITUDE="LATITUDE";
	public static String SHARED_PREFERENCE_LONGITUDE="LONGITUDE";
	public static String SHARED_PREFERENCE_USER_TYPE = "SharedPreferenceUserType";
	public static String SHARED_BID_CHECKER_TIMESTAMP="SharedPreferenceBidCheckerTimestamp";

	// region Constants values
	public static final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");

	/**
	 * Most response codes are Strings compared with equals against the status text.
	 */
	public static String RESPONSE_HTTP_SUCCESS = "3";
	public static String RESPONSE_HTTP_NO_RECORDS_FOUND = "404";
	public static String RESPONSE_HTTP_BAD_REQUEST = "2";
	public static String RESPONSE_HTTP_SESSION_EXPIRED = "401";
	public static String RESPONSE_HTTP_METHOD_NOT_ALLOWED = "405";
	/**
	 * These two are ints; calling equals on a status String with one of them compiles but always
	 * returns false, because the int boxes to an Integer.
	 */
	public static int RESPONSE_HTTP_METHOD_FORBIDDEN = 403;
	public static int RESPONSE_HTTP_METHOD_SESSION_EXPIRED = 504;
	public static String RESPONSE_HTTP_RECORD_EXIST = "409";
	public static String RESPONSE_HTTP_BAD_REQUEST_5 = "5";

	/**
	 * The same zero held as text and as int, so both string and numeric checks have a constant.
	 */
	public static String MIN_REQURIED_QUANTITY = "0";
	public static int MIN_REQURIED_QUANTITY_INT = 0;

	public static String HTTPXAUTH = "HTTPXAUTH";

	/**
	 * DATE_FORMAT uses slashes while the static dateFormatter uses dashes; MMMM in the next
	 * pattern prints the full month name in the default locale.
	 */
	public static String DATE_FORMAT = "dd/MM/yyyy";
	public static String DATE_FORMAT_MONTH = "MMMM dd, yyyy";
	/**
	 * hh is the 1 to 12 hour, paired with the AM/PM marker a; the patterns below use HH, which
	 * runs 0 to 23.
	 */
	public static String TIME_FORMAT = "hh:mm a";
	/**
	 * Fixed-width digit stamps: yyyyMMddHH gives 10 digits, yyyyMMdd gives 8 and HHmm gives 4; the
	 * pattern does not set a time zone, so a formatter uses the default zone unless one is set on
	 * it.
	 */
	public static String ENCRYPTION_TIME_FORMAT_UTC = "yyyyMMddHH";
	public static String AUTHENTICATION_DATE_FORMAT = "yyyyMMdd";
	public static String AUTHENTICATION_TIME_FORMAT = "HHmm";

	public static String SHARED_PREFERENCE_UDID = "SharedPreferenceUDID";
	public static String SHARED_PREFERENCE_SELECTED_LANGUAGE = "SharedPreferenceSelectedLanguage";
	public static String SHARED_PREFERENCE_BANNER = "SharedPreferenceBanner";
	public static String SHARED_PREFERENCE_CATEGORIES = "SharedPreferenceCategories";
	public static String SHARED_PREFERENCE_GCM_TOKEN = "SharedPreferenceGCMTOKEN";
	public static String SHARED_PREFERENCE_CART_COUNT = "SharedPreferenceCartCount";
	public static String SHARED_PREFERENCE_NOTIFICATION_COUNT = "SharedPreferenceNotificationCount";
	public static String SHARED_PREFERENCE_TOKEN = "SharedPreferenceToken";
	public static String SHARED_PREFERENCE_GUID = "SharedPreferenceGUID";
	public static String SHARED_PREFERENCE_COOKIE = "SharedPreferenceCOOKIE";

	// region User menu
	public static int TYPE_HOME_MENU = 1;
	/**
	 * The vendor menu below reuses 1 to 6 for other items, e.g. 2 is TYPE_QUOTATION here but
	 * TYPE_VENDOR_ORDER there, so an id only has meaning together with the user type.
	 */
	public static int TYPE_QUOTATION = 2;
	public static int TYPE_ORDER = 3;
	public static int TYPE_NOTIFICATION = 4;
	public static int TYPE_PROFILE = 5;
	public static int TYPE_SHARE = 6;
	public static int TYPE_RATE = 7;
	// endregion

	// region Vendor menu
	public static int TYPE_VENDOR_HOME_MENU = 1;
	public static int TYPE_VENDOR_ORDER = 2;
	public static int TYPE_VENDOR_NOTIFICATION = 3;
	public static int TYPE_VENDOR_PROFILE = 4;
	public static int TYPE_VENDOR_SHARE = 5;
	public static int TYPE_VENDOR_RATE = 6;
	// endregion

	// Profile picture storage
	public static String PROFILE_PICTURE_FOLDER = "Profile";
	public static String PROFILE_PICTURE_NAME = "profile_picture.png";
	// endregion

	public int TOTAL_BALLOT = 5;

	// ballot voting
	public int VOTE_ASSEMBLY = 101;
	/**
	 * Instance fields, not static, so reading them needs new GlobalVariables(); the five codes 101
	 * to 105 match the count in TOTAL_BALLOT.
	 */
	public int VOTE_DISTRICT_P = 102;
	public int VOTE_DISTRICT_GS = 103;
	public int VOTE_STATE_P = 104;
	public int VOTE_STATE_GS = 105;

	// time interval for refreshing bid checker data in milliseconds
	public static final int BID_REFRESH_TIME_MS = 1000 * 60 * 1;

}
