/*
 * Opens the election and votes databases when the process starts and keeps them, the voter now
 * being served and two flags in public fields. Screens and helpers reach these through
 * getInstance, and GlobalFunctions.OpenDatabaseFromAwsDB can replace both database accessors.
 */
package bif.com.mva;

import android.app.Application;

import bif.com.mva.database.ElectionDatabaseAccess;
import bif.com.mva.database.VoterDatabaseAccess;
import bif.com.mva.model.CurrentVoterObject;
import bif.com.mva.model.DatabaseTableModel;

/**
 * The application: opens the election and votes databases at start and holds the state that the
 * screens share.
 */
public class AppController extends Application {

    /**
     * Set in onCreate, which Android runs before any activity or service of the process starts.
     */
    private static AppController mInstance;

    public ElectionDatabaseAccess mElectionDatabaseAccess;
    /**
     * OpenDatabaseFromAwsDB can swap this accessor for one on another file, so read the field each
     * time rather than keeping a reference.
     */
    public VoterDatabaseAccess mVotesDatabaseAccess;
    public CurrentVoterObject mCurrentUserForVoting;
    public boolean mISCertifyModeOn = false;
    /**
     * VSN_Activity's receiver checks and clears this flag before it starts the votes upload, so
     * each true value starts one upload.
     */
    public boolean isTimeToUpdateFiles = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mElectionDatabaseAccess = new ElectionDatabaseAccess(this, DatabaseTableModel.DATABASE_NAME, DatabaseTableModel.VERSION_NO);
        mElectionDatabaseAccess.open();
        mVotesDatabaseAccess = new VoterDatabaseAccess(this, DatabaseTableModel.DATABASE_NAME_VOTES, DatabaseTableModel.VERSION_NO);
        mVotesDatabaseAccess.open();
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }
}
