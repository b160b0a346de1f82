/*
 * Gives static code the running Application by calling ActivityThread.currentApplication through
 * reflection, and turns any reflection failure into an unchecked IllegalStateException.
 */
package com.zenreren.libcommon;

import android.app.Application;

public class AppGlobals {
  public static class Companion {
    /**
     * No caller hands an Application in, so the running one is asked of ActivityThread each time.
     */
    public static Application getApplication() {
      try {
        return (Application) Class.forName("android.app.ActivityThread")
          .getMethod("currentApplication").invoke(null);
      } catch (ReflectiveOperationException exception) {
        // Wrapping the failure this way means callers need no throws clause.
        throw new IllegalStateException(exception);
      }
    }
  }
}
