package com.galvilor.ieltswriting.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galvilor.ieltswriting.api.entity.CategoryRecordModel;
import com.galvilor.ieltswriting.api.entity.QuestionRecordModel;
import com.galvilor.ieltswriting.api.entity.SubCategoryRecordModel;
import com.galvilor.ieltswriting.application.IELTSWritingApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves a prebuilt SQLite file, copied from assets or from a given path, instead of creating
 * tables in onCreate. Queries use a second handle opened directly on that file.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "AppDB.db";
    private static final int DATABASE_VERSION = 1;
    private final Context context;
    private SQLiteDatabase dataBase;
    private IELTSWritingApplication application;
    private SQLiteDatabase sqLiteDatabase;
    /**
     * The folder where SQLiteOpenHelper creates DATABASE_NAME, because createDataBase lets the
     * helper create the file there and then overwrites it. The constructor sets it from the
     * context.
     */
    private static String DB_PATH = "/data/data/com.galvilor.ieltswriting/databases/";


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
        application = (IELTSWritingApplication) context.getApplicationContext();

    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // Only logs, so raising DATABASE_VERSION leaves the schema of the existing file unchanged.
        Log.e("#DBonUpgrade#", "oldVersion>>" + oldVersion + " & TO newVersion>>" + newVersion);
    }

    /**
     * Creates no tables, because the tables queried below come from the copied file.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // With write-ahead logging off, all content stays in the single AppDB.db file, which is
        // what the byte copies write.
        db.disableWriteAheadLogging();
    }

    /**
     * Returns true only if the file exists and opens read-write. The handle is closed before
     * returning, so this only reports whether the file could be opened.
     */
    public boolean checkDataBase() {
        SQLiteDatabase checkOpenDB = null;
        try {
            String dbPath = DB_PATH + DATABASE_NAME;
            if (databaseExist()) {
                //its check database is created
                checkOpenDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
                Log.d("#CheckDataBaseExists#", " Database exists in application");
                Log.d("#CheckDBGetVersion#", "" + checkOpenDB.getVersion());
            } else {
                //its check database is not created
                Log.d("#CheckDataBaseExists#", " Database not exists in application");
            }
        } catch (SQLiteException e) {
            //its catch of no database is created
            Log.e("#CheckDataBaseExists#", " Database not exists in application");
        }
        if (checkOpenDB != null) {
            checkOpenDB.close();
        }
        return checkOpenDB != null;
    }

    public boolean databaseExist() {
        File file = new File(DB_PATH + DATABASE_NAME);
        return file.exists();
    }

    /**
     * isGallery 0 copies the bundled asset on first run, and any other value copies srcDBPath.
     * Over an existing file, only isGallery 1 replaces it.
     */
    public void createDataBase(int isGallery, String srcDBPath) throws IOException {

        if (!checkDataBase()) {
            // Creates the databases folder and an empty file as the copy target. The helper keeps
            // this handle open.
            getWritableDatabase();
            try {
                if (isGallery == 0) {
                    /**
                     * database not exist, copy the bundled database from assets
                     */
                    copyDataBase();
                } else {
                    /**
                     * database not exist, copy the database from the given path
                     */
                    replaceDataBase(srcDBPath);
                }
            } catch (IOException e) {
                Log.e("#DataBaseCopy#", "Not Copy Database");
                // A failed copy surfaces as an Error, not as the declared IOException.
                throw new Error("Error copying database");
            }
            try {
                // An open failure is only printed, and dataBase keeps its previous value.
                openDataBase();
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }

        } else {
            /**
             * database exist, replace it with the database from the given path
             */
            if (isGallery == 1) {
                // A failed copy reaches the caller as an IOException.
                replaceDataBase(srcDBPath);
            }

        }
        Log.d("#DataBaseCreated#", "Success");
    }

    private void copyDataBase() throws IOException {

        // Path to the just created empty db
        String outFileName = DB_PATH + DATABASE_NAME;

        //Open your local db as the input stream and the empty db as the output stream; both are
        //closed on every path
        try (InputStream myinput = context.getAssets().open(DATABASE_NAME);
             OutputStream myoutput = new FileOutputStream(outFileName)) {
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the 1 KB copy loop.
            while ((length = myinput.read(buffer)) > 0) {
                myoutput.write(buffer, 0, length);

            }
            myoutput.flush();
        }
        Log.d("#DataBaseCopy#", "Copy Database Done");
    }

    public void openDataBase() throws SQLException {

        dataBase = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        Log.d("#DataBaseOpen#", "open Database Done");
    }

    /**
     * Reuses the query handle while it is open, and otherwise reopens the file read-write. Returns
     * whether the handle is open.
     */
    private boolean openDataBaseQuery() {
        try {
            if (sqLiteDatabase != null) {
                if (sqLiteDatabase.isOpen()) {
                    return true;
                }
            }
            sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                Log.e("open", "");
            } else {
                Log.e("open", "failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", "" + e.getLocalizedMessage());
        }
        return sqLiteDatabase != null && sqLiteDatabase.isOpen();
    }


    /**
     * Copies srcDBPath over the database file. A missing source leaves the file as it is; any
     * error reaches the caller.
     */
    public void replaceDataBase(String srcDBPath) throws IOException {
        InputStream myInput = null;
        try {
            myInput = new FileInputStream(new File(srcDBPath));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            throw e1;
        }

        //Path to the just created empty db
        String outFileName = DB_PATH + DATABASE_NAME;

        //Open the empty db as the output stream
        OutputStream myOutput = null;
        try {
            // FileOutputStream truncates the target right away, so a copy cut short leaves a
            // partial database file.
            myOutput = new FileOutputStream(outFileName);

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[3000];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);

            }
            myOutput.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            //Close the streams
            if (myOutput != null) {
                myOutput.close();
            }
            myInput.close();
        }
        Log.d("#DataBaseCopy#", "Copy Database Done");
    }


    @Override
    public synchronized void close() {
        // Closes dataBase, the sqLiteDatabase handle used for queries and the helper's own handle.
        if (dataBase != null) {
            dataBase.close();
        }
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }

        super.close();
        Log.d("#DataBaseClose#", "close Database Done");
    }


    /*  @Method getCategoryFromDB
     * @Desc to get Category Data from category Table in db  */
    public List<CategoryRecordModel> getCategoryFromDB() {
        List<CategoryRecordModel> categoryRecordlist = new ArrayList<CategoryRecordModel>();
        String selectQuery = "SELECT * FROM categories";
        Log.e("selectQuery===>",selectQuery);
        openDataBaseQuery();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        // An empty table yields an empty list.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    final CategoryRecordModel model = new CategoryRecordModel();
                    // SELECT * is read by position: column 0 is the id and column 1 is the name,
                    // so reordering the table's columns changes what is read.
                    model.setId(cursor.getString(0));
                    model.setName(cursor.getString(1));
                    categoryRecordlist.add(model);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        return categoryRecordlist;
    }

    /* @Method getSubCategoryFromDB
     * @Desc to get subcategory Data from subcategories Table in db  */

    public List<SubCategoryRecordModel> getSubCategoryFromDB(String cat_id) {
        List<SubCategoryRecordModel> subcategoryrecordlist = new ArrayList<SubCategoryRecordModel>();
        String selectQuery = "SELECT * FROM subcategories WHERE cat_id = ?";
        Log.e("selectQuery===>",selectQuery);
        openDataBaseQuery();
        // Bound as a query argument; a null cat_id becomes the text "null" and matches no ordinary
        // id.
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(cat_id)});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    final SubCategoryRecordModel model = new SubCategoryRecordModel();
                    model.setId(cursor.getString(0));
                    model.setName(cursor.getString(1));
                    subcategoryrecordlist.add(model);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        return subcategoryrecordlist;
    }

    /* @Method getQuestionFromDB
     * @Desc to get question Data from question Table in db  */

    public List<QuestionRecordModel> getQuestionFromDB(String subcat_id) {
        List<QuestionRecordModel> questionRecordlist = new ArrayList<>();
        String selectQuery = "SELECT * FROM question WHERE sub_id = ?";
        Log.e("selectQuery===>",selectQuery);
        openDataBaseQuery();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(subcat_id)});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    final QuestionRecordModel model = new QuestionRecordModel();
                    model.setId(cursor.getString(0));
                    model.setQuestion(cursor.getString(1));
                    // The answer is read from column 3, and column 2 is not read.
                    model.setAnswer(cursor.getString(3));
                    questionRecordlist.add(model);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        return questionRecordlist;
    }


}
