/*
 * Stores and reads simple typed values in one private SharedPreferences file named by PREFS_NAME,
 * which each static method opens anew. Writes go through an Editor that ApplyHelper finishes with
 * apply when reflection finds that method, or with commit otherwise. Values are dispatched on
 * their runtime type, so a value written with put must be read by get with a default of that same
 * type.
 */
package com.obtavex.australianheadlines.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PrefsUtil {
    public final static String PREFS_NAME = "share_data";
    public PrefsUtil() {
        // Only the static methods are meant to be used; creating an instance fails.
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Types are checked in the order String, Integer, Boolean, Float, Long. Any other type,
        // such as Double, is stored as its toString text, and a null object throws
        // NullPointerException at that call.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, ((Integer) object).intValue());
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) object).booleanValue());
        } else if (object instanceof Float) {
            editor.putFloat(key, ((Float) object).floatValue());
        } else if (object instanceof Long) {
            editor.putLong(key, ((Long) object).longValue());
        } else {
            editor.putString(key, object.toString());
        }
        ApplyHelper.applyEditor(editor);
    }

    /**
     * get
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // The type of the default picks the getter, so 0 reads an int and 0L a long. A null or
        // unsupported default returns null without reading. A key stored under another type makes
        // SharedPreferences throw ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }

    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        ApplyHelper.applyEditor(editor);
    }

    /**
     * clear
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        ApplyHelper.applyEditor(editor);
    }

    /**
     * contains
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * Calls apply() through reflection when it exists, otherwise falls back to commit().
     */
    private static class ApplyHelper {
        /**
         * Looked up once, when the nested class is first used; it is null when Editor has no apply
         * method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // apply updates memory at once and writes to disk in the background, so this
                    // call returns without waiting for the file.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reached when apply is absent or its reflective call threw. commit writes
            // synchronously, and its boolean result is dropped.
            editor.commit();
        }
    }
}
