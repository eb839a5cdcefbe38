/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.quatenix.pjw;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.quatenix.pjw.permission.JPUSH_MESSAGE";
  }
}
