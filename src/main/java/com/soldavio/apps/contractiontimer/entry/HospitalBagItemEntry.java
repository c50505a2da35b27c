/*
 * Key names under which a hospital bag item keeps its order, type, name, count and check state as
 * strings in the EntryBase map.
 */
package com.soldavio.apps.contractiontimer.entry;

public class HospitalBagItemEntry extends EntryBase {
    public static final String FIELD_ORDER_INDEX = "OrderIndex";
    public static final String FIELD_PRODUCT_TYPE = "ProductType";
    public static final String FIELD_PRODUCT_NAME = "ProductName";
    public static final String FIELD_PRODUCT_COUNT = "ProductCount";
    public static final String FIELD_PRODUCT_CHECK_STATE = "ProductCheckState";
}
