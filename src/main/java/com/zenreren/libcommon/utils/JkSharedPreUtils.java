/*
 * Stores key-value settings in one MMKV instance opened under the id jk_sp in multi-process mode,
 * with typed get and set helpers that take caller-supplied defaults. Every helper goes through
 * getPreference, which opens the instance on first use and reuses it afterwards.
 * importDataFromSpFile moves an existing SharedPreferences file of the same name into that store.
 */
package com.zenreren.libcommon.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

/**
 * 基于腾讯mmkv 封装的数据存储。 替换 SharedPreference
 */
public class JkSharedPreUtils {
  /**
   * Null until the first getPreference call, so read it through getPreference rather than
   * directly.
   */
  public static MMKV preferences;
  public static final String fileName = "jk_sp";

  public static MMKV getPreference() {
    if (preferences == null) {
      preferences = MMKV.mmkvWithID(fileName, MMKV.MULTI_PROCESS_MODE);
    }
    return preferences;
  }

  public static void clearPreference() {
    getPreference().edit().clear().apply();
  }

  public static int getPreferenceInteger(String key, int defaultVal) {
    return getPreference().getInt(key, defaultVal);
  }

  public static String getPreferenceString(String key, String defaultVal) {
    return getPreference().getString(key, defaultVal);
  }

  public static long getPreferenceLong(String key, long defaultVal) {
    return getPreference().getLong(key, defaultVal);
  }

  public static boolean getPreferenceBoolean(String key, boolean defaultVal) {
    return getPreference().getBoolean(key, defaultVal);
  }

  public static void setPreferenceInteger(String key, int value) {
    getPreference().edit().putInt(key, value).apply();
  }

  public static void setPreferenceString(String key, String value) {
    getPreference().edit().putString(key, value).apply();
  }

  public static void setPreferenceLong(String key, long value) {
    getPreference().edit().putLong(key, value).apply();
  }

  public static void setPreferenceFloat(String key, float value) {
    getPreference().edit().putFloat(key, value).apply();
  }

  public static float getPreferenceFloat(String key, float defaultVal) {
    return getPreference().getFloat(key, defaultVal);
  }

  public static void setPreferenceBoolean(String key, boolean value) {
    getPreference().edit().putBoolean(key, value).apply();
  }

  /**
   * 仅仅一次将原有sp 改为 mmkv
   */
  public static void importDataFromSpFile(Context context) {
    try{
      SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
      // The old file is cleared only after the import returns; if the import throws, the catch
      // skips the clear and the data stays in the SharedPreferences file. commit clears it
      // synchronously, so a later call finds nothing left to import.
      getPreference().importFromSharedPreferences(sp);
      sp.edit().clear().commit();
    } catch (Throwable exception) {
      exception.printStackTrace();
    }
  }
}
