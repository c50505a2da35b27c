/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.soldavio.apps.contractiontimer;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.soldavio.apps.contractiontimer.permission.C2D_MESSAGE";
  }
}
