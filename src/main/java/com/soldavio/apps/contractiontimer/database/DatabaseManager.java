/*
 * Shared entry point for the app's stored data. It serves SQL requests described by a type code
 * and a payload, and values kept in the "setting1" shared preferences. requestDataBase turns a
 * DbRequest into SQL strings through QueryGenerator, opens a fresh helper, runs the strings in one
 * transaction and closes the helper again, so callers need no open or close of their own.
 * updateOrderData builds on it, reading the music order list and sending back the shifted rows.
 */
package com.soldavio.apps.contractiontimer.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseManager {
    private static final String PREFERENCE_NAME = "setting1";
    private static DatabaseManager singleton;
    /**
     * Mode codes for updateOrderData: drag is 0, delete is 1 and add is 2.
     */
    public final int ADD_MODE;
    public final int DELETE_MODE;
    public final int DRAG_MODE;
    /**
     * Set by open and used until close; every requestDataBase call that has queries replaces it.
     */
    public SQLiteDatabase mDb;
    private Context context;
    private DatabaseHelper databaseHelper;
    private SharedPreferences.Editor editor;
    private DatabaseValue databaseValues;
    private SharedPreferences preferences;
    private ArrayList<String> requestQueries;

    protected DatabaseManager(Context context) {
        this.databaseValues = new DatabaseValue();
        this.DRAG_MODE = 0;
        this.DELETE_MODE = 1;
        this.ADD_MODE = 2;
        this.preferences = context.getSharedPreferences(PREFERENCE_NAME, 0);
        this.context = context;
        if (this.editor == null) {
            this.editor = this.preferences.edit();
        }
    }

    /**
     * The first caller's context is kept; contexts passed later are ignored.
     */
    public static DatabaseManager getSingleton(Context context) {
        if (singleton == null) {
            singleton = new DatabaseManager(context);
        }
        return singleton;
    }

    /**
     * Removes every key in the preference file, including the use count and the saved timer
     * values.
     */
    public void clearPreferenceData() {
        this.editor.clear();
        this.editor.commit();
    }

    /**
     * Each call builds a new helper, so close must follow open on the same instance. On first use
     * this also runs DatabaseHelper.onCreate.
     */
    public boolean open() {
        this.databaseHelper = new DatabaseHelper(this.context);
        this.mDb = this.databaseHelper.getWritableDatabase();
        return this.mDb != null;
    }

    /**
     * Requires a prior open; before that, databaseHelper is null.
     */
    public void close() {
        this.databaseHelper.close();
    }

    /**
     * Synchronized so concurrent requests do not share the open, the transaction and the close on
     * mDb. Rows from every query are gathered into one list of column-name-to-text maps, in query
     * order. When the generator yields no queries it returns an empty list without opening the
     * database. When any query throws SQLException it returns null, and the transaction is left
     * unmarked, so its changes are rolled back.
     */
    public synchronized ArrayList<HashMap<String, String>> requestDataBase(int requestType, Object requestData) {
        ArrayList<HashMap<String, String>> arrayList;
        int lastQueryIndex;
        Cursor cursor;
        DbRequest dbRequest = new DbRequest(requestType, requestData);
        QueryGenerator queryGenerator = new QueryGenerator(dbRequest);
        queryGenerator.createQuery();
        this.requestQueries = queryGenerator.getRequestQuery();
        arrayList = new ArrayList<>();
        lastQueryIndex = 0;
        if (this.requestQueries.size() > 0) {
            open();
            try {
                int queryIndex = 0;
                this.mDb.beginTransaction();
                while (queryIndex < this.requestQueries.size()) {
                    // index of the query being run, logged if it fails
                    lastQueryIndex = queryIndex;
                    cursor = this.mDb.rawQuery(this.requestQueries.get(queryIndex), null);
                    if (cursor != null && cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        do {
                            HashMap<String, String> map = new HashMap<>();
                            for (int column = 0; column < cursor.getColumnCount(); column++) {
                                // Every column is read as text, so numbers come back as strings
                                // and SQL NULL comes back as null.
                                String data = cursor.getString(column);
                                if (data != null && data.indexOf("&quot") != -1) {
                                    // Stored text uses "&quot" for a double quote and is converted
                                    // back here.
                                    data = data.replaceAll("&quot", "\"");
                                }
                                map.put(cursor.getColumnName(column), data);
                            }
                            arrayList.add(map);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    queryIndex++;
                }
                // Marked only after every query has run, so a failure part way through leaves no
                // partial changes.
                this.mDb.setTransactionSuccessful();
                return arrayList;
            } catch (SQLException e) {
                Log.d("CHECKS", "[CHECKS] SQLException : " + e);
                Log.d("CHECKS", "[CHECKS] last request Query : " + this.requestQueries.get(lastQueryIndex));
                return null;
            } finally {
                // Runs on success and on failure alike, ending the transaction before the helper
                // closes the database.
                this.mDb.endTransaction();
                close();
            }
        }
        return arrayList;
    }

    /**
     * Each setter commits synchronously. Getters fall back to a default when the key is absent;
     * here the default is false.
     */
    public void setContractionHistoryNewState(boolean state) {
        this.editor.putBoolean("mContractionHistoryNewState", state);
        this.editor.commit();
    }

    public boolean getContractionHistoryNewState() {
        return this.preferences.getBoolean("mContractionHistoryNewState", false);
    }

    public void setApplicationUseCount(int useCount) {
        this.editor.putInt("mApplicationUseCount", useCount);
        this.editor.commit();
    }

    public Integer getApplicationUseCount() {
        return Integer.valueOf(this.preferences.getInt("mApplicationUseCount", 0));
    }

    public void setSavedStartWatchTime(long startWatchTime) {
        this.editor.putLong("mSavedStartWatchTime", startWatchTime);
        this.editor.commit();
    }

    public long getSavedStartWatchTime() {
        return this.preferences.getLong("mSavedStartWatchTime", 0);
    }

    public void setSavedContractionStartTime(String startTime) {
        this.editor.putString("mSavedContractionStartTime", startTime);
        this.editor.commit();
    }

    public String getSavedContractionStartTime() {
        return this.preferences.getString("mSavedContractionStartTime", "");
    }

    public void setSavedStopWatchType(int stopWatchType) {
        this.editor.putInt("mCheckStopWatchType", stopWatchType);
        this.editor.commit();
    }

    public int getSavedStopWatchType() {
        return this.preferences.getInt("mCheckStopWatchType", 0);
    }

    public void setEvaluateDialogStatus(boolean status) {
        this.editor.putBoolean("mEvaluateDialogStatus", status);
        this.editor.commit();
    }

    /**
     * Defaults to true, unlike the other boolean key.
     */
    public boolean getEvaluateDialogStatus() {
        return this.preferences.getBoolean("mEvaluateDialogStatus", true);
    }

    /**
     * Shifts ListOrder by orderCount for rows in the index range [unselectCount, selectCount),
     * excluding the row named orderTypeName. A selectCount of -1 means the end of the list.
     */
    public void updateOrderData(String orderTypeName, int unselectCount, int selectCount, int orderCount, int mode) {
        // The loop below treats list position i as the row's place. selectCount must not exceed
        // the number of rows, or get(i) throws.
        ArrayList<HashMap<String, String>> nowListItem = requestDataBase(RequestTypeDb.readClassicalMusicSortOrderIndex, null);
        ArrayList<HashMap<String, String>> updateOrderArrayList = new ArrayList<>();
        // Stays -1 when the read failed, but in that case nothing below runs.
        if (selectCount == -1 && nowListItem != null) {
            selectCount = nowListItem.size();
        }
        if (nowListItem != null && nowListItem.size() > 0) {
            for (int i = unselectCount; i < selectCount; i++) {
                HashMap<String, String> nowItem = nowListItem.get(i);
                int nowOrderIndex = Integer.parseInt(nowItem.get(DatabaseValue.COLUMN_MY_LIST_ORDER));
                // Besides being in the index range, a row is shifted only if its stored ListOrder
                // lies between unselectCount and selectCount, inclusive.
                if (!nowItem.get(DatabaseValue.COLUMN_MY_AUDIO_NAME).equals(orderTypeName) && nowOrderIndex >= unselectCount && nowOrderIndex <= selectCount) {
                    // The row map is changed in place and sent back whole, with every column the
                    // read returned.
                    nowItem.put(DatabaseValue.COLUMN_MY_LIST_ORDER, Integer.toString(Integer.parseInt(nowItem.get(DatabaseValue.COLUMN_MY_LIST_ORDER)) + orderCount));
                    updateOrderArrayList.add(nowItem);
                }
            }
            // Example: rows A..E hold ListOrder 0..4. Dragging E to place 1 with ("E", 1, -1, 1,
            // DRAG_MODE) resolves selectCount to 5, moves B, C and D to 2, 3 and 4, and puts E at
            // 1. With orderCount -1 the dragged row lands on selectCount - 1 instead.
            if (mode == DRAG_MODE) {
                String updateOrderIndex;
                HashMap<String, String> selectOrderItem = new HashMap<>();
                if (orderCount == 1) {
                    updateOrderIndex = Integer.toString(unselectCount);
                } else {
                    updateOrderIndex = Integer.toString(selectCount - 1);
                }
                selectOrderItem.put(DatabaseValue.COLUMN_MY_AUDIO_NAME, orderTypeName);
                selectOrderItem.put(DatabaseValue.COLUMN_MY_LIST_ORDER, updateOrderIndex);
                updateOrderArrayList.add(selectOrderItem);
            }
            // In delete and add modes only the shifted rows are sent, and no row is placed.
            requestDataBase(RequestTypeDb.updateOrderAllList, updateOrderArrayList);
        }
    }
}
