/*
 * Holds the app's custom permission name as a compile-time constant.
 */
package com.milanix.paotui.customer;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.milanix.paotui.customer.permission.JPUSH_MESSAGE"; 
  }
}
