/*
 * Key names for an EntryBase record holding an advertisement image and package name.
 */
package com.soldavio.apps.contractiontimer.entry;

public class SoldaVioAppsEntry extends EntryBase {
    public static final String FIELD_ADVERTISEMENT_IMAGE = "advertisementImage";
    public static final String FIELD_PACKAGE_NAME = "packageName";
}
