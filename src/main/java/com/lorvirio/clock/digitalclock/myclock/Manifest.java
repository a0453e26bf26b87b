/*
 * Holds the app's custom permission name as a string constant, nested under permission.
 */
package com.lorvirio.clock.digitalclock.myclock;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.lorvirio.clock.digitalclock.myclock.permission.C2D_MESSAGE";
  }
}
