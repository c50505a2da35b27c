/*
 * Names and layouts of the SQLite store: the file name and schema version, table and column names,
 * and one column spec per table for DatabaseHelper.makeCreateTableQuery. Each spec row is {column
 * name, type code, constraint code}, and row order gives column order in the created table.
 */
package com.soldavio.apps.contractiontimer.database;

public class DatabaseValue {
    public static final String COLUMN_MY_AUDIO_NAME = "AudioName";
    public static final String COLUMN_MY_CONTRACTION_GROUP_CODE = "ContractionGroupCode";
    public static final String COLUMN_MY_DATE_CONTRACTION = "DateContraction";
    public static final String COLUMN_MY_DATE_INTERVAL = "DateInterval";
    public static final String COLUMN_MY_FILE_PATH = "FilePath";
    public static final String COLUMN_MY_LIST_ORDER = "ListOrder";
    public static final String COLUMN_MY_ORDER_INDEX = "OrderIndex";
    public static final String COLUMN_MY_PRODUCT_CHECK_STATE = "ProductCheckState";
    public static final String COLUMN_MY_PRODUCT_COUNT = "ProductCount";
    public static final String COLUMN_MY_PRODUCT_NAME = "ProductName";
    public static final String COLUMN_MY_PRODUCT_TYPE = "ProductType";
    public static final String COLUMN_MY_PROVIDE_TYPE = "ProvideType";
    public static final String COLUMN_MY_SELECT_ORDER = "SelectOrder";
    public static final String COLUMN_MY_SELECT_STATUS = "SelectStatus";
    public static final String COLUMN_MY_TIME_CONTRACTION = "TimeContraction";
    public static final String COLUMN_MY_TIME_CYCLE = "TimeCycle";
    public static final String COLUMN_MY_TIME_INTERVAL = "TimeInterval";
    public static final String DATABASE_NAME = "application_db.db";
    /**
     * Passed to SQLiteOpenHelper. When an installed database has a lower version, onUpgrade runs
     * instead of onCreate, so new tables or columns added here reach only fresh installs unless
     * onUpgrade adds them.
     */
    public static final int DATABASE_VERSION = 4;
    /**
     * Type codes map TEXT, NUM, DATE, VARCHAR and BLOB to SQL types. Constraint "P" makes a
     * primary key, "PA" makes an autoincrement primary key, and "N" adds none. Every contraction
     * column here is text.
     */
    public static final String[][] COLUMN_LIST_CONTRACTION_DATA = new String[][]{new String[]{COLUMN_MY_DATE_CONTRACTION, "TEXT", "N"}, new String[]{COLUMN_MY_DATE_INTERVAL, "TEXT", "N"}, new String[]{COLUMN_MY_TIME_CONTRACTION, "TEXT", "N"}, new String[]{COLUMN_MY_TIME_INTERVAL, "TEXT", "N"}, new String[]{COLUMN_MY_TIME_CYCLE, "TEXT", "N"}};
    /**
     * OrderIndex is the autoincrement key. SelectOrder and ListOrder are integer columns, so
     * SQLite's type affinity stores the decimal strings that the code inserts as integers.
     */
    public static final String[][] COLUMN_LIST_CLASSICAL_MUSIC_DATA = new String[][]{new String[]{COLUMN_MY_ORDER_INDEX, "NUM", "PA"}, new String[]{COLUMN_MY_FILE_PATH, "TEXT", "N"}, new String[]{COLUMN_MY_AUDIO_NAME, "TEXT", "N"}, new String[]{COLUMN_MY_PROVIDE_TYPE, "TEXT", "N"}, new String[]{COLUMN_MY_SELECT_STATUS, "TEXT", "N"}, new String[]{COLUMN_MY_SELECT_ORDER, "NUM", "N"}, new String[]{COLUMN_MY_LIST_ORDER, "NUM", "N"}};
    /**
     * Group codes are the primary key, so a second row with the same code is rejected.
     */
    public static final String[][] COLUMN_LIST_CONTRACTION_GROUP_DATA = new String[][]{new String[]{COLUMN_MY_CONTRACTION_GROUP_CODE, "TEXT", "P"}};
    /**
     * Same columns as the contraction table, preceded by the group code.
     */
    public static final String[][] COLUMN_LIST_CONTRACTION_HISTORY_DATA = new String[][]{new String[]{COLUMN_MY_CONTRACTION_GROUP_CODE, "TEXT", "N"}, new String[]{COLUMN_MY_DATE_CONTRACTION, "TEXT", "N"}, new String[]{COLUMN_MY_DATE_INTERVAL, "TEXT", "N"}, new String[]{COLUMN_MY_TIME_CONTRACTION, "TEXT", "N"}, new String[]{COLUMN_MY_TIME_INTERVAL, "TEXT", "N"}, new String[]{COLUMN_MY_TIME_CYCLE, "TEXT", "N"}};
    public static final String[][] COLUMN_LIST_HOSPITAL_BAG_DATA = new String[][]{new String[]{COLUMN_MY_ORDER_INDEX, "NUM", "PA"}, new String[]{COLUMN_MY_PRODUCT_NAME, "TEXT", "N"}, new String[]{COLUMN_MY_PRODUCT_COUNT, "TEXT", "N"}, new String[]{COLUMN_MY_PRODUCT_TYPE, "TEXT", "N"}, new String[]{COLUMN_MY_PRODUCT_CHECK_STATE, "TEXT", "N"}};
    public static final String TABLE_CLASSICAL_MUSIC_DATA = "ta_classical_music_data";
    public static final String TABLE_CONTRACTION_DATA = "ta_contraction_data";
    public static final String TABLE_CONTRACTION_GROUP_DATA = "ta_contraction_group_data";
    public static final String TABLE_CONTRACTION_HISTORY_DATA = "ta_contraction_history_data";
    public static final String TABLE_HOSPITAL_BAG_DATA = "ta_hospital_bag_data";
}
