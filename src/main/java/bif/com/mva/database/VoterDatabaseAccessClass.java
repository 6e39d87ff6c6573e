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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps one SQLite file, "votes.sqlite", kept in the app's internal files folder; every query
 * method uses the db field, so open() must be called before any of them.
 */
public class VoterDatabaseAccessClass {
    protected Context context;

    protected SQLiteDatabase db;

    /*
     * the string for the ascending order
     */
    protected final String ASCENDING_ORDER = "ASC";
    /*
     * the string for the dscending order
     */
    protected final String DSCENDING_ORDER = "DESC";

    /**
     * SQLite result codes. Only ERROR_SQLITE_CONSTRAINT (19) is used; insertValesToDatabase returns
     * it as a "row id" on constraint failures.
     */
    protected int ERROR_SQLITE_CONSTRAINT = 19;
    protected int ERROR_SQLITE_BUSY = 5;
    protected int ERROR_SQLITE_CANTOPEN = 14;
    protected int ERROR_SQLITE_MISMATCH = 20;
    private String mDbPath;

    private String mAwsPath = "";

    /**
     * The name and version arguments are ignored: the file name is always "votes.sqlite" and the
     * helper version is always 1.
     */
    public VoterDatabaseAccessClass(Context context, String Database_name,
                                     int version) {
        super();
        this.context = context;
        mDbPath = context.getFilesDir().getAbsolutePath() + "/";
        CheckForDb checkForDatasbse = new CheckForDb(context,
                "votes.sqlite", null, 1);
        // Runs in the constructor, so the file is copied into place before open() can run; a
        // failed copy throws an Error from here.
        checkForDatasbse.createdatabase();
    }

    /**
     * Same as the constructor above, but with a folder path; when the file has to be copied, it
     * comes from mPath + "votes.sqlite" instead of the assets.
     */
    public VoterDatabaseAccessClass(Context context, String Database_name,
                                     int version, String mPath) {
        super();
        this.context = context;
        mDbPath = context.getFilesDir().getAbsolutePath() + "/";
        // Must be set before createdatabase(), because copyDataBase() reads mAwsPath to choose the
        // source.
        this.mAwsPath = mPath;
        CheckForDb checkForDatasbse = new CheckForDb(context,
                "votes.sqlite", null, 1);
        checkForDatasbse.createdatabase();
    }

    /**
     * this method open the database for read and write and initiate the database object
     *
     * @throws SQLiteException this throw database related exception
     */

    public void open() throws SQLiteException {
        try {
            // release the previously opened database, if any
            if (db != null)
                db.releaseReference();
            // Opens the copied file straight from its path, not through the CheckForDb helper.
            db = SQLiteDatabase.openOrCreateDatabase(mDbPath
                            + "votes.sqlite",
                    null);
        } catch (SQLiteException e) {
            // Errors are only logged, so on failure db keeps its old value (null on the first
            // call) and the next query throws NullPointerException.
            Log.e("Open database exception caught on open", e.getMessage());
        }

    }

    /**
     * this method closed the database
     */

    public void close() {
        try {
            // Throws if open() was never called; the catch below logs that exception and
            // continues.
            if (db.isOpen())
                db.close();
        } catch (Exception e) {
            Log.e("Open database exception caught on close", e.getMessage());
        }

    }

    /**
     * this method insert the new values to the database
     *
     * @param newTaskValue contains the new data of the table
     * @return the row id, or an error code on failure
     */

    synchronized public long insertValesToDatabase(ContentValues newTaskValue,
                                                   String table_name) {
        long insert;
        try {

            insert = db.insert(table_name, null, newTaskValue);

        } catch (SQLiteConstraintException e) {
            Log.v("Insert into database exception caught", e.getMessage());
            insert = ERROR_SQLITE_CONSTRAINT;
        } catch (SQLException e) {
            Log.v("Insert into database exception caught", e.getMessage());
            insert = -1L;
        }
        return insert;
    }

    public Cursor getCountValues(String tableName, String mColoum1Reference, String mValue1Reference) {
        Cursor c = null;
        String sqlQurey = "SELECT count(*) FROM " + tableName + " where " + mColoum1Reference + " = ?";
        try {
            c = db.rawQuery(sqlQurey, new String[]{String.valueOf(mValue1Reference)});
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;
    }

    public Cursor getCountValues(String tableName, String mColoum1Reference, String mValue1Reference, String mColoum2Reference, String mValue2Reference) {
        Cursor c = null;
        String sqlQurey = "SELECT count(*) FROM " + tableName + " where " + mColoum1Reference + " = ? AND " + mColoum2Reference + " = ?";
        try {
            c = db.rawQuery(sqlQurey, new String[]{String.valueOf(mValue1Reference), String.valueOf(mValue2Reference)});
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;
    }

    public Cursor getDistinctCountValues(String tableName, String mDistinctColoum, String mColoum1Reference, String mValue1Reference,
                                         String mColoum2Reference, String mValue2Reference) {
        Cursor c = null;
        String sqlQurey = "SELECT count( DISTINCT " + mDistinctColoum + " ) FROM " + tableName + " where " + mColoum1Reference + " = ? AND " +
                mColoum2Reference + " = ?";
        try {
            c = db.rawQuery(sqlQurey, new String[]{String.valueOf(mValue1Reference), String.valueOf(mValue2Reference)});
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;
    }

    /**
     * this method insert the new values to the database, replacing a conflicting row
     *
     * @param newTaskValue contains the new data of the table
     * @return the row id, or an error code on failure
     */

    synchronized public long insertOrUpdateValesToDatabase(
            ContentValues newTaskValue, String table_name) {
        long insertWithOnConflict;
        try {

            insertWithOnConflict = db.insertWithOnConflict(table_name, null,
                    newTaskValue, SQLiteDatabase.CONFLICT_REPLACE);

        } catch (SQLiteConstraintException e) {
            Log.v("Insert into database exception caught", e.getMessage());
            insertWithOnConflict = -1L;
        } catch (SQLException e) {
            Log.v("Insert into database exception caught", e.getMessage());
            insertWithOnConflict = -1L;
        }
        return insertWithOnConflict;
    }

    /**
     * create a cursor of table coloum index
     *
     * @param table_name name of the table
     * @param columns    string name of the column index
     * @return the cursor of the perticular index
     */
    public Cursor getCursor(String table_name, String[] columns) {
        return db.query(table_name, columns, null, null, null, null, null);
    }

    public Cursor getCursorAlphabatically(String table_name, String columsname) {
        return db.rawQuery("SELECT * FROM " + table_name + " ORDER BY" + " " + columsname + " COLLATE NOCASE;", null);
    }

    // Rows matching the id, sorted case-insensitively by the given column
    public Cursor getCursorAlphabatically(String table_name, String unique_id, String coloumn_name_1, String Ordercolumsname) {
        Cursor c = null;
        String sql = "SELECT * FROM " + table_name + " where " + coloumn_name_1 + " = ? ORDER BY" + " " + Ordercolumsname
                + " " + "COLLATE NOCASE;";
        try {
            c = db.rawQuery(sql, new String[]{String.valueOf(unique_id)});
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;
    }

    public Cursor ExecuteRawQurey(String mQurey) {
        return db.rawQuery(mQurey, null);
    }

    /**
     * create a cursor of a database table
     *
     * @param table_name name of the table
     * @param unique_id  the cursor coloumn value
     * @return the cursor with coloum and vlaues
     */
    public Cursor searchForID(String table_name, String unique_id,
                              String coloumn_name_1) {
        Cursor c = null;
        String sql = "SELECT * FROM " + table_name + " where "
                + coloumn_name_1 + " = ? ORDER BY" + " "
                + coloumn_name_1 + " " + "COLLATE NOCASE;";
        try {
            c = db.rawQuery(sql, new String[]{String.valueOf(unique_id)});
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;

    }

    /**
     * create a cursor of a database table
     *
     * @param table_name name of the table
     * @param unique_id  the cursor coloumn value
     * @return the cursor with coloum and vlaues
     */
    public Cursor searchForIDSort(String table_name, String unique_id,
                                  String coloumn_name_1, String coloumn_name_2, String sort_by) {
        Cursor c = null;
        String sql = "SELECT * FROM " + table_name + " where "
                + coloumn_name_1 + " = ? ORDER BY" + " "
                + coloumn_name_2 + " " + sort_by;
        try {
            c = db.rawQuery(sql, new String[]{String.valueOf(unique_id)});
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;

    }

    /**
     * select the rows whose column matches the given numeric id
     */
    public Cursor searchForID(String table_name, int unique_id,
                              String coloumn_name_1) {
        Cursor c = null;
        String sql = "SELECT * FROM " + table_name + " where "
                + coloumn_name_1 + " = ?";
        try {
            c = db.rawQuery(sql, new String[]{String.valueOf(unique_id)});
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;

    }

    /**
     * select contact and document details of unsynced documents
     */
    public Cursor searchFomTwoTablesDocs(String mDocID) {
        Cursor c = null;
        // mDocID goes straight into the SQL text without binding, so it must be a plain numeric
        // id.
        String sql = "SELECT BARCODE,membership_users_id,doc_link,mud.id as id FROM TBL_MEMBER_CONTACT,membership_users_docs mud where doc_sync_status ='0' AND membership_users_id = MEMBER_CONTACT_ID AND membership_doc_id = " + mDocID + " AND BARCODE is not null";
        try {
            c = db.rawQuery(sql, null);
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;

    }

    /**
     * create a cursor of a database table
     *
     * @param table_name name of the table
     * @param unique_id  the cursor coloumn value
     * @return the cursor with coloum and vlaues
     */
    public Cursor searchForIDAndRearrange(String table_name, int unique_id,
                                          String coloumn_name_1, String OrderCoulmn, String order) {
        Cursor c = null;
        String sql = "SELECT * FROM " + table_name + " where "
                + coloumn_name_1 + " = ? ORDER BY" + " "
                + OrderCoulmn + " " + order;
        try {
            c = db.rawQuery(sql, new String[]{String.valueOf(unique_id)});
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;

    }

    /**
     * search for the multi like Quries
     *
     * @param table_name      string table name
     * @param unique_id_1     value to search
     * @param coloumn_name_1  coloum
     * @param unique_id_2     value to search
     * @param coloumn_name_2  coloum
     * @return the cursor value
     */

    public Cursor searchForID(String table_name, String unique_id_1,
                              String coloumn_name_1, String unique_id_2, String coloumn_name_2) {
        Cursor c = null;
        // Each value is wrapped in % so LIKE finds it anywhere in the column, case-insensitively
        // for ASCII. For example, "an" matches "Jane". A % or _ inside the value acts as a
        // wildcard, and an empty value matches every non-null row.
        String[] args = new String[]{"%" + unique_id_1 + "%",
                "%" + unique_id_2 + "%"};
        String sqlQurey = "SELECT * FROM " + table_name + " WHERE "
                + coloumn_name_1 + " like ?" + " AND "
                + coloumn_name_2 + " like ?";
        try {
            c = db.rawQuery(sqlQurey, args);
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;

    }

    public Cursor searchForIDSort(String table_name, String unique_id_1, String coloumn_name_1, String unique_id_2,
                                  String coloumn_name_2, String coloumn_sort, String sorttype) {
        Cursor c = null;
        String[] args = new String[]{"%" + unique_id_1 + "%",
                "%" + unique_id_2 + "%"};
        String sqlQurey = "SELECT * FROM " + table_name + " WHERE "
                + coloumn_name_1 + " like ?" + " AND "
                + coloumn_name_2 + " like ? ORDER BY" + " " + coloumn_sort + " " + sorttype;
        try {
            c = db.rawQuery(sqlQurey, args);
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;

    }

    public Cursor searchForID(String table_name, int unique_id_1,
                              String coloumn_name_1, int unique_id_2, String coloumn_name_2) {
        Cursor c = null;
        String[] args = new String[]{String.valueOf(unique_id_1),
                String.valueOf(unique_id_2)};
        String sqlQurey = "SELECT * FROM " + table_name + " WHERE "
                + coloumn_name_1 + " = ?" + " AND "
                + coloumn_name_2 + " = ?";
        try {
            c = db.rawQuery(sqlQurey, args);
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;

    }

    public Cursor searchForID(String table_name, String unique_id_1,
                              String coloumn_name_1, String unique_id_2, String coloumn_name_2, String unique_id_3, String coloumn_name_3) {
        Cursor c = null;
        String[] args = new String[]{"%" + unique_id_1 + "%",
                "%" + unique_id_2 + "%", "%" + unique_id_3 + "%"};
        String sqlQurey = "SELECT * FROM " + table_name + " WHERE "
                + coloumn_name_1 + " like ?" + " AND "
                + coloumn_name_2 + " like ? AND " +
                coloumn_name_3 + " like ?";
        try {
            c = db.rawQuery(sqlQurey, args);
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;

    }

    public Cursor searchForID(String table_name, String unique_id_1,
                              String coloumn_name_1, String unique_id_2, String coloumn_name_2,
                              String unique_id_3, String coloumn_name_3, String unique_id_4, String coloumn_name_4) {
        Cursor c = null;
        String[] args = new String[]{"%" + unique_id_1 + "%",
                "%" + unique_id_2 + "%", "%" + unique_id_3 + "%", "%" + unique_id_4 + "%"};
        String sqlQurey = "SELECT * FROM " + table_name + " WHERE "
                + coloumn_name_1 + " like ?" + " AND "
                + coloumn_name_2 + " like ? AND " +
                coloumn_name_3 + " like ? AND " +
                coloumn_name_4 + " like ?";
        try {
            c = db.rawQuery(sqlQurey, args);
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;

    }

    /**
     * exicute a sql statement
     *
     * @param SQL string statment of the sql
     */
    public void execSQL(String SQL) {
        db.execSQL(SQL);
    }

    /**
     * go to the perticular position of the cursor
     *
     * @param c      cursor to traverse
     * @param offset the pisition
     * @return the cursor with perticular table position
     */
    public Cursor getCursorAtPerticularPosition(Cursor c, int offset) {
        // A position out of range leaves the cursor before the first row or after the last one;
        // the moveToPosition result is not checked.
        if (c != null) {
            c.moveToPosition(offset);
        }
        return c;
    }

    public Cursor getAllDataInSorted(String tableName, String coulmName,
                                     String order) {
        Cursor c = null;
        String sqlQurey = "SELECT * FROM " + tableName + " ORDER BY"
                + " " + coulmName + " " + order;
        // get all data from the table
        try {
            c = db.rawQuery(sqlQurey, null);
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;

    }

    /**
     * get all rows of the table, so the count can be read from the cursor
     *
     * @param tableName table name string
     * @return the cursor over all rows of the table
     */
    public Cursor getCountInTable(String tableName) {
        Cursor c = null;
        String sqlQurey = "SELECT * FROM " + tableName;
        try {
            c = db.rawQuery(sqlQurey, null);
        } catch (Exception e) {

        }
        return c;
    }

    protected String getStringAtperticularColumn(Cursor c, String column_name) {
        // getColumnIndex returns -1 for an unknown column, and getString then throws.
        return c.getString(c.getColumnIndex(column_name));
    }


    public Cursor searchForIDMax(String table_name, String unique_id_1,
                                 String coloumn_name_1, String unique_id_2, String coloumn_name_2, String coloumn_name_id) {
        Cursor c = null;
        String[] args = new String[]{"%" + unique_id_1 + "%",
                "%" + unique_id_2 + "%"};
        String sqlQurey = "SELECT " + coloumn_name_id + " , MAX( " + coloumn_name_id + " ) FROM " + table_name + " WHERE "
                + coloumn_name_1 + " like ?" + " AND "
                + coloumn_name_2 + " like ?";
        try {
            c = db.rawQuery(sqlQurey, args);
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;

    }

    /*
     * update the value at the perticular position
     */
    public int updateValueAtPerticularPosition(String table_name,
                                               ContentValues value, String column_name, String id_row,
                                               String[] row_index) {
        // row_index is never used, and the first try cannot throw. The where clause always binds
        // id_row to column_name; a failed update returns -1.
        String where = "";
        try {
            where = column_name + "= ?";
        } catch (Exception e) {

        }
        try {
            return db.update(table_name, value, where, new String[]{id_row});
        } catch (SQLException e) {
            Log.v("Update database exception caught", e.getMessage());
            return -1;
        }

    }

    /**
     * delete the perticular row value of the database
     *
     * @param tabel_name  the table name to modified
     * @param whereCluse1 the coulmn name
     * @param whereArg1   the value to match
     * @return the number of deleted rows, 0 on error
     */
    protected int deleteEntry(String tabel_name, String whereCluse1,
                              String[] whereArg1) {
        // Exceptions are swallowed, so 0 means either "no rows matched" or "the delete failed".
        int temp = 0;
        try {
            temp = db.delete(tabel_name, whereCluse1 + "=?", whereArg1);
        } catch (Exception e) {

        }
        return temp;
    }

    /*
     * delete all value of the table
     */
    public int deleteTableValues(String tabel_name) {
        int temp = 0;
        try {
            temp = db.delete(tabel_name, null, null);
        } catch (Exception e) {

        }
        return temp;
    }

    /*
     * delete the rows matching both column values
     */

    protected int deleteEntry(String tabel_name, String whereCluse1,
                              String whereCluse2, String whereArg1, int whereArg2) {
        int temp = 0;

        try {
            temp = db.delete(tabel_name, whereCluse1 + " =? AND "
                    + whereCluse2 + " =? ", new String[]{whereArg1, String.valueOf(whereArg2)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * delete all the data in the particular table name
     *
     * @param tableName the table name to modified
     * @return the number of deleted rows
     */
    protected int truncate(String tableName) {
        // Unlike deleteTableValues, exceptions here reach the caller.
        return db.delete(tableName, null, null);
    }

    /**
     * Use in the order startTransaation, then completeTransation, then endTransation in a finally
     * block; if completeTransation is skipped, the work is rolled back.
     */
    protected void endTransation() {
        db.endTransaction();
    }

    protected void completeTransation() {
        db.setTransactionSuccessful();
    }

    protected void startTransaation() {
        db.beginTransaction();
    }

    /**
     * Context.deleteDatabase resolves names under the app's databases folder, not getFilesDir(),
     * so this absolute path has to point at the file itself.
     */
    public void deletedatabase() {
        final String outFileName = mDbPath + "votes.sqlite";
        context.deleteDatabase(outFileName);
    }

    public boolean isDataExistInTable(String TableName) {
        Cursor cur = db.rawQuery("SELECT count(*) FROM " + TableName, null);
        boolean mExist;
        // A null cursor, no row or a count of 0 all give false.
        if (cur != null && cur.moveToFirst() && cur.getInt(0) > 0) {
            Log.i(getClass().getName(), "table not empty");
            mExist = true;
        } else {
            Log.i(getClass().getName(), "table is empty");
            mExist = false;
        }
        cur.close();

        return mExist;
    }

    /**
     * Uses the same %value% substring matching as searchForID, so a partial value counts as
     * present.
     */
    public boolean GetCountExistInTable(String TableName, String unique_id_1,
                                        String coloumn_name_1, String unique_id_2, String coloumn_name_2) {
        String[] args = new String[]{"%" + unique_id_1 + "%",
                "%" + unique_id_2 + "%"};
        String sqlQurey = "SELECT count(*) FROM " + TableName + " WHERE "
                + coloumn_name_1 + " like ?" + " AND "
                + coloumn_name_2 + " like ?";
        Cursor cur = db.rawQuery(sqlQurey, args);
        boolean mExist;
        if (cur != null && cur.moveToFirst() && cur.getInt(0) > 0) {
            Log.i(getClass().getName(), "table not empty");
            mExist = true;
        } else {
            Log.i(getClass().getName(), "table is empty");
            mExist = false;
        }
        cur.close();

        return mExist;
    }

    public Cursor SelectAllValuesfromTable(String TableName) {
        Cursor c = null;
        try {
            c = db.rawQuery(
                    "SELECT * FROM " + TableName, null);
        } catch (Exception e) {

        }
        return c;
    }

    /**
     * mSourceColumContent is bound without % wildcards, so LIKE matches the whole value, ignoring
     * case, unless the caller adds wildcards.
     */
    public Cursor getAllDataInSortedFromSource(String tableName, String mSourceColum, String mSourceColumContent, String coulmName,
                                               String order) {
        Cursor c = null;
        String sqlQurey = "SELECT * FROM " + tableName + " WHERE " + mSourceColum + " like ?" + " ORDER BY" + " "
                + coulmName + " " + order;
        try {
            c = db.rawQuery(sqlQurey, new String[]{String.valueOf(mSourceColumContent)});
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;
    }

    public Cursor getDistinctValuesComplete(String tableName, String mColumName) {
        Cursor c = null;
        String sqlQurey = "SELECT DISTINCT " + mColumName + " FROM " + tableName;
        try {
            c = db.rawQuery(sqlQurey, null);
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;
    }

    /**
     * As above, the value is matched whole unless it contains wildcards of its own.
     */
    public Cursor getDistinctValuesCompleteForColum(String tableName, String mColumName, String mColumValue) {
        Cursor c = null;
        String sqlQurey = "SELECT DISTINCT " + mColumName + " FROM " + tableName + " WHERE " + mColumName + " like ?";
        try {
            c = db.rawQuery(sqlQurey, new String[]{String.valueOf(mColumValue)});
        } catch (Exception e) {
            Log.v("error to get cursor", e.getMessage());
        }
        return c;
    }

    /**
     * checks whether the database already exists in the internal storage; if not,
     * it copies the prepopulated database from the assets folder, or from the
     * given path when one was set, so that it can then be opened
     */

    public class CheckForDb extends SQLiteOpenHelper {


        public CheckForDb(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        public void createdatabase() {
            boolean dbExist = isDataBaseExist();

            if (dbExist) {

            } else {
                // Makes the helper create the database through the framework before the copy
                // writes over the file at mDbPath + "votes.sqlite".
                this.getReadableDatabase();
                this.close();
                try {
                    copyDataBase();
                } catch (IOException e) {
                    Log.v("log", e.toString());
                    // Turns the IOException into an unchecked Error, so callers of the constructor
                    // cannot catch it as an Exception.
                    throw new Error("Error copying database");
                }
            }
        }

        /**
         * Copies the database from the assets folder, or from the given path when
         * one was set, to the internal files folder, from where it can be accessed
         * and handled.
         */
        private void copyDataBase() throws IOException {
            InputStream myInput;
            // An empty mAwsPath means the bundled asset is used. A null path goes to the else
            // branch, where the file name becomes "nullvotes.sqlite".
            if(mAwsPath != null && mAwsPath.equals("")){
                myInput = context.getAssets().open("votes.sqlite");
            }else{
                File file = new File(mAwsPath + "votes.sqlite");
                myInput = new FileInputStream(file);
                // Reset after one use, so a later copy by this helper reads the asset again.
                mAwsPath = "";
            }
            // Open the empty db as the output stream
            String outFileName = mDbPath + "votes.sqlite";
            OutputStream myOutput = new FileOutputStream(outFileName);
            // transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream; a return of 0 also ends the loop.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            Log.v("log", "copy finish");
            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        }

        /**
         * Check if the database already exist to avoid re-copying the file each
         * time you open the application.
         *
         * @return true if it exists, false if it doesn't
         */
        private boolean isDataBaseExist() {
            SQLiteDatabase checkDB = null;
            try {

                String myPath = mDbPath + "votes.sqlite";
                checkDB = SQLiteDatabase.openDatabase(myPath, null,
                        SQLiteDatabase.OPEN_READONLY);

            } catch (SQLiteException e) {
                // database doesn't exist yet.
            }
            if (checkDB != null) {
                checkDB.close();
            }
            return checkDB == null ? false : true;
        }
    }
}
