// Stand-in for Tencent's MMKV, whose served AAR carries an Android-only native library. It keeps
// one in-memory store per id for the life of the process, with only the members libcommon calls.
package com.tencent.mmkv;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MMKV {
  public static final int MULTI_PROCESS_MODE = 2;

  private static final Map<String, MMKV> stores = new ConcurrentHashMap<>();

  private final Map<String, Object> values = new HashMap<>();

  public static MMKV mmkvWithID(String id, int mode) {
    // The mode is ignored and no MMKV.initialize call is needed here, unlike the real MMKV, which
    // throws when it was not initialized first.
    return stores.computeIfAbsent(id, key -> new MMKV());
  }

  public MMKV edit() {
    return this;
  }

  public void apply() {
  }

  public MMKV clear() {
    values.clear();
    return this;
  }

  public int importFromSharedPreferences(SharedPreferences preferences) {
    Map<String, ?> all = preferences.getAll();
    values.putAll(all);
    return all.size();
  }

  private MMKV put(String key, Object value) {
    values.put(key, value);
    return this;
  }

  @SuppressWarnings("unchecked")
  private <T> T get(String key, T defaultValue) {
    Object value = values.get(key);
    return value == null ? defaultValue : (T) value;
  }

  public MMKV putInt(String key, int value) {
    return put(key, value);
  }

  public MMKV putString(String key, String value) {
    return put(key, value);
  }

  public MMKV putLong(String key, long value) {
    return put(key, value);
  }

  public MMKV putFloat(String key, float value) {
    return put(key, value);
  }

  public MMKV putBoolean(String key, boolean value) {
    return put(key, value);
  }

  public int getInt(String key, int defaultValue) {
    return get(key, defaultValue);
  }

  public String getString(String key, String defaultValue) {
    return get(key, defaultValue);
  }

  public long getLong(String key, long defaultValue) {
    return get(key, defaultValue);
  }

  public float getFloat(String key, float defaultValue) {
    return get(key, defaultValue);
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    return get(key, defaultValue);
  }
}
