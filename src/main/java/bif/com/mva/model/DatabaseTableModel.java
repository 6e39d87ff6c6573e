/*
 * Defines the names used for the app's SQLite storage: two database file names, a schema version
 * number, and for each of six tables its table name, one constant per column and an array of
 * columns. The arrays fit a query projection, where a cursor returns columns in array order, so
 * index positions follow each array. Several column names equal field names of the model classes
 * in this package, letting a row map onto an object field by field. The arrays and the version
 * lack final, so they can be reassigned or altered at runtime.
 */
package bif.com.mva.model;

/**
 * This class contains all the Tables defination
 */
public class DatabaseTableModel {

	// Database Names
	public static final String DATABASE_NAME = "elections.sqlite";
	public static final String DATABASE_NAME_VOTES = "votes.sqlite";

	// Database version
	public static int VERSION_NO = 2;

	// TBL_VOTER IYC table
	public static final String TBL_MEMBER_IYC = "TBL_MEMBER_IYC";
	/**
	 * Each value equals a CurrentVoterObject field name.
	 */
	public static final String TBL_MEMBER_IYC_COL_MEMBER_ID = "MEMBER_ID";
	public static final String TBL_MEMBER_IYC_COL_VOTER_SERIAL_NO = "VOTER_SERIAL_NO";
	public static final String TBL_MEMBER_IYC_COL_STATE_CODE = "STATE_CODE";
	public static final String TBL_MEMBER_IYC_COL_DISTRICT_CODE = "DISTRICT_CODE";
	public static final String TBL_MEMBER_IYC_COL_ASSEMBLY_CODE = "ASSEMBLY_CODE";
	public static final String TBL_MEMBER_IYC_COL_VOTER_ATTENDANCE = "VOTER_ATTENDANCE";
	public static final String TBL_MEMBER_IYC_COL_PART_CODE = "PART_CODE";
	/**
	 * PART_CODE comes last here, so a cursor from this projection holds it at index 6, while
	 * CurrentVoterObject declares it first.
	 */
	public static String TBL_MEMBER_IYC_COLOUMS[] = { TBL_MEMBER_IYC_COL_MEMBER_ID, TBL_MEMBER_IYC_COL_VOTER_SERIAL_NO, TBL_MEMBER_IYC_COL_STATE_CODE, TBL_MEMBER_IYC_COL_DISTRICT_CODE, TBL_MEMBER_IYC_COL_ASSEMBLY_CODE,
			TBL_MEMBER_IYC_COL_VOTER_ATTENDANCE, TBL_MEMBER_IYC_COL_PART_CODE };

	// END

	// TBL_NOMINATION IYC table
	public static final String TBL_NOMINATION_IYC = "TBL_NOMINATION_IYC";
	/**
	 * These names match NominationMemberObject's fields one to one.
	 */
	public static final String TBL_NOMINATION_IYC_COL_BALLOT_SERIAL_NUMBER = "BALLOT_SERIAL_NUMBER";
	public static final String TBL_NOMINATION_IYC_COL_MEMBER_ID = "MEMBER_ID";
	public static final String TBL_NOMINATION_IYC_FIRST_NAME = "FIRST_NAME";
	public static final String TBL_NOMINATION_IYC_LAST_NAME = "LAST_NAME";
	public static final String TBL_NOMINATION_IYC_COL_MASTER_LEVEL_ID = "MASTER_LEVEL_ID";
	public static final String TBL_NOMINATION_IYC_COL_CONTESTING_FOR = "CONTESTING_FOR";
	public static final String TBL_NOMINATION_IYC_COL_STATE_CODE = "STATE_CODE";
	public static final String TBL_NOMINATION_IYC_COL_DISTRICT_CODE = "DISTRICT_CODE";
	public static final String TBL_NOMINATION_IYC_COL_ASSEMBLY_CODE = "ASSEMBLY_CODE";
	/**
	 * Nine entries; in a projection BALLOT_SERIAL_NUMBER is index 0, FIRST_NAME index 2 and
	 * ASSEMBLY_CODE index 8.
	 */
	public static String TBL_NOMINATION_IYC_COLOUMS[] = { TBL_NOMINATION_IYC_COL_BALLOT_SERIAL_NUMBER, TBL_NOMINATION_IYC_COL_MEMBER_ID, TBL_NOMINATION_IYC_FIRST_NAME, TBL_NOMINATION_IYC_LAST_NAME,
			TBL_NOMINATION_IYC_COL_MASTER_LEVEL_ID, TBL_NOMINATION_IYC_COL_CONTESTING_FOR, TBL_NOMINATION_IYC_COL_STATE_CODE, TBL_NOMINATION_IYC_COL_DISTRICT_CODE, TBL_NOMINATION_IYC_COL_ASSEMBLY_CODE };
	// END

	// TBL Assembly names table
	public static final String TBL_ASSEMBLY_NAMES = "TBL_ASSEMBLY_NAMES";
	public static final String TBL_ASSEMBLY_COL_ASSEMBLY_NAME = "ASSEMBLY_NAME";
	public static final String TBL_ASSEMBLY_COL_ASSEMBLY_ID = "ASSEMBLY_ID";
	public static final String TBL_ASSEMBLY_COL_PART_NAME = "PART_NAME";
	public static final String TBL_ASSEMBLY_COL_PART_ID = "PART_ID";
	public static String TBL_ASSEMBLY_NAMES_COLOUMS[] = { TBL_ASSEMBLY_COL_ASSEMBLY_NAME, TBL_ASSEMBLY_COL_ASSEMBLY_ID, TBL_ASSEMBLY_COL_PART_NAME, TBL_ASSEMBLY_COL_PART_ID };
	// END

	// TBL APP STATUS table
	public static final String TBL_APP_STATUS = "TBL_APP_STATUS";
	/**
	 * AppStatusObject has fields for SETUP, MOCK and VOTING but none for AROMOBILE, so that column
	 * is not carried by the object.
	 */
	public static final String TBL_APP_STATUS_COL_AROMOBILE = "AROMOBILE";
	public static final String TBL_APP_STATUS_COL_SETUP = "SETUP";
	public static final String TBL_APP_STATUS_COL_MOCK = "MOCK";
	public static final String TBL_APP_STATUS_COL_VOTING = "VOTING";
	public static String TBL_APP_STATUS_COLOUMS[] = { TBL_APP_STATUS_COL_AROMOBILE, TBL_APP_STATUS_COL_SETUP, TBL_APP_STATUS_COL_MOCK, TBL_APP_STATUS_COL_VOTING };
	// END

	// TBL AROMOBILE LOGIN details
	public static final String TBL_RO_LOGIN = "TBL_RO_LOGIN";
	public static final String TBL_RO_LOGIN_COL_RO_ID = "RO_ID";
	public static final String TBL_RO_LOGIN_COL_LOGIN_ID = "LOGIN_ID";
	public static final String TBL_RO_LOGIN_COL_PASSWORD = "PASSWORD";
	public static final String TBL_RO_LOGIN_COL_LAST_LOGIN = "LAST_LOGIN";
	public static String TBL_RO_LOGIN_COLOUMS[] = { TBL_RO_LOGIN_COL_RO_ID, TBL_RO_LOGIN_COL_LOGIN_ID, TBL_RO_LOGIN_COL_PASSWORD, TBL_RO_LOGIN_COL_LAST_LOGIN };

	// END

	// TBL REG Votes
	public static final String TBL_REG_VOTES = "TBL_REG_VOTES";
	/**
	 * ID is declared here but left out of TBL_REG_VOTES_COLOUMS below.
	 */
	public static final String TBL_REG_VOTES_COL_ID = "ID";
	/**
	 * The constant maps to the column CANDIDATE_ID, separate from VOTER_MEMBER_ID at the end of
	 * the list.
	 */
	public static final String TBL_REG_VOTES_COL_MEMBER_ID = "CANDIDATE_ID";
	public static final String TBL_REG_VOTES_COL_VOTES = "VOTES";
	public static final String TBL_REG_VOTES_COL_LONGITUDE = "LONGITUDE";
	public static final String TBL_REG_VOTES_COL_LATITUDE = "LATITUDE";
	public static final String TBL_REG_VOTES_COL_TIME = "TIME";
	public static final String TBL_REG_VOTES_COL_VSN = "VSN";
	public static final String TBL_REG_VOTES_COL_STATUS = "STATUS";
	public static final String TBL_REG_VOTES_COL_DISTRICT_CODE = "DISTRICT_CODE";
	public static final String TBL_REG_VOTES_COL_ASSEMBLY_CODE = "ASSEMBLY_CODE";
	public static final String TBL_REG_VOTES_COL_BALLOT = "BALLOT";
	public static final String TBL_REG_VOTES_COL_AROMOBILE = "AROMOBILE";
	public static final String TBL_REG_VOTES_COL_BALLOT_NO = "BALLOT_NO";
	public static final String TBL_REG_VOTES_COL_BUCKET_ID = "BUCKET_ID";
	public static final String TBL_REG_VOTES_COL_PART_CODE = "PART_CODE";
	public static final String TBL_REG_VOTES_COL_STATE_CODE = "STATE_CODE";
	public static final String TBL_REG_VOTES_COL_VOTER_MEMBER_ID = "VOTER_MEMBER_ID";
	/**
	 * Sixteen of the seventeen column constants in this order; a cursor from this projection has
	 * no ID column, and VOTES sits at index 1.
	 */
	public static String TBL_REG_VOTES_COLOUMS[] = { TBL_REG_VOTES_COL_MEMBER_ID, TBL_REG_VOTES_COL_VOTES, TBL_REG_VOTES_COL_LONGITUDE, TBL_REG_VOTES_COL_LATITUDE, TBL_REG_VOTES_COL_TIME, TBL_REG_VOTES_COL_VSN, TBL_REG_VOTES_COL_STATUS, TBL_REG_VOTES_COL_DISTRICT_CODE,
			TBL_REG_VOTES_COL_ASSEMBLY_CODE, TBL_REG_VOTES_COL_BALLOT, TBL_REG_VOTES_COL_AROMOBILE, TBL_REG_VOTES_COL_BALLOT_NO, TBL_REG_VOTES_COL_BUCKET_ID, TBL_REG_VOTES_COL_PART_CODE, TBL_REG_VOTES_COL_STATE_CODE, TBL_REG_VOTES_COL_VOTER_MEMBER_ID };

	// END

}
