/*
 * Holds ten built-in tracks as three parallel arrays that share one index: raw audio resource,
 * display-name string resource and a sound type label. One shared instance comes from
 * getSingleton, which also stores the Context used to resolve names, so it must be called before
 * getMusicFileResourceId. A lookup compares each resolved name with the given text and returns the
 * audio at the matching index.
 */
package com.soldavio.apps.contractiontimer.entry;

import android.content.Context;

import com.soldavio.apps.contractiontimer.R;

public class ClassicalMusicDefaultData {
    
    /**
     * Static and overwritten on every getSingleton call, so lookups resolve names with the most
     * recently passed Context.
     */
    private static Context context;
    
    public int[] dataClassicalMusicFilePath = new int[] {
            R.raw.bach_prelude_in_c_major_bwv_846a,
            R.raw.beethoven_moonlight_sonata_movement_1,
            R.raw.beethoven_pathetique_sonata_movement_2,
            R.raw.chopin_mazurkas_no_4,
            R.raw.chopin_nocturne_no_2_in_e_flat_maj,
            R.raw.johann_strauss_on_the_beautiful_blue_danube,
            R.raw.mozart_adagio,
            R.raw.mozart_march_from_the_magic_flute,
            R.raw.mozart_piano_sonata_k_545_mvt_2,
            R.raw.satie_gymnopedie_no_1
    };
    
    /**
     * Entry i names the track at index i of dataClassicalMusicFilePath, so both arrays must keep
     * the same length and order.
     */
    public int[] dataClassicalMusicName = new int[] {
            R.string.str_audio_name_1,
            R.string.str_audio_name_2,
            R.string.str_audio_name_3,
            R.string.str_audio_name_4,
            R.string.str_audio_name_5,
            R.string.str_audio_name_6,
            R.string.str_audio_name_7,
            R.string.str_audio_name_8,
            R.string.str_audio_name_9,
            R.string.str_audio_name_10
    };
    
    public String[] dataClassicalMusicSoundType = new String[] {
            "Classic",
            "Classic",
            "Classic",
            "Classic",
            "Classic",
            "Classic",
            "Classic",
            "Classic",
            "Classic",
            "Classic"
    };
    
    private static ClassicalMusicDefaultData instance = null;
    
    public static ClassicalMusicDefaultData getSingleton(Context con) {
        if (instance == null) {
            instance = new ClassicalMusicDefaultData();
        }
        context = con;
        return instance;
    }
    
    /**
     * Example: if musicName equals the text of str_audio_name_3, the loop stops at i = 2 and
     * returns the Beethoven Pathetique resource; an unmatched or null name returns the Bach
     * prelude at index 0.
     */
    public int getMusicFileResourceId(String musicName) {
        // falls back to the first track when no name matches
        int trackIndex = 0;
        
        for(int i = 0; i < dataClassicalMusicName.length; i++) {
            if(context.getString(dataClassicalMusicName[i]).equals(musicName)) {
                trackIndex = i;
                break;
            }
        }
        return dataClassicalMusicFilePath[trackIndex];
    }
    
} // class ClassicalMusicDefaultData
