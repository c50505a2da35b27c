/*
 * Names the string keys under which a classical music item keeps its values in the EntryBase map;
 * each value is stored and read as a string.
 */
package com.soldavio.apps.contractiontimer.entry;

public class ClassicalMusicItemEntry extends EntryBase {
    public static final String FIELD_SELECT_STATUS = "SelectStatus";
    public static final String FIELD_SELECT_ORDER = "SelectOrder";
    public static final String FIELD_MUSIC_AUDIO_NAME = "AudioName";
    public static final String FIELD_MUSIC_PROVIDE_TYPE = "ProvideType";
    public static final String FIELD_MUSIC_FILE_PATH = "FilePath";
    public static final String FIELD_LIST_ORDER = "ListOrder";

}
