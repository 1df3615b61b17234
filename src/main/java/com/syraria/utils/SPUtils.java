/*
 * Static wrapper around one SharedPreferences file, chosen by initSP. Every getter reads from the
 * shared sp field, and every setter writes and commits through the shared editor field. initSP
 * must run before any other method, because until then both fields are null and every call throws
 * NullPointerException.
 */
package com.syraria.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syraria.update.Utils;

import java.util.Map;

public class SPUtils {

    /**
     * sp and editor are replaced together by initSP, and the editor always belongs to the current
     * file.
     */
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;

    public static void initSP(String name) {
        // Calling initSP again redirects all later calls to the new file.
        sp = Utils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.commit();
    }

    public static void putString(String key, String value) {
        // commit() writes synchronously on the calling thread, and its success flag is discarded
        // here and in every other setter.
        editor.putString(key, value).commit();
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }


    public static void putInt(String key, int value) {
        editor.putInt(key, value).commit();
    }

    public static int getInt(String key) {
        // A stored -1 looks the same as a missing key. The same holds for -1 from getLong, -1f
        // from getFloat, false from getBoolean and null from getString, so use contains() to tell
        // them apart.
        return getInt(key, -1);
    }

    public static int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }


    public static void putLong(String key, long value) {
        editor.putLong(key, value).commit();
    }

    public static long getLong(String key) {
        return getLong(key, -1);
    }

    public static long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }


    public static void putFloat(String key, float value) {
        editor.putFloat(key, value).commit();
    }

    public static float getFloat(String key) {
        return getFloat(key, -1f);
    }

    public static float getFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }


    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }


    public static Map<String, ?> getAll() {
        return sp.getAll();
    }


    public static void remove(String key) {
        editor.remove(key).commit();
    }


    public static boolean contains(String key) {
        return sp.contains(key);
    }

    public static void clear() {
        // Removes every key in the file currently set by initSP, and only that file.
        editor.clear().commit();
    }
}
