package bif.com.mva.global;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import bif.com.mva.AppController;
import bif.com.mva.R;
import bif.com.mva.database.ElectionDatabaseAccess;
import bif.com.mva.database.VoterDatabaseAccess;
import bif.com.mva.model.DatabaseTableModel;
import bif.com.mva.services.ServerConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers shared by the screens: preferences, progress and messages, device id, dates,
 * the activity log and the database files.
 */
public class GlobalFunctions {

	private static final String TAG = "GlobalFunctions";
	private static ProgressDialog mProgressDialog;

	// region Shared preferences
	public static String getSharedPreferenceString(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(GlobalVariables.SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
		return preferences.getString(key, "");
	}

	public static void setSharedPreferenceString(Context context, String key, String value) {
		context.getSharedPreferences(GlobalVariables.SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void removeSharedPreferenceAll(Context context) {
		context.getSharedPreferences(GlobalVariables.SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE).edit().clear().commit();
	}
	// endregion

	// region Progress and messages
	public static void showProgress(Context context, String message) {
		hideProgress();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(message);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	public static void hideProgress() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			Log.e(TAG, "hideProgress: " + e);
		}
		mProgressDialog = null;
	}

	/**
	 * Shows the message in a dialog; the view the caller names may be null.
	 */
	public static void displayMessaage(Context context, View view, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.ok, null).show();
	}
	// endregion

	public static String getDevice(Context context) {
		return ServerConstants.GetDeviceID(context);
	}

	/**
	 * Milliseconds as text, for example "1700000000000", to a date and time text.
	 */
	public static String GetDateTime(String mMillis) {
		return new SimpleDateFormat(GlobalVariables.DATE_FORMAT + " HH:mm:ss").format(new Date(Long.parseLong(mMillis)));
	}

	public static boolean isPhoneNumberValid(String mNumber) {
		return mNumber != null && mNumber.matches("[0-9]{10}");
	}

	// region Activity log
	/**
	 * Prefix of each log line: date and time, device id and RO mobile, each followed by ';'.
	 */
	public static String GetDefaultLogs(Context context) {
		return GetDateTime(String.valueOf(System.currentTimeMillis())) + ";" + getDevice(context) + ";"
				+ getSharedPreferenceString(context, GlobalVariables.SHARED_PREFERENCE_RO_MOBILE) + ";";
	}

	public static File GetCurrentLogFileFullPath(Context context) {
		File mFolder = new File(context.getExternalFilesDir(null), context.getString(R.string.app_name) + "/Logs");
		mFolder.mkdirs();
		return new File(mFolder, "log.txt");
	}

	public static void appendLog(Context context, String text) {
		try {
			FileWriter mWriter = new FileWriter(GetCurrentLogFileFullPath(context), true);
			mWriter.append(text).append("\n");
			mWriter.close();
		} catch (IOException e) {
			Log.e(TAG, "appendLog: " + e);
		}
	}
	// endregion

	// region Database files
	public static File GetCurrentDatabasePath(Context context) {
		return new File(context.getFilesDir(), DatabaseTableModel.DATABASE_NAME_VOTES);
	}

	private static File GetTempDatabaseFolder(Context context) {
		File mFolder = new File(context.getCacheDir(), "aws");
		mFolder.mkdirs();
		return mFolder;
	}

	public static File GetTempDatabasePath(Context context) {
		return new File(GetTempDatabaseFolder(context), DatabaseTableModel.DATABASE_NAME_VOTES);
	}

	public static void DeleteTempDatabasePath(Context context) {
		GetTempDatabasePath(context).delete();
	}

	/**
	 * Opens the votes database from the downloaded copy in the temp folder and reopens the
	 * election database, after both were closed.
	 */
	public static void OpenDatabaseFromAwsDB(Context context) {
		AppController mController = AppController.getInstance();
		mController.mVotesDatabaseAccess = new VoterDatabaseAccess(context, DatabaseTableModel.DATABASE_NAME_VOTES,
				DatabaseTableModel.VERSION_NO, GetTempDatabaseFolder(context).getAbsolutePath() + "/");
		mController.mVotesDatabaseAccess.open();
		mController.mElectionDatabaseAccess = new ElectionDatabaseAccess(context, DatabaseTableModel.DATABASE_NAME, DatabaseTableModel.VERSION_NO);
		mController.mElectionDatabaseAccess.open();
	}

	public static void CloseDatabse() {
		AppController.getInstance().mVotesDatabaseAccess.close();
		AppController.getInstance().mElectionDatabaseAccess.close();
	}
	// endregion
}
