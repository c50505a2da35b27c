/*
 * Key names for one recorded contraction in the EntryBase map; FIELD_GROUP_CODE_CONTRACTION has
 * the same key text as in ContractionHistoryTitleItemEntry, so both types store it under one name.
 */
package com.soldavio.apps.contractiontimer.entry;

public class ContractionHistoryItemEntry extends EntryBase {
    public static final String FIELD_TIME_INTERVAL = "TimeInterval";
    public static final String FIELD_TIME_CONTRACTION = "TimeContraction";
    public static final String FIELD_TIME_CYCLE = "TimeCycle";
    public static final String FIELD_DATE_CONTRACTION = "DateContraction";
    public static final String FIELD_DATE_INTERVAL = "DateInterval";
    public static final String FIELD_GROUP_CODE_CONTRACTION = "GroupCodeContraction";
}
