/*
 * Base record for the entry types: a string-to-string map keyed by each subclass's FIELD_
 * constants, with reads that give an empty string for absent values and writes that log each key
 * and value.
 */
package com.soldavio.apps.contractiontimer.entry;

import android.util.Log;

import java.util.HashMap;

public class EntryBase {
    private static final String TAG = "EntryBase";
    private HashMap<String, String> fields;
    
    private final static String[] EMPTY_KEYS = new String[0];
    
    /**
     * Returns a new array of the current keys; HashMap gives them in no fixed order.
     */
    public String[] getKeys() {
        return fields.keySet().toArray(EMPTY_KEYS);
    }
    
    public String getValue(String key) {
        if (fields == null) {
            Log.e(TAG, "fields is null, class : " + this.getClass().toString()
                    + ", key : " + key);
            return "";
        }
        String value = fields.get(key);
        // A missing key and a key stored with a null value both read as an empty string, so
        // callers cannot tell them apart from a stored empty value.
        if (value == null) {
            return "";
        }
        return value;
    }
    
    public void removeAll() {
        fields.clear();
    }
    
    public void removeKey(String key) {
        if (fields == null) {
            Log.e(TAG, "fields is null, class : " + this.getClass().toString()
                    + ", key : " + key);
            return;
        }
        fields.remove(key);
    }
    
    public void setValue(String key, String value) {
        if (fields == null) {
            Log.e(TAG, "fields is null, class : " + this.getClass().toString()
                    + ", key : " + key);
            return;
        }
        Log.i(TAG, key + " : " + value);
        fields.put(key, value);
    }
    
    {
        // This initializer runs before any constructor body, including those of subclasses, so the
        // map exists from the start.
        fields = new HashMap<String, String>();
    }
    
} // class EntryBase
