/*
 * Exposes the C2D_MESSAGE permission name as a compile-time string constant under
 * Manifest.permission.
 */
package com.nornetra.freecelllte;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE="com.nornetra.freecelllte.permission.C2D_MESSAGE";
  }
}
