/*
 * Keeps one SQLite file, elections.sqlite, in the app's files directory, seeded from a copy of the
 * same name bundled in the assets. The constructor runs the nested helper's createdatabase, which
 * copies the asset only when the file cannot be opened read-only. open must then be called before
 * any query, because every method works through the shared db field. Queries are built by joining
 * table and column names into SQL text with values bound as arguments, and callers own the cursors
 * returned. Many query methods log exceptions and return null, and the transaction helpers follow
 * SQLite's begin, mark-successful, end order.
 */
package bif.com.mva.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseAcessClass {

	/**
	 * Shared handle used by every query and write; it stays null until open succeeds.
	 */
	protected SQLiteDatabase db;
	protected Context context;
	protected final String ASCENDING_ORDER = "ASC";
	protected final String DSCENDING_ORDER = "DESC";

	/**
	 * These match SQLite's result codes for constraint (19), busy (5), cannot-open (14) and
	 * datatype mismatch (20); insertValesToDatabase returns the constraint code.
	 */
	protected int ERROR_SQLITE_CONSTRAINT = 19;
	protected int ERROR_SQLITE_BUSY = 5;
	protected int ERROR_SQLITE_CANTOPEN = 14;
	protected int ERROR_SQLITE_MISMATCH = 20;

	/**
	 * Ends with a slash, so the file name can be appended directly.
	 */
	private String mDbPath;

	public DatabaseAcessClass(Context context, String Database_name,
			int version) {
		this.context = context;
		mDbPath = context.getFilesDir().getAbsolutePath() + "/";
		CheckForDb dbref = new CheckForDb(context, "elections.sqlite", null, 1);

		// The copy runs synchronously here; if it fails an Error is thrown and construction does
		// not complete.
		dbref.createdatabase();

	}

	/**
	 * Releases the earlier handle's reference before reopening, so repeated calls replace the
	 * handle. An open failure is only logged, and db keeps whatever value it had.
	 */
	public void open() throws SQLiteException {
		try {
			if (db != null) {
				db.releaseReference();
			}
			db = SQLiteDatabase.openOrCreateDatabase(mDbPath + "elections.sqlite", null);

		} catch (SQLiteException e) {
			Log.e("Open database exception caught on open", e.getMessage());
		}

	}

	/**
	 * If open never succeeded, db is null and the resulting exception is caught and logged here.
	 */
	public void close() {
		try {
			if (db.isOpen()) {
				db.close();
			}
		} catch (Exception e) {
			Log.e("Open database exception caught on close", e.getMessage());
		}
	}

	/**
	 * Returns the new row id, -1 on a general SQLException, or ERROR_SQLITE_CONSTRAINT (19) when a
	 * constraint exception reaches the catch. synchronized serializes inserts made through this
	 * instance.
	 */
	public synchronized long insertValesToDatabase(ContentValues newTaskValue,
			String table_name) {
		long insert = -1;
		try {
			insert = db.insert(table_name, null, newTaskValue);

		} catch (SQLiteConstraintException e) {

			Log.v("Insert into database exception caught", e.getMessage());
			insert = ERROR_SQLITE_CONSTRAINT;
		} catch (SQLException e) {
			Log.v("Insert into database exception caught", e.getMessage());
			insert = -1;
		}
		return insert;
	}
	public synchronized long insertOrUpdateValesToDatabase(ContentValues newTaskValue,
			String table_name) {
		long insert = -1;
		try {
			// CONFLICT_REPLACE removes any row that clashes on a unique or primary key and then
			// inserts, so a second insert with the same key replaces the first row.
			insert = db.insertWithOnConflict(table_name, null, newTaskValue,SQLiteDatabase.CONFLICT_REPLACE);

		} catch (SQLiteConstraintException e) {

			Log.v("Insert into database exception caught", e.getMessage());
			insert = -1;
		} catch (SQLException e) {
			Log.v("Insert into database exception caught", e.getMessage());
			insert = -1;
		}
		return insert;
	}

	public Cursor getCursor(String table_name, String[] columns) {
		// All rows and the requested columns, in no set order.
		return db.query(table_name, columns, null, null, null, null, null);
	}
	
	public Cursor getCursorAlphabatically(String table_name,String columsname) { 
		
		// COLLATE NOCASE ignores ASCII case when ordering, so "apple" sorts before "Banana".
		return db.rawQuery("SELECT * FROM "+ table_name + " ORDER BY " + columsname + " COLLATE NOCASE;", null);
		

	}
	
	/**
	 * Keeps rows whose coloumn_name_1 equals unique_id, which is bound as an argument, and orders
	 * them case-insensitively by Ordercolumsname. Returns null if the query fails.
	 */
	public Cursor getCursorAlphabatically(String table_name,String unique_id,String coloumn_name_1,String Ordercolumsname) {
		Cursor c = null;
		try {
			String sql="SELECT * FROM "
					+ table_name
					+ " where "
					+ coloumn_name_1
					+ " = ? ORDER BY " + Ordercolumsname + " COLLATE NOCASE;";
			c = db.rawQuery(sql,
					new String[]{String.valueOf(unique_id)});
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		
		return c;
		
	}
	/**
	 * Runs the caller's SQL text unchanged, and exceptions propagate.
	 */
	public Cursor ExecuteRawQurey(String mQurey) {
		return db.rawQuery(mQurey,
				null);
	}
	
	/**
	 * Orders by the same column it filters on, so every matched row shares the sort key.
	 */
	public Cursor searchForID(String table_name, String unique_id,String coloumn_name_1) {
		Cursor c = null;
		try {
			String sql="SELECT * FROM "
					+ table_name
					+ " where "
					+ coloumn_name_1
					+ " = ? ORDER BY " + coloumn_name_1 + " COLLATE NOCASE;";
			c = db.rawQuery(sql,
					new String[]{String.valueOf(unique_id)});
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		
		return c;
	}
	
	/**
	 * Both values are wrapped in % for a substring match, so "12" matches "112" and "1203". MAX
	 * yields one row with one column, which holds NULL when no row matches.
	 */
	public Cursor searchForIDMax(String table_name, String unique_id_1,String coloumn_name_1,String unique_id_2,String coloumn_name_2,String coloumn_name_id) {
		Cursor c = null;
		try {
			
			String[] args=new String[]{"%"+unique_id_1+"%","%"+unique_id_2+"%"};
	        
	        String sqlQurey="SELECT MAX( " + coloumn_name_id + " ) FROM "+table_name+" WHERE "+ coloumn_name_1 + " like ? AND " + coloumn_name_2 + " like ?";
						 
			c = db.rawQuery(sqlQurey,
					args);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		
		return c;
	}
	/**
	 * sort_by is appended as written and is expected to be ASCENDING_ORDER or DSCENDING_ORDER.
	 */
	public Cursor searchForIDSort(String table_name, String unique_id,String coloumn_name_1,String coloumn_name_2,String sort_by) {
		Cursor c = null;
		try {
			String sql="SELECT * FROM "
					+ table_name
					+ " where "
					+ coloumn_name_1
					+ " = ? ORDER BY " + coloumn_name_2 + " " + sort_by;
						 
			c = db.rawQuery(sql,
					new String[]{String.valueOf(unique_id)});
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		
		return c;
	}
	/**
	 * The int is bound as its decimal text and compared for equality.
	 */
	public Cursor searchForID(String table_name, int unique_id,String coloumn_name_1) {
		Cursor c = null;
		try {
			String sql="SELECT * FROM "
					+ table_name
					+ " where "
					+ coloumn_name_1
					+ " = ?";
						 
			c = db.rawQuery(sql,
					new String[]{String.valueOf(unique_id)});
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		
		return c;
	}
	public Cursor searchFomTwoTablesDocs(String mDocID) {
		Cursor c = null;
		try {
			// Joins contacts to their documents for one document id. Only unsynced rows
			// (doc_sync_status '0') whose contact has a barcode are kept. The document row's id is
			// aliased to id, so the cursor column is named "id".
			String sql="SELECT BARCODE,membership_users_id,doc_link,mud.id as id FROM TBL_MEMBER_CONTACT,membership_users_docs mud where doc_sync_status ='0' " +
					"AND membership_users_id = MEMBER_CONTACT_ID AND membership_doc_id = ? AND BARCODE is not null";
			c = db.rawQuery(sql,new String[]{String.valueOf(mDocID)});
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		
		return c;
	}
	/**
	 * Exact match on an int id, ordered by OrderCoulmn with order appended as written.
	 */
	public Cursor searchForIDAndRearrange(String table_name, int unique_id,String coloumn_name_1,String OrderCoulmn,String order) {
		Cursor c = null;
		try {
			String sql="SELECT * FROM "
					+ table_name
					+ " where "
					+ coloumn_name_1
					+ " = ? ORDER BY " + OrderCoulmn + " " + order;
						 
			c = db.rawQuery(sql,
					new String[]{String.valueOf(unique_id)});
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		
		return c;
	}
	
	/**
	 * Both conditions are substring LIKE matches, and SQLite's LIKE ignores ASCII case, so "ab"
	 * matches "xABy".
	 */
	public Cursor searchForID(String table_name, String unique_id_1,String coloumn_name_1,String unique_id_2,String coloumn_name_2) {
		Cursor c = null;
		try {
			
			String[] args=new String[]{"%"+unique_id_1+"%","%"+unique_id_2+"%"};
	        
	        String sqlQurey="SELECT * FROM "+table_name+" WHERE "+ coloumn_name_1 + " like ? AND " + coloumn_name_2 + " like ?";
						 
			c = db.rawQuery(sqlQurey,
					args);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		
		return c;
	}
	
	/**
	 * The same two substring filters, then ordered by coloumn_sort in the direction given by
	 * sorttype.
	 */
	public Cursor searchForIDSort(String table_name, String unique_id_1,String coloumn_name_1,String unique_id_2,String coloumn_name_2,String coloumn_sort,String sorttype) {
		Cursor c = null;
		try {
			
			String[] args=new String[]{"%"+unique_id_1+"%","%"+unique_id_2+"%"};
	        
	        String sqlQurey="SELECT * FROM "+table_name+" WHERE "+ coloumn_name_1 + " like ? AND " + coloumn_name_2 + " like ? ORDER BY " + coloumn_sort + " " + sorttype;
						 
			c = db.rawQuery(sqlQurey,
					args);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		
		return c;
	}

	/**
	 * Both ints are bound as text for exact equality, unlike the String overloads, which use LIKE.
	 */
	public Cursor searchForID(String table_name, int unique_id_1,String coloumn_name_1,int unique_id_2,String coloumn_name_2) {
		Cursor c = null;
		try {
			
			// Numeric ids are matched exactly, so 5 does not match 15 or 50.
			String[] args=new String[]{String.valueOf(unique_id_1),String.valueOf(unique_id_2)};
	        
	        String sqlQurey="SELECT * FROM "+table_name+" WHERE "+ coloumn_name_1 + " = ? AND " + coloumn_name_2 + " = ?";
						 
			c = db.rawQuery(sqlQurey,
					args);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		
		return c;
	}
	/**
	 * Three substring filters joined by AND. An empty value becomes "%%", which matches any
	 * non-null value, and a NULL column never matches.
	 */
	public Cursor searchForID(String table_name,String unique_id_1,String coloumn_name_1,String unique_id_2,String coloumn_name_2,String unique_id_3,String coloumn_name_3) {
		Cursor c = null;
		try {
			
			String[] args=new String[]{"%"+unique_id_1+"%","%"+unique_id_2+"%","%"+unique_id_3+"%"};
	        
	        String sqlQurey="SELECT * FROM "+table_name+" WHERE "+ coloumn_name_1 + " like ? AND " + coloumn_name_2 + " like ? AND "+ coloumn_name_3 + " like ?";
						 
			c = db.rawQuery(sqlQurey,
					args);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		return c;
	}
	
	/**
	 * Four substring filters joined by AND, with the same rules for empty values and NULL columns.
	 */
	public Cursor searchForID(String table_name,String unique_id_1,String coloumn_name_1,String unique_id_2,String coloumn_name_2,String unique_id_3,String coloumn_name_3,String unique_id_4,String coloumn_name_4) {
		Cursor c = null;
		try {
			
			String[] args=new String[]{"%"+unique_id_1+"%","%"+unique_id_2+"%","%"+unique_id_3+"%","%"+unique_id_4+"%"};
	        
	        String sqlQurey="SELECT * FROM "+table_name+" WHERE "+ coloumn_name_1 + " like ? AND " + coloumn_name_2 + " like ? AND "+ coloumn_name_3 + " like ? AND "+ coloumn_name_4 + " like ?";
						 
			c = db.rawQuery(sqlQurey,
					args);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		return c;
	}

	/**
	 * Runs a statement with no result set, and exceptions propagate to the caller.
	 */
	public void execSQL(String SQL){
		db.execSQL(SQL);
	}
	public Cursor getCursorAtPerticularPosition(Cursor c,int offset) {

		if (c != null) {

			// moveToPosition returns false for an offset out of range and leaves the cursor before
			// the first or after the last row. The result is ignored and the cursor is returned
			// either way.
			c.moveToPosition(offset);
		}
		return c;

	}

	public Cursor getAllDataInSorted(String tableName, String coulmName, String order) {
		Cursor c = null;
		try {
			// order is appended as written, for example "DESC".
			String sqlQurey="SELECT * FROM "+tableName+" ORDER BY " + coulmName +" " + order;
			c = db.rawQuery(sqlQurey,null);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		return c;
	}
	public Cursor getCountInTable(String tableName) {
		Cursor c = null;
		try {
			// Returns every row and not a number; the count is read from the cursor's getCount.
			String sqlQurey="SELECT * FROM "+tableName;
			c = db.rawQuery(sqlQurey,null);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		return c;
	}
	
	protected String getStringAtperticularColumn(Cursor c, String column_name) {
		// For an absent column getColumnIndex gives -1, and getString then throws.
		return c.getString(c.getColumnIndex(column_name));
	}

	public int updateValueAtPerticularPosition(String table_name, ContentValues value,String column_name,String id_row,String[] row_index) {
		 
			String where = "";
			try {
				where =column_name+"= ?";
			} catch (Exception e) {
				
			}
		    // Updates rows whose column_name equals id_row and returns the number of rows changed.
		    return db.update(table_name, value, where, new String[]{id_row});

	}
	
	 protected int deleteEntry(String tabel_name,String whereCluse,String[] whereArg){
		 int temp=0;
		try{
			// whereCluse is a column name with "=?" appended, so whereArg must hold exactly one
			// value. Failures are swallowed and 0 is returned.
			temp=db.delete(tabel_name, whereCluse+"=?", whereArg);
		}catch(Exception e){
			
		}
		 return temp;
	 }
	 
	 public int  deleteTableValues(String tabel_name){
		 int temp=0;
		try{
			// A null where clause deletes every row. Failures are swallowed and 0 is returned.
			temp=db.delete(tabel_name, null, null);
		}catch(Exception e){
			
		}
		 return temp;
	 }
	 
	 protected int  deleteEntry(String tabel_name,String whereCluse1,String whereCluse2,String whereArg1, int whereArg){
		 int temp=0;
		try{
			// The int is bound as text alongside the string for a two-column equality delete.
			temp=db.delete(tabel_name, whereCluse1+" =? AND "+whereCluse2+" =? ", new String[]{whereArg1, String.valueOf(whereArg)});
		}catch(Exception e){
			e.printStackTrace();
		}
		 return temp;
	 }
	 
	 protected int truncate(String tableName)
	    {
	        // Unlike deleteTableValues, this method lets exceptions propagate.
	        return db.delete(tableName, null, null);
	    }
	 
	 protected void endTransation(){
		 
		 // Without a prior completeTransation, ending the transaction rolls back its changes.
		 db.endTransaction();
		 
	 }
	 protected void completeTransation(){
		 
		 // Must come after the writes and before endTransation for them to commit.
		 db.setTransactionSuccessful();
		 
	 }
	 protected void startTransaation(){
		 
		 // Pair each call with endTransation, normally in a finally block.
		 db.beginTransaction();
		 
	 }
	
	/**
	 * Both callbacks are empty because the schema comes from the copied asset and not from SQL run
	 * here.
	 */
	public class CheckForDb extends SQLiteOpenHelper {
		
		public CheckForDb(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);

		}
		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

		/**
		 * Copies the asset only when the file cannot be opened. The helper's connection is closed
		 * before the copy starts, and an IOException is turned into an unchecked Error.
		 */
		public void createdatabase() {
			boolean dbExist = isDataBaseExist();
			if (!dbExist) {
				this.getReadableDatabase();
				this.close();
				try {
					copyDataBase();
				} catch (IOException e) {
					Log.v("log", e.toString());
					throw new Error("Error copying database");
				}
			}
		}

		// Copies the bundled database from the assets folder into the
		// app's files directory, byte by byte.

		private void copyDataBase() throws IOException {

			// Open your local db as the input stream
			InputStream myInput = context.getAssets().open("elections.sqlite");

			// Path of the database file in the files directory
			String outFileName = mDbPath + "elections.sqlite";

			// Open the target file as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);

			// tranfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop. A 2500-byte asset is written
			// as 1024, 1024 and 452 bytes.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			Log.v("log", "copy finish");
			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
		}

		private boolean isDataBaseExist() {

			// Stays true, so the result depends only on whether the read-only open succeeded. A
			// missing file or one SQLite cannot read both give false.
			boolean exists = true;
			SQLiteDatabase checkDB = null;
			try {
				checkDB = SQLiteDatabase.openDatabase(mDbPath
						+ "elections.sqlite", null, SQLiteDatabase.OPEN_READONLY);
			} catch (SQLiteException e) {
				// database doesn't exist yet.
			}

			if (checkDB != null) {
				checkDB.close();
			}
			return checkDB == null ? false : exists;
		}

	}

	public boolean isDataExistInTable(String TableName) {
		Cursor cur = db.rawQuery("SELECT count(*) FROM " + TableName, null);
		// count(*) always yields one row, so an empty table gives 0 and the method returns false.
		if (cur != null && cur.moveToFirst() && cur.getInt(0) > 0) {

			Log.i(getClass().getName(), "table not empty");
			cur.close();
			return true;
		}

		Log.i(getClass().getName(), "table is empty");
		cur.close();
		return false;

	}
	public boolean GetCountExistInTable(String TableName,String unique_id_1,String coloumn_name_1,String unique_id_2,String coloumn_name_2) {
		
		// Same substring LIKE rules as searchForID: true when at least one row matches both
		// values.
		String[] args=new String[]{"%"+unique_id_1+"%","%"+unique_id_2+"%"};
        
        String sqlQurey="SELECT count(*) FROM " + TableName +" WHERE "+ coloumn_name_1 + " like ? AND " + coloumn_name_2 + " like ?";
        Cursor cur = db.rawQuery(sqlQurey, args);
		
		if (cur != null && cur.moveToFirst() && cur.getInt(0) > 0) {

			Log.i(getClass().getName(), "table not empty");
			cur.close();
			return true;
		}

		Log.i(getClass().getName(), "table is empty");
		cur.close();
		return false;

	}
	public boolean GetCountExistInTable(String TableName,String unique_id_1,String coloumn_name_1,String unique_id_2,String coloumn_name_2,String unique_id_3,String coloumn_name_3) {
		
		// Three substring conditions joined by AND, with true when the count is above zero.
		String[] args=new String[]{"%"+unique_id_1+"%","%"+unique_id_2+"%","%"+unique_id_3+"%"};
        
        String sqlQurey="SELECT count(*) FROM " + TableName +" WHERE "+ coloumn_name_1 + " like ? AND " + coloumn_name_2 + " like ? AND "+ coloumn_name_3 + " like ?";
        Cursor cur = db.rawQuery(sqlQurey, args);
		
		if (cur != null && cur.moveToFirst() && cur.getInt(0) > 0) {

			Log.i(getClass().getName(), "table not empty");
			cur.close();
			return true;
		}

		Log.i(getClass().getName(), "table is empty");
		cur.close();
		return false;

	}
	
	
	public Cursor SelectAllValuesfromTable(String TableName) {

		Cursor c = null;
		try {
			// Any failure is swallowed silently and null is returned.
			c = db.rawQuery("SELECT * FROM " + TableName, null);
		} catch (Exception e) {
		}

		return c;

	}

	public Cursor getAllDataInSortedFromSource(String tableName, String mSourceColum,String mSourceColumContent, String coulmName, String order) {
		Cursor c = null;
		try {
			// mSourceColumContent is bound without added wildcards, so "abc" matches "ABC" but not
			// "xabc" unless the caller includes %.
			String sqlQurey="SELECT * FROM "+tableName+" WHERE "+mSourceColum+" like ? ORDER BY " + coulmName +" " + order;
			c = db.rawQuery(sqlQurey,new String[]{String.valueOf(mSourceColumContent)});
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		return c;
	}
	
	public Cursor getDistinctValuesComplete(String tableName, String mColumName) {
		Cursor c = null;
		try {
			// One row per distinct value, and NULL counts as a single distinct value.
			String sqlQurey="SELECT DISTINCT " + mColumName +" FROM " +tableName;
			c = db.rawQuery(sqlQurey,null);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		return c;
	}
	public Cursor getValuesComplete(String tableName) {
		Cursor c = null;
		try {
			// Every row and column of the table, or null if the query fails.
			String sqlQurey="SELECT * "+" FROM " +tableName;
			c = db.rawQuery(sqlQurey,null);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		return c;
	}
	
}
