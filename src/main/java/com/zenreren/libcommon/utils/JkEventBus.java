package com.zenreren.libcommon.utils;

import org.greenrobot.eventbus.EventBus;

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
    EventBus.getDefault().post(event);
  }

  public <T> void postStickyEvent(T event) {
    EventBus.getDefault().postSticky(event);
  }

  /**
   * Calls register only when isRegistered returns false for this object, so registering twice is
   * harmless. Exceptions are printed, not thrown.
   */
  public void registerEvent(Object object) {
    try {
      if (!EventBus.getDefault().isRegistered(object)) {
        EventBus.getDefault().register(object);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Calls unregister only when isRegistered returns true, so unregistering an object that was never
   * registered does nothing.
   */
  public void unRegisterEvent(Object object) {
    try {
      if (EventBus.getDefault().isRegistered(object)) {
        EventBus.getDefault().unregister(object);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public static class JkEventBusHolder {
    public static JkEventBus HOLDER = new JkEventBus();
  }
}
