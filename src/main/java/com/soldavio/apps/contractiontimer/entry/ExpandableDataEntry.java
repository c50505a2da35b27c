/*
 * Holds two independent lists of untyped entries, one for groups and one for children, filled by
 * the add methods and read by index or whole. Nothing ties a child to its group, so callers keep
 * their own mapping.
 */
package com.soldavio.apps.contractiontimer.entry;

import java.util.ArrayList;

public class ExpandableDataEntry {

    private static final String TAG = "ExpandableDataEntry";
    
    public ArrayList<Object>  GroupEntries; 
    public ArrayList<Object> ChildEntries;
    
    public ExpandableDataEntry() {
        GroupEntries = new ArrayList<Object>();
        ChildEntries = new ArrayList<Object>();
    }
    
    public void addChildEntry(Object entry) {
        ChildEntries.add(entry);
    }
    
    public void addChildentries(ArrayList<Object> entries) {
        ChildEntries.addAll(entries);
    }
    
    public void addGroupEntries(ArrayList<Object>  entries) { 
        GroupEntries.addAll(entries);
    }
    
    public void addGroupEntry(Object entry) {
        GroupEntries.add(entry);
    }
    
    /**
     * Returns the live list, not a copy, so changes made by the caller show up here.
     */
    public ArrayList<Object> getChildEntries() {
        return ChildEntries;
    }
    
    public Object getChildEntry(int index) {
        return ChildEntries.get(index);
    }

    public ArrayList<Object>  getGroupEntries() {
        return GroupEntries;
    }
    
    public Object getGroupEntry(int index) {
        return GroupEntries.get(index);
    }
}
