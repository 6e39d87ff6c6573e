/*
 * Maps rows of the election tables to model objects and back, using query and insert helpers
 * inherited from DatabaseAcessClass. Each read method takes a cursor from a search helper, walks
 * every row, copies named columns into CurrentVoterObject, NominationMemberObject,
 * SelectedAssembliesObject or plain strings, then closes the cursor. Each write method fills
 * ContentValues with fixed column names and passes them to insertValesToDatabase or
 * updateValueAtPerticularPosition, where a result of -1 is treated as failure. Column names
 * written by the insert methods are the same ones the matching read methods look up, so the two
 * sides must change together.
 */
package bif.com.mva.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import bif.com.mva.model.CurrentVoterObject;
import bif.com.mva.model.NominationMemberObject;
import bif.com.mva.model.RegisterVote;
import bif.com.mva.model.SelectedAssembliesObject;

import java.util.ArrayList;

public class ElectionDatabaseAccess extends DatabaseAcessClass {

    public ElectionDatabaseAccess(Context context, String Database_name, int version) {
        super(context, Database_name, version);
    }

    /**
     * Copies seven columns of the rows searchForID returns for mVSn in ColumeName into a
     * CurrentVoterObject. A new object is built for each row, so when two rows match, the second
     * row's values are returned. The result is null when the cursor is null or holds no rows.
     */
    public CurrentVoterObject GetParticularVsnValue(String mTableName, String mVSn, String ColumeName) {
        CurrentVoterObject cons = null;
        Cursor c =
                searchForID(mTableName, mVSn, ColumeName);
        if (c != null) {
            c.moveToFirst();
            // The second moveToFirst decides whether any row exists; on an empty cursor the loop
            // is skipped and the initial value is kept.
            if (c.moveToFirst()) {
                do {
                    cons = new CurrentVoterObject();
                    cons.setMEMBER_ID(c.getString(c.getColumnIndex("MEMBER_ID")));
                    cons.setVOTER_SERIAL_NO(c.getString(c
                            .getColumnIndex("VOTER_SERIAL_NO")));
                    cons.setSTATE_CODE(c.getString(c
                            .getColumnIndex("STATE_CODE")));
                    cons.setDISTRICT_CODE(c.getString(c
                            .getColumnIndex("DISTRICT_CODE")));
                    cons.setASSEMBLY_CODE(c.getString(c
                            .getColumnIndex("ASSEMBLY_CODE")));
                    cons.setPART_CODE(c.getString(c
                            .getColumnIndex("PART_CODE")));
                    cons.setVOTER_ATTENDANCE(c.getString(c
                            .getColumnIndex("VOTER_ATTENDANCE")));
                } while (c.moveToNext());
            }
            // The cursor is closed only in the non-null branch, after every row has been copied.
            c.close();
        } else {
            cons = null;
        }
        return cons;
    }

    /**
     * Filters through the seven-argument searchForIDSort, with mAssembluCode as a second value
     * beside mMasterID, and builds one NominationMemberObject per row in the cursor's order.
     * STATE_CODE, DISTRICT_CODE and ASSEMBLY_CODE are not read, so they stay unset on the returned
     * objects. No matching rows gives an empty list, but a null cursor gives null, so callers must
     * handle both.
     */
    public ArrayList<NominationMemberObject> GetNominationsAssenmly(String mTableName, String mMasterID,
                                                                    String ColumeName,
                                                                    String mAssembluCode,
                                                                    String ColumeName2,
                                                                    String ColumeName3,
                                                                    String sortby) {
        ArrayList<NominationMemberObject> mMembersArray = new ArrayList<>();
        Cursor c = searchForIDSort(mTableName, mMasterID, ColumeName, mAssembluCode,
                ColumeName2, ColumeName3, sortby);
        if (c != null) {
            c.moveToFirst();
            if (c.moveToFirst()) {
                do {
                    NominationMemberObject cons = new NominationMemberObject();
                    cons.setBALLOT_SERIAL_NUMBER(c.getString(c
                            .getColumnIndex("BALLOT_SERIAL_NUMBER")));
                    cons.setMEMBER_ID(c.getString(c.getColumnIndex("MEMBER_ID")));
                    cons.setFIRST_NAME(c.getString(c.getColumnIndex("FIRST_NAME")));
                    cons.setLAST_NAME(c.getString(c.getColumnIndex("LAST_NAME")));
                    cons.setMASTER_LEVEL_ID(c.getString(c
                            .getColumnIndex("MASTER_LEVEL_ID")));
                    cons.setCONTESTING_FOR(c.getString(c
                            .getColumnIndex("CONTESTING_FOR")));
                    mMembersArray.add(cons);
                } while (c.moveToNext());
            }
            c.close();
        } else {
            mMembersArray = null;
        }
        return mMembersArray;
    }

    /**
     * Same row mapping as GetNominationsAssenmly, but it uses the five-argument searchForIDSort,
     * which takes only mMasterID as a filter value.
     */
    public ArrayList<NominationMemberObject> GetNominationsAssenmlyAll(String mTableName, String mMasterID,
                                                                       String ColumeName,
                                                                       String ColumeName3,
                                                                       String sortby) {
        ArrayList<NominationMemberObject> mMembersArray = new ArrayList<>();
        Cursor c = searchForIDSort(mTableName, mMasterID, ColumeName,
                ColumeName3, sortby);
        if (c != null) {
            c.moveToFirst();
            if (c.moveToFirst()) {
                do {
                    NominationMemberObject cons = new NominationMemberObject();
                    cons.setBALLOT_SERIAL_NUMBER(c.getString(c
                            .getColumnIndex("BALLOT_SERIAL_NUMBER")));
                    cons.setMEMBER_ID(c.getString(c.getColumnIndex("MEMBER_ID")));
                    cons.setFIRST_NAME(c.getString(c.getColumnIndex("FIRST_NAME")));
                    cons.setLAST_NAME(c.getString(c.getColumnIndex("LAST_NAME")));
                    cons.setMASTER_LEVEL_ID(c.getString(c
                            .getColumnIndex("MASTER_LEVEL_ID")));
                    cons.setCONTESTING_FOR(c.getString(c
                            .getColumnIndex("CONTESTING_FOR")));
                    mMembersArray.add(cons);
                } while (c.moveToNext());
            }
            c.close();
        } else {
            mMembersArray = null;
        }
        return mMembersArray;
    }


    /**
     * Same seven-argument search and mapping as GetNominationsAssenmly, with mContesting as the
     * second filter value instead of an assembly code.
     */
    public ArrayList<NominationMemberObject> GetNominations(String mTableName, String mMasterID,
                                                            String ColumeName,
                                                            String mContesting,
                                                            String ColumeName2,
                                                            String ColumeName3,
                                                            String sortby) {
        ArrayList<NominationMemberObject> mMembersArray = new ArrayList<>();
        Cursor c = searchForIDSort(mTableName, mMasterID, ColumeName,
                mContesting, ColumeName2, ColumeName3, sortby);
        if (c != null) {
            c.moveToFirst();
            if (c.moveToFirst()) {
                do {
                    NominationMemberObject cons = new NominationMemberObject();
                    cons.setBALLOT_SERIAL_NUMBER(c.getString(c
                            .getColumnIndex("BALLOT_SERIAL_NUMBER")));
                    cons.setMEMBER_ID(c.getString(c.getColumnIndex("MEMBER_ID")));
                    cons.setFIRST_NAME(c.getString(c.getColumnIndex("FIRST_NAME")));
                    cons.setLAST_NAME(c.getString(c.getColumnIndex("LAST_NAME")));
                    cons.setMASTER_LEVEL_ID(c.getString(c
                            .getColumnIndex("MASTER_LEVEL_ID")));
                    cons.setCONTESTING_FOR(c.getString(c
                            .getColumnIndex("CONTESTING_FOR")));
                    mMembersArray.add(cons);
                } while (c.moveToNext());
            }
            c.close();
        } else {
            mMembersArray = null;
        }
        return mMembersArray;
    }


    /**
     * Returns true when the cursor for the login and password pair holds at least one row. Each
     * row only sets the flag again, so the row count does not change the result, and a null cursor
     * gives false.
     */
    public boolean IsUserValid(String mTableName,
                               String mLoginID, String ColumID1,
                               String mPassword, String ColumID2
    ) {
        boolean mIsValid = false;
        Cursor c = searchForID(mTableName, mLoginID, ColumID1, mPassword, ColumID2);

        if (c != null) {
            c.moveToFirst();
            if (c.moveToFirst()) {
                do {
                    mIsValid = true;
                } while (c.moveToNext());
            }
            c.close();
        }
        return mIsValid;
    }

    /**
     * Returns the STATUS column of the last matching row. The result is null both when nothing
     * matches and when the cursor is null.
     */
    public String GetVSNStatus(String mTableName, String mVSN, String mVSNColoum) {
        String mStatus = null;
        Cursor c = searchForID(mTableName, mVSN, mVSNColoum);
        if (c != null) {
            c.moveToFirst();
            if (c.moveToFirst()) {
                do {
                    mStatus = (c.getString(c
                            .getColumnIndex("STATUS")));
                } while (c.moveToNext());
            }
            c.close();
        }
        return mStatus;
    }

    /**
     * Always writes to TBL_MEMBER_IYC, whatever table name the readers are given, and returns the
     * raw insert result, so -1 signals failure to the caller.
     */
    public long InsertVSN(CurrentVoterObject mObject) {
        ContentValues newTaskValue = new ContentValues();
        newTaskValue.put("MEMBER_ID", mObject.getMEMBER_ID());
        newTaskValue.put("VOTER_SERIAL_NO", mObject.getVOTER_SERIAL_NO());
        newTaskValue.put("STATE_CODE", mObject.getSTATE_CODE());
        newTaskValue.put("DISTRICT_CODE", mObject.getDISTRICT_CODE());
        newTaskValue.put("ASSEMBLY_CODE", mObject.getASSEMBLY_CODE());
        newTaskValue.put("VOTER_ATTENDANCE", mObject.getVOTER_ATTENDANCE());
        newTaskValue.put("PART_CODE", mObject.getPART_CODE());
        return insertValesToDatabase(newTaskValue, "TBL_MEMBER_IYC");
    }

    /**
     * Runs one insert per element into TBL_ASSEMBLY_NAMES. temp is overwritten on each pass, so
     * only the last insert's result is returned. An empty list returns 0 without touching the
     * database.
     */
    public long InsertAssemblies(ArrayList<SelectedAssembliesObject> mSelectedAssemblyNames) {
        long temp = 0;
        for (int i = 0; i < mSelectedAssemblyNames.size(); i++) {
            ContentValues newTaskValue = new ContentValues();
            SelectedAssembliesObject mObject = mSelectedAssemblyNames.get(i);
            newTaskValue.put("ASSEMBLY_NAME", mObject.getASSEMBLY_NAME());
            newTaskValue.put("ASSEMBLY_ID", mObject.getASSEMBLY_ID());
            newTaskValue.put("PART_ID", mObject.getPART_ID());
            newTaskValue.put("PART_NAME", mObject.getPART_NAME());
            temp = insertValesToDatabase(newTaskValue, "TBL_ASSEMBLY_NAMES");
        }
        return temp;
    }

    /**
     * Converts the insert result to a flag: any value other than -1 counts as success.
     */
    public boolean InsertNominations(NominationMemberObject mObject) {
        ContentValues newTaskValue = new ContentValues();
        newTaskValue.put("BALLOT_SERIAL_NUMBER",
                mObject.getBALLOT_SERIAL_NUMBER());
        newTaskValue.put("MEMBER_ID", mObject.getMEMBER_ID());
        newTaskValue.put("STATE_CODE", mObject.getSTATE_CODE());
        newTaskValue.put("DISTRICT_CODE", mObject.getDISTRICT_CODE());
        newTaskValue.put("ASSEMBLY_CODE", mObject.getASSEMBLY_CODE());
        newTaskValue.put("FIRST_NAME", mObject.getFIRST_NAME());
        newTaskValue.put("LAST_NAME", mObject.getLAST_NAME());
        newTaskValue.put("MASTER_LEVEL_ID", mObject.getMASTER_LEVEL_ID());
        newTaskValue.put("CONTESTING_FOR", mObject.getCONTESTING_FOR());
        return (insertValesToDatabase(newTaskValue, "TBL_NOMINATION_IYC") != -1);
    }

    /**
     * Inserts a new row into mTableName with eleven RegisterVote fields, rather than changing an
     * existing row. It returns false only when the insert helper returns -1.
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
        return (insertValesToDatabase(newTaskValue, mTableName) == -1) ? false : true;
    }

    /**
     * Delegates to GetCountExistInTable with two value/column pairs; the three-pair overload below
     * adds one more condition.
     */
    public boolean IsNominationsExistForBallot(String TableName, String unique_id_1, String coloumn_name_1,
                                               String unique_id_2, String coloumn_name_2) {
        return GetCountExistInTable(TableName, unique_id_1, coloumn_name_1,
                unique_id_2, coloumn_name_2);
    }

    public boolean IsNominationsExistForBallot(String TableName, String unique_id_1, String coloumn_name_1,
                                               String unique_id_2, String coloumn_name_2, String unique_id_3,
                                               String coloumn_name_3) {
        return GetCountExistInTable(TableName, unique_id_1, coloumn_name_1,
                unique_id_2, coloumn_name_2, unique_id_3, coloumn_name_3);
    }

    /**
     * Collects values from getDistinctValuesComplete, but always reads them from a column named
     * VSN whatever mColumName is, so the cursor must expose that column. A null cursor gives null;
     * no rows gives an empty list.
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
     * Reads every row of mTableName into SelectedAssembliesObject, using the four columns
     * InsertAssemblies writes.
     */
    public ArrayList<SelectedAssembliesObject> getAllAssemblyParts(String mTableName) {
        ArrayList<SelectedAssembliesObject> array = new ArrayList<>();
        Cursor c = getValuesComplete(mTableName);
        if (c != null) {
            c.moveToFirst();
            if (c.moveToFirst()) {
                do {
                    SelectedAssembliesObject mObj = new SelectedAssembliesObject();
                    mObj.setASSEMBLY_NAME(c.getString(c
                            .getColumnIndex("ASSEMBLY_NAME")));
                    mObj.setASSEMBLY_ID(c.getString(c
                            .getColumnIndex("ASSEMBLY_ID")));
                    mObj.setPART_ID(c.getString(c
                            .getColumnIndex("PART_ID")));
                    mObj.setPART_NAME(c.getString(c
                            .getColumnIndex("PART_NAME")));
                    array.add(mObj);
                } while (c.moveToNext());
            }
            c.close();
        } else {
            array = null;
        }
        return array;
    }

    /**
     * Sets VOTER_ATTENDANCE to mStatus on rows whose MEMBER_ID equals mTempID. Only -1 from the
     * update helper maps to false, so a result of 0 still counts as success.
     */
    public Boolean UpdateVotingSTausToDb(String mTableName, String mTempID, String mStatus) {
        ContentValues newTaskValue = new ContentValues();
        newTaskValue.put("VOTER_ATTENDANCE", mStatus);
        return (updateValueAtPerticularPosition(mTableName, newTaskValue,
                "MEMBER_ID", mTempID, null) == -1) ? false : true;
    }

    /**
     * Returns the MEMBER_ID of every row matching unique_id_1 in coloumn_name_1, in cursor order
     * and with duplicates kept. A null cursor gives null instead of an empty list.
     */
    public ArrayList<String> GetVotedDataCertify(String TableName, String unique_id_1, String coloumn_name_1) {
        ArrayList<String> mMembersArray = new ArrayList<>();
        Cursor c = searchForID(TableName, unique_id_1, coloumn_name_1);
        if (c != null) {
            c.moveToFirst();
            if (c.moveToFirst()) {
                do {
                    String mMemberID =
                            (c.getString(c.getColumnIndex("MEMBER_ID")));
                    mMembersArray.add(mMemberID);
                } while (c.moveToNext());
            }
            c.close();
        } else {
            mMembersArray = null;
        }
        return mMembersArray;
    }
}
