/*
 * Exposes one permission name string as a compile-time constant.
 */
package galvirex.hzy.app;

public final class Manifest { 
  public static final class permission { 
    /**
     * Callers inline this value, so changes need them recompiled.
     */
    public static final java.lang.String JPUSH_MESSAGE="galvirex.hzy.app.permission.JPUSH_MESSAGE";
  } 
}
