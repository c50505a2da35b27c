/*
 * Key names for a contraction history heading: its group code, turn count, start and end dates and
 * check state, all kept as strings through EntryBase.
 */
package com.soldavio.apps.contractiontimer.entry;

public class ContractionHistoryTitleItemEntry extends EntryBase {
    public static final String FIELD_GROUP_CODE_CONTRACTION = "GroupCodeContraction";
    public static final String FIELD_CONTRACTION_TURN_COUNT = "ContractionTurnCount";
    public static final String FIELD_CONTRACTION_DATE_START = "ContractionDateStart";
    public static final String FIELD_CONTRACTION_DATE_END = "ContractionDateEnd";
    public static final String FIELD_CHECK_STATE = "CheckState";
}
