/*
 * Creates the app's SQLite schema on first open and seeds it with default rows. onCreate builds
 * five tables from the column specs in DatabaseValue through makeCreateTableQuery. It then fills
 * the classical music and hospital bag tables from the default data classes, resolving names
 * through the context's string resources. The alter-table helpers only build SQL text and run
 * nothing themselves.
 */
package com.soldavio.apps.contractiontimer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soldavio.apps.contractiontimer.entry.ClassicalMusicDefaultData;
import com.soldavio.apps.contractiontimer.entry.HospitalBagDefaultData;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseManager mDb;
    public Context mContext;

    /**
     * The context is kept for the string lookups done while seeding.
     */
    DatabaseHelper(Context context) {
        super(context, DatabaseValue.DATABASE_NAME, null, DatabaseValue.DATABASE_VERSION);
        this.mDb = DatabaseManager.getSingleton(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created before the inserts below, which need them to exist.
        db.execSQL(makeCreateTableQuery(DatabaseValue.TABLE_CONTRACTION_DATA, DatabaseValue.COLUMN_LIST_CONTRACTION_DATA));
        db.execSQL(makeCreateTableQuery(DatabaseValue.TABLE_CONTRACTION_HISTORY_DATA, DatabaseValue.COLUMN_LIST_CONTRACTION_HISTORY_DATA));
        db.execSQL(makeCreateTableQuery(DatabaseValue.TABLE_HOSPITAL_BAG_DATA, DatabaseValue.COLUMN_LIST_HOSPITAL_BAG_DATA));
        db.execSQL(makeCreateTableQuery(DatabaseValue.TABLE_CLASSICAL_MUSIC_DATA, DatabaseValue.COLUMN_LIST_CLASSICAL_MUSIC_DATA));
        db.execSQL(makeCreateTableQuery(DatabaseValue.TABLE_CONTRACTION_GROUP_DATA, DatabaseValue.COLUMN_LIST_CONTRACTION_GROUP_DATA));
        insertClassicalMusicData(db);
        insertHospitalBagData(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Builds the statement from rows of {name, type code, constraint code}. Every column ends with
     * a comma, and the last one is cut before the closing parenthesis. For the contraction group
     * spec it yields "create table if not exists ta_contraction_group_data ( ContractionGroupCode
     * text primary key)".
     */
    public String makeCreateTableQuery(String tableName, String[][] columnList) {
        String query = "create table if not exists " + tableName + " (";
        for (int i = 0; i < columnList.length; i++) {
            String columnName = columnList[i][0];
            String columnType = columnList[i][1];
            String columnConstraint = columnList[i][2];
            query = query + " " + columnName;
            // An unknown type code adds no type, so the column is left untyped.
            if (columnType.equals("TEXT")) {
                query = query + " text";
            } else if (columnType.equals("NUM")) {
                query = query + " integer";
            } else if (columnType.equals("DATE")) {
                query = query + " date";
            } else if (columnType.equals("VARCHAR")) {
                query = query + " varchar";
            } else if (columnType.equals("BLOB")) {
                query = query + " blob";
            }
            if (columnConstraint.equals("P")) {
                query = query + " primary key,";
            } else if (columnConstraint.equals("PA")) {
                query = query + " primary key autoincrement,";
            } else {
                // Any other constraint code, such as "N", adds no constraint.
                query = query + ",";
            }
        }
        return query.substring(0, query.length() - 1) + ")";
    }

    public String makeAddColumnQuery(String tableName, String columnName, String columnType) {
        return "alter table " + tableName + " add column " + columnName + " " + columnType;
    }

    public String makeDropColumnQuery(String tableName, String columnName) {
        return "alter table " + tableName + " drop column " + columnName;
    }

    private void insertClassicalMusicData(SQLiteDatabase db) {
        ClassicalMusicDefaultData musicData = new ClassicalMusicDefaultData();
        // Walks the arrays from the end, so the last entry is inserted first and gets the lowest
        // autoincrement OrderIndex. ListOrder is set from i, so it still matches array position.
        // With three entries, entry 2 goes in first with ListOrder "2".
        for (int i = musicData.dataClassicalMusicName.length - 1; i >= 0; i--) {
            ContentValues values = new ContentValues();
            values.put(DatabaseValue.COLUMN_MY_AUDIO_NAME, mContext.getString(musicData.dataClassicalMusicName[i]));
            // The numeric file path is stored as its decimal text.
            values.put(DatabaseValue.COLUMN_MY_FILE_PATH, Integer.toString(musicData.dataClassicalMusicFilePath[i]));
            values.put(DatabaseValue.COLUMN_MY_PROVIDE_TYPE, musicData.dataClassicalMusicSoundType[i]);
            // Every seeded track starts unselected, with select order 0.
            values.put(DatabaseValue.COLUMN_MY_SELECT_STATUS, "F");
            values.put(DatabaseValue.COLUMN_MY_SELECT_ORDER, "0");
            values.put(DatabaseValue.COLUMN_MY_LIST_ORDER, Integer.toString(i));
            db.insert(DatabaseValue.TABLE_CLASSICAL_MUSIC_DATA, null, values);
        }
    }

    private void insertHospitalBagData(SQLiteDatabase db) {
        HospitalBagDefaultData bagData = new HospitalBagDefaultData();
        // Each row is {product type, string resource id as text, count}. The id is parsed and then
        // resolved, so a non-numeric id throws NumberFormatException out of onCreate.
        for (int i = 0; i < bagData.dataHospitalBag.length; i++) {
            ContentValues values = new ContentValues();
            values.put(DatabaseValue.COLUMN_MY_PRODUCT_TYPE, bagData.dataHospitalBag[i][0]);
            values.put(DatabaseValue.COLUMN_MY_PRODUCT_NAME, mContext.getResources().getString(Integer.parseInt(bagData.dataHospitalBag[i][1])));
            values.put(DatabaseValue.COLUMN_MY_PRODUCT_COUNT, bagData.dataHospitalBag[i][2]);
            // Every item starts unchecked.
            values.put(DatabaseValue.COLUMN_MY_PRODUCT_CHECK_STATE, "F");
            db.insert(DatabaseValue.TABLE_HOSPITAL_BAG_DATA, null, values);
        }
    }
}
