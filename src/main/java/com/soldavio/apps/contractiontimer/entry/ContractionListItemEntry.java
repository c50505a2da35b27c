/*
 * Key names for a contraction list row: date, strength level, type, comment and time, each read
 * back as a string through EntryBase.
 */
package com.soldavio.apps.contractiontimer.entry;

public class ContractionListItemEntry extends EntryBase {
    public static final String FIELD_DATE = "Date";
    public static final String FIELD_STRENGTH_LEVEL = "StrengthLevel";
    public static final String FIELD_TYPE = "Type";
    public static final String FIELD_CONTRACTION_COMMENT = "ContractionComment";
    public static final String FIELD_TIME = "Time";
}
