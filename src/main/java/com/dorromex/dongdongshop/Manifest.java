/*
 * Holds the app's custom push-message permission name as a constant string.
 */
package com.dorromex.dongdongshop;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.dorromex.dongdongshop.permission.JPUSH_MESSAGE";
  }
}
