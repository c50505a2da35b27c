/*
 * Supplies the default hospital bag checklist as a fixed table of 44 rows of three strings each.
 * Rows are grouped by their first column, which runs in ascending blocks from "0" to "5"; the
 * second column holds a string resource id and the third a numeric string. A consumer walks the
 * rows and resolves each id through the app's resources to get the item text.
 */
package com.soldavio.apps.contractiontimer.entry;

import com.soldavio.apps.contractiontimer.R;

/**
 * Has no constructor logic or static state, so each new instance builds its own copy of the table.
 */
public class HospitalBagDefaultData {
    
    /**
     * Each row is {group, resource id, number}. The id is an int from R.string written out with
     * Integer.toString, so turning it back into text takes two steps: Integer.parseInt(row[1]) to
     * recover the id, then Context.getString with that id. Block sizes by group are 8, 5, 12, 9, 8
     * and 2, giving 44 rows; group "2" lists c_1, c_2 and then c_4 onward. Because R values are
     * generated at build time, the stored digits only resolve correctly within the same build.
     */
    public String[][] dataHospitalBag = new String[][] {
            {"0", Integer.toString(R.string.str_hospital_bag_default_data_a_1), "4" },
            {"0", Integer.toString(R.string.str_hospital_bag_default_data_a_2), "2" },
            {"0", Integer.toString(R.string.str_hospital_bag_default_data_a_3), "3" },
            {"0", Integer.toString(R.string.str_hospital_bag_default_data_a_4), "2" },
            {"0", Integer.toString(R.string.str_hospital_bag_default_data_a_5), "1" },
            {"0", Integer.toString(R.string.str_hospital_bag_default_data_a_6), "2" },
            {"0", Integer.toString(R.string.str_hospital_bag_default_data_a_7), "3" },
            {"0", Integer.toString(R.string.str_hospital_bag_default_data_a_8), "100" },
            
            {"1", Integer.toString(R.string.str_hospital_bag_default_data_b_1), "3" },
            {"1", Integer.toString(R.string.str_hospital_bag_default_data_b_2), "1" },
            {"1", Integer.toString(R.string.str_hospital_bag_default_data_b_3), "1" },
            {"1", Integer.toString(R.string.str_hospital_bag_default_data_b_4), "1" },
            {"1", Integer.toString(R.string.str_hospital_bag_default_data_b_5), "1" },
    
            {"2", Integer.toString(R.string.str_hospital_bag_default_data_c_1), "1" },
            {"2", Integer.toString(R.string.str_hospital_bag_default_data_c_2), "2" },
            {"2", Integer.toString(R.string.str_hospital_bag_default_data_c_4), "1" },
            {"2", Integer.toString(R.string.str_hospital_bag_default_data_c_5), "1" },
            {"2", Integer.toString(R.string.str_hospital_bag_default_data_c_6), "1" },
            {"2", Integer.toString(R.string.str_hospital_bag_default_data_c_7), "1" },
            {"2", Integer.toString(R.string.str_hospital_bag_default_data_c_8), "5" },
            {"2", Integer.toString(R.string.str_hospital_bag_default_data_c_9), "30" },
            {"2", Integer.toString(R.string.str_hospital_bag_default_data_c_10), "1" },
            {"2", Integer.toString(R.string.str_hospital_bag_default_data_c_11), "1" },
            {"2", Integer.toString(R.string.str_hospital_bag_default_data_c_12), "1" },
            {"2", Integer.toString(R.string.str_hospital_bag_default_data_c_13), "1" },
    
            {"3", Integer.toString(R.string.str_hospital_bag_default_data_d_1), "4" },
            {"3", Integer.toString(R.string.str_hospital_bag_default_data_d_2), "4" },
            {"3", Integer.toString(R.string.str_hospital_bag_default_data_d_3), "1" },
            {"3", Integer.toString(R.string.str_hospital_bag_default_data_d_4), "1" },
            {"3", Integer.toString(R.string.str_hospital_bag_default_data_d_5), "1" },
            {"3", Integer.toString(R.string.str_hospital_bag_default_data_d_6), "1" },
            {"3", Integer.toString(R.string.str_hospital_bag_default_data_d_7), "1" },
            {"3", Integer.toString(R.string.str_hospital_bag_default_data_d_8), "1" },
            {"3", Integer.toString(R.string.str_hospital_bag_default_data_d_9), "1" },
            
            {"4", Integer.toString(R.string.str_hospital_bag_default_data_e_1), "1" },
            {"4", Integer.toString(R.string.str_hospital_bag_default_data_e_2), "2" },
            {"4", Integer.toString(R.string.str_hospital_bag_default_data_e_3), "3" },
            {"4", Integer.toString(R.string.str_hospital_bag_default_data_e_4), "3" },
            {"4", Integer.toString(R.string.str_hospital_bag_default_data_e_5), "1" },
            {"4", Integer.toString(R.string.str_hospital_bag_default_data_e_6), "3" },
            {"4", Integer.toString(R.string.str_hospital_bag_default_data_e_7), "3" },
            {"4", Integer.toString(R.string.str_hospital_bag_default_data_e_8), "1" },
            
            {"5", Integer.toString(R.string.str_hospital_bag_default_data_f_1), "1" },
            {"5", Integer.toString(R.string.str_hospital_bag_default_data_f_2), "1" },
    
    };
    
}
