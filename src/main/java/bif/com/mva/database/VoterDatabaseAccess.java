/*
 * Reads and writes voting-session data on top of VoterDatabaseAccessClass: registered votes,
 * per-mobile setup, mock and voting flags, and vote counts. UpdateVoteToDb adds a vote row, and
 * UpdateVoteToDbWithID rewrites the row whose ID equals a given value, such as one returned by
 * GetVoterIndex. The status methods write SETUP, MOCK and VOTING for one AROMOBILE value in
 * TBL_APP_STATUS through insertOrUpdateValesToDatabase, and GetAppStatusValue reads them back. The
 * count methods read the first column of an aggregate cursor over TBL_REG_VOTES and return it as a
 * string.
 */
package bif.com.mva.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import bif.com.mva.model.AppStatusObject;
import bif.com.mva.model.RegisterVote;

import java.util.ArrayList;

public class VoterDatabaseAccess extends VoterDatabaseAccessClass {

    public VoterDatabaseAccess(Context context, String Database_name, int version) {
        super(context, Database_name, version);
    }

    public VoterDatabaseAccess(Context context, String Database_name, int version, String newPath) {
        super(context, Database_name, version, newPath);
    }


    /**
     * Builds the SQL by appending TableName directly to the query text, using the inherited db
     * handle. Any exception is swallowed, so callers get a null cursor instead of an error.
     */
    @Override
    public Cursor SelectAllValuesfromTable(String TableName) {
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM " + TableName, null);
        } catch (Exception e) {
        }
        return c;
    }

    /**
     * Returns the VSN column itself from the last matching row, so a non-null result means the VSN
     * was found. Null covers both no match and a null cursor.
     */
    public String GetVSNStatuss(String mTableName, String mVSN, String mVSNColoum) {
        String mStatus = null;
        Cursor c = searchForID(mTableName, mVSN, mVSNColoum);
        if (c != null) {
            c.moveToFirst();
            if (c.moveToFirst()) {
                do {
                    mStatus = (c.getString(c
                            .getColumnIndex("VSN")));
                } while (c.moveToNext());
            }
            c.close();
        }
        return mStatus;
    }

    /**
     * Inserts a new vote row with sixteen fields; that is five more than the election-side
     * version: ballot number, bucket, part, state and voter member ID. Only an insert result of -1
     * maps to false.
     */
    public Boolean UpdateVoteToDb(String mTableName,
                                  RegisterVote mRegisterVote) {
        ContentValues newTaskValue = new ContentValues();
        newTaskValue.put("CANDIDATE_ID", mRegisterVote.getCANDIDATE_ID());
        newTaskValue.put("VOTES", mRegisterVote.getVOTES());
        newTaskValue.put("LONGITUDE", mRegisterVote.getLONGITUDE());
        newTaskValue.put("LATITUDE", mRegisterVote.getLATITUDE());
        newTaskValue.put("TIME", mRegisterVote.getTIME());
        newTaskValue.put("VSN", mRegisterVote.getVSN());
        newTaskValue.put("STATUS", mRegisterVote.getSTATUS());
        newTaskValue.put("DISTRICT_CODE", mRegisterVote.getDISTRICT_CODE());
        newTaskValue.put("ASSEMBLY_CODE", mRegisterVote.getASSEMBLY_CODE());
        newTaskValue.put("BALLOT", mRegisterVote.getBALLOT());
        newTaskValue.put("AROMOBILE", mRegisterVote.getAROMOBILE());
        newTaskValue.put("BALLOT_NO", mRegisterVote.getBALLOT_NO());
        newTaskValue.put("BUCKET_ID", mRegisterVote.getBUCKET_ID());
        newTaskValue.put("PART_CODE", mRegisterVote.getPART_CODE());
        newTaskValue.put("STATE_CODE", mRegisterVote.getSTATE_CODE());
        newTaskValue.put("VOTER_MEMBER_ID", mRegisterVote.getVOTER_MEMBER_ID());
        return (insertValesToDatabase(newTaskValue, mTableName) == -1) ? false : true;
    }

    /**
     * Writes the same sixteen fields as UpdateVoteToDb over the existing row whose ID column
     * equals mColumIndex, instead of adding a row.
     */
    public Boolean UpdateVoteToDbWithID(String mTableName,
                                        RegisterVote mRegisterVote, String mColumIndex) {
        ContentValues newTaskValue = new ContentValues();
        newTaskValue.put("CANDIDATE_ID", mRegisterVote.getCANDIDATE_ID());
        newTaskValue.put("VOTES", mRegisterVote.getVOTES());
        newTaskValue.put("LONGITUDE", mRegisterVote.getLONGITUDE());
        newTaskValue.put("LATITUDE", mRegisterVote.getLATITUDE());
        newTaskValue.put("TIME", mRegisterVote.getTIME());
        newTaskValue.put("VSN", mRegisterVote.getVSN());
        newTaskValue.put("STATUS", mRegisterVote.getSTATUS());
        newTaskValue.put("DISTRICT_CODE", mRegisterVote.getDISTRICT_CODE());
        newTaskValue.put("ASSEMBLY_CODE", mRegisterVote.getASSEMBLY_CODE());
        newTaskValue.put("BALLOT", mRegisterVote.getBALLOT());
        newTaskValue.put("AROMOBILE", mRegisterVote.getAROMOBILE());
        newTaskValue.put("BALLOT_NO", mRegisterVote.getBALLOT_NO());
        newTaskValue.put("BUCKET_ID", mRegisterVote.getBUCKET_ID());
        newTaskValue.put("PART_CODE", mRegisterVote.getPART_CODE());
        newTaskValue.put("STATE_CODE", mRegisterVote.getSTATE_CODE());
        newTaskValue.put("VOTER_MEMBER_ID", mRegisterVote.getVOTER_MEMBER_ID());
        return (updateValueAtPerticularPosition(mTableName, newTaskValue,
                "ID", mColumIndex, null) == -1) ? false : true;
    }

    // Returns the ID of the last row matching both columns, or null if none matches.
    public Integer GetVoterIndex(String TableName, String unique_id_1, String coloumn_name_1,
                                 String unique_id_2, String coloumn_name_2, String coloumn_name_id) {
        Integer mIndex = null;
        // searchForIDMax receives coloumn_name_id, but the loop below always reads the column
        // named ID, so the cursor must expose it under that name.
        Cursor c = searchForIDMax(TableName, unique_id_1, coloumn_name_1, unique_id_2,
                coloumn_name_2, coloumn_name_id);
        if (c != null) {
            c.moveToFirst();
            if (c.moveToFirst()) {
                do {
                    mIndex = c.getInt(c.getColumnIndex("ID"));
                } while (c.moveToNext());
            }
            c.close();
        }
        return mIndex;
    }

    /**
     * Same extraction as the election-side method: distinct values are read from a column named
     * VSN regardless of mColumName. A null cursor gives null, and an empty result gives an empty
     * list.
     */
    public ArrayList<String> getAllVotedVSN(String mTableName, String mColumName) {
        ArrayList<String> array = new ArrayList<>();
        Cursor c = getDistinctValuesComplete(mTableName, mColumName);
        if (c != null) {
            c.moveToFirst();
            if (c.moveToFirst()) {
                do {
                    String cons = (c.getString(c
                            .getColumnIndex("VSN")));
                    array.add(cons);
                } while (c.moveToNext());
            }
            c.close();
        } else {
            array = null;
        }
        return array;
    }

    /**
     * Writes only SETUP for this AROMOBILE value. The certify and initiate methods below also set
     * MOCK, then VOTING, to the same status.
     */
    public Boolean UpdateSetUpStausToDb(String mAroMobile, String mStatus) {
        ContentValues newTaskValue = new ContentValues();
        newTaskValue.put("SETUP", mStatus);
        newTaskValue.put("AROMOBILE", mAroMobile);
        return (insertOrUpdateValesToDatabase(newTaskValue, "TBL_APP_STATUS") == -1) ? false : true;
    }

    public Boolean UpdateCertifyStatusToDb(String mAroMobile, String mStatus) {
        ContentValues newTaskValue = new ContentValues();
        newTaskValue.put("SETUP", mStatus);
        newTaskValue.put("MOCK", mStatus);
        newTaskValue.put("AROMOBILE", mAroMobile);
        return (insertOrUpdateValesToDatabase(newTaskValue, "TBL_APP_STATUS") == -1) ? false : true;
    }

    /**
     * Sets all three flags to one value; for example, a status of "1" leaves SETUP, MOCK and
     * VOTING all at "1" for that mobile.
     */
    public Boolean UpdateInitiateStatusToDb(String mAroMobile, String mStatus) {
        ContentValues newTaskValue = new ContentValues();
        newTaskValue.put("SETUP", mStatus);
        newTaskValue.put("MOCK", mStatus);
        newTaskValue.put("VOTING", mStatus);
        newTaskValue.put("AROMOBILE", mAroMobile);
        return (insertOrUpdateValesToDatabase(newTaskValue, "TBL_APP_STATUS") == -1) ? false : true;
    }

    /**
     * Builds an AppStatusObject from the last TBL_APP_STATUS row whose AROMOBILE matches. It
     * returns null when no row exists, so callers must treat null as no status saved yet.
     */
    public AppStatusObject GetAppStatusValue(String mRoMobile) {
        AppStatusObject cons = null;
        Cursor c = searchForID("TBL_APP_STATUS", mRoMobile, "AROMOBILE");
        if (c != null) {
            c.moveToFirst();
            if (c.moveToFirst()) {
                do {
                    cons = new AppStatusObject();
                    cons.setMOCK(c.getString(c.getColumnIndex("MOCK")));
                    cons.setSETUP(c.getString(c.getColumnIndex("SETUP")));
                    cons.setVOTING(c.getString(c.getColumnIndex("VOTING")));
                } while (c.moveToNext());
            }
            c.close();
        } else {
            cons = null;
        }
        return cons;
    }

    /**
     * Counts TBL_REG_VOTES rows where CANDIDATE_ID equals mMemberID and STATUS is "1", reading the
     * count from column 0. A cursor with no rows leaves mCount at 0 and returns "0"; a null cursor
     * returns null.
     */
    public String getVotesCountForMemberID(String mMemberID) {
        int mCount = 0;
        Cursor c = getCountValues("TBL_REG_VOTES",
                "CANDIDATE_ID", mMemberID,
                "STATUS", "1");
        if (c != null) {
            c.moveToFirst();
            if (c.moveToFirst()) {
                do {
                    mCount = c.getInt(0);
                } while (c.moveToNext());
            }
            c.close();
            return String.valueOf(mCount);
        } else {
            return null;
        }
    }

    /**
     * Counts distinct VOTER_MEMBER_ID values among votes for one assembly and part, so several
     * rows from the same voter count once. It returns "0" for an empty cursor and null for a null
     * cursor.
     */
    public String getVotesCountForAssemblyPart(String mAssemblyID, String mPartID) {
        int mCount = 0;
        Cursor c = getDistinctCountValues("TBL_REG_VOTES",
                "VOTER_MEMBER_ID",
                "ASSEMBLY_CODE", mAssemblyID,
                "PART_CODE", mPartID);
        if (c != null) {
            c.moveToFirst();
            if (c.moveToFirst()) {
                do {
                    mCount = c.getInt(0);
                } while (c.moveToNext());
            }
            c.close();
            return String.valueOf(mCount);
        } else {
            return null;
        }
    }
}
