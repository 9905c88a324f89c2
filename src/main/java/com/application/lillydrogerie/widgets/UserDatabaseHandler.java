/*
 * Keeps a local SQLite store with two tables: PAN holds remembered usernames with an
 * auto-increment ID, and location holds rows of ID, latitude, longitude and radius, all stored as
 * text. Each method opens the database through getWritableDatabase, which creates or upgrades the
 * schema on first use. Usernames are added without duplicates and searched by substring for
 * autocomplete; locations are added, checked by ID, listed and cleared.
 */
package com.application.lillydrogerie.widgets;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.application.lillydrogerie.models.LocationModel;
import com.application.lillydrogerie.models.UserModel;

import java.util.ArrayList;

public class UserDatabaseHandler extends SQLiteOpenHelper
{
    public final String TAG = this.getClass().getSimpleName();

    protected static final String DATABASE_NAME = "USERS";
    protected static final String DATABASE_TABLE_NAME = "PAN";
    /**
     * Raising this number makes onUpgrade run on the next open, which drops both tables with all
     * their rows and rebuilds them empty.
     */
    protected static final int DATABASE_VERSION = 6;
    protected static final String DATABASE_COLUMN_ID = "ID";
    protected static final String DATABASE_COLUMN_USERNAME = "USERNAME";

    private static final String TABLE_LOCATION = "location";

    // Location table column names
    private static final String KEY_ID = "id";
    private static final String KEY_LAT = "latitude";
    private static final String KEY_LNG = "longitude";
    private static final String KEY_RADIUS = "radius";


    public UserDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        String CREATE_TABLE_SQL = "";
        CREATE_TABLE_SQL += "CREATE TABLE " + DATABASE_TABLE_NAME;
        CREATE_TABLE_SQL += " ( ";
        CREATE_TABLE_SQL += DATABASE_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        CREATE_TABLE_SQL += DATABASE_COLUMN_USERNAME + " TEXT ";
        CREATE_TABLE_SQL += " ) ";

        sqLiteDatabase.execSQL(CREATE_TABLE_SQL);

        // The column order here fixes the positions 0 to 3 that getLocations reads: id, latitude,
        // longitude, radius.
        String CREATE_LOCATION_TABLE = "CREATE TABLE " + TABLE_LOCATION + "("
                + KEY_ID + " TEXT,"
                + KEY_LAT + " TEXT,"
                + KEY_LNG + " TEXT,"
                + KEY_RADIUS + " TEXT"
                + ")";

        sqLiteDatabase.execSQL(CREATE_LOCATION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATION);
        onCreate(db);
    }

    public boolean create(UserModel entity) {
        boolean createSuccessful = false;
        // checkIfExists opens and closes its own connection, so it runs before this method opens
        // one. A username that is already stored makes the method return false with no insert.
        boolean valueExists = this.checkIfExists(entity.objectName);
        if (!valueExists) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(DATABASE_COLUMN_USERNAME, entity.objectName);
            // insert returns the new row ID, or -1 on failure, so only a positive ID counts as
            // success.
            createSuccessful = db.insert(DATABASE_TABLE_NAME, null, values) > 0;
            db.close();
        }
        return createSuccessful;
    }

    public boolean checkIfExists(String username) {
        boolean recordExists = false;
        SQLiteDatabase db = this.getWritableDatabase();
        // An exact, case-sensitive match on the bound username. String.valueOf turns a null
        // username into the text "null".
        Cursor cursor = db.rawQuery("SELECT " + DATABASE_COLUMN_ID + " FROM " + DATABASE_TABLE_NAME
                        + " WHERE " + DATABASE_COLUMN_USERNAME + " = ?", new String[]{String.valueOf(username)}
        );

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                recordExists = true;
            }
            cursor.close();
        }
        db.close();
        return recordExists;
    }

    public UserModel[] read(String username) {
        String DATA_ID = "ID";
        String DATA_USERNAME = "USERNAME";
        String sSQL = "";
        sSQL += "SELECT * FROM " + DATABASE_TABLE_NAME;
        // A substring match through concatenated wildcards, with the newest ID first and at most
        // five rows. Example: input "an" becomes '%an%', which matches "ana" and "jan". An empty
        // input becomes '%%', which returns the five newest usernames. SQLite's LIKE ignores ASCII
        // case.
        sSQL += " WHERE " + DATA_USERNAME + " LIKE '%' || ? || '%'";
        sSQL += " ORDER BY " + DATA_ID + " DESC";
        sSQL += " LIMIT 0,5";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sSQL, new String[]{String.valueOf(username)});
        // The array is sized from the row count, so each row fills one slot, and no match gives an
        // empty array rather than null.
        UserModel[] users = new UserModel[cursor.getCount()];
        if (cursor.moveToFirst()) {
            int i = 0;
            do {
                String userName = cursor.getString(cursor.getColumnIndex(DATA_USERNAME));
                users[i] = new UserModel(userName);
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return users;
    }

    /**
     * No uniqueness check or constraint applies to id, so repeated calls add repeated rows;
     * isLoationExists can be checked first.
     */
    public void addLocation(String id, String lat, String lng, String radius){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, id);
        values.put(KEY_LAT, lat);
        values.put(KEY_LNG, lng);
        values.put(KEY_RADIUS, radius);

        // Inserting Row
        db.insert(TABLE_LOCATION, null, values);
        Log.e("AddedData: ","ID: "+ id);
        db.close(); // Closing database connection
    }

    public boolean isLoationExists(String ids){
        SQLiteDatabase database = this.getWritableDatabase();
        // Compares id as text, the column's declared type; any row count above zero means the
        // location exists.
        Cursor cursor = database.rawQuery("Select * from location where id = ?", new String[]{String.valueOf(ids)});
        if (cursor.getCount() <= 0)
        {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public ArrayList<LocationModel> getLocations() {

        String selectQuery = "SELECT  * FROM " + TABLE_LOCATION;
        ArrayList<LocationModel> locations = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Look over each row returned
        if (cursor.moveToFirst()) {
            do {
                LocationModel location = new LocationModel();
                // Reads by position, relying on the column order set in onCreate.
                location.setId(cursor.getString(0));
                location.setLat(cursor.getString(1));
                location.setLng(cursor.getString(2));
                location.setRadius(cursor.getString(3));
                locations.add(location);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return locations;
    }

    // Delete all locations
    public void deleteLocations(){
        SQLiteDatabase database = this.getWritableDatabase();
        // Removes every row but keeps the table.
        database.execSQL("delete from location");
    }
}
