package com.zenreren.libcommon.utils;

import j.a.a.c_2;

public class JkEventBus {
  /**
   * The holder class creates the instance on first access.
   */
  public static JkEventBus get() {
    return JkEventBusHolder.HOLDER;
  }

  private JkEventBus() {

  }

  public <T> void postEvent(T event) {
    c_2.d().b(event);
  }

  public <T> void postStickyEvent(T event) {
    c_2.d().c(event);
  }

  /**
   * Calls d only when a returns false for this object, so registering twice is harmless.
   * Exceptions are printed, not thrown.
   */
  public void registerEvent(Object object) {
    try {
      if (!c_2.d().a(object)) {
        c_2.d().d(object);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Calls f only when a returns true, so unregistering an object that was never registered does
   * nothing.
   */
  public void unRegisterEvent(Object object) {
    try {
      if (c_2.d().a(object)) {
        c_2.d().f(object);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public static class JkEventBusHolder {
    public static JkEventBus HOLDER = new JkEventBus();
  }
}
