/*
 * Holds the custom permission name string for this application package.
 */
package com.telverel;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String telverel="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.telverel";
  }
}
