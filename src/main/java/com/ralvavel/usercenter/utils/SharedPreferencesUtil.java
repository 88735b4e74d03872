package com.ralvavel.usercenter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The user center's preferences; objects are stored serialized, as Base64 text.
 */
public class SharedPreferencesUtil {
    private static final String NAME = "usercenter";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, boolean value) {
        // commit writes synchronously, so every put blocks until stored.
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static void putValue(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static void putValue(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).commit();
    }

    public static void putValue(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static int getValue(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static long getValue(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static String getValue(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void removeValue(Context context, String key) {
        sp(context).edit().remove(key).commit();
    }

    public static void saveObject(Context context, String key, Object object) {
        // A null object removes the key, so getObject then returns null.
        if (object == null) {
            removeValue(context, key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the stream before its bytes are taken.
            out.close();
            // NO_WRAP keeps the text on one line and must match getObject's decode flag.
            putValue(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // A non-serializable object is only logged, and the old value stays.
            L.e("SharedPreferencesUtil", "saveObject " + key + ": " + e);
        }
    }

    public static Object getObject(Context context, String key) {
        // The cast selects the String overload; null is the default for a missing key.
        String text = getValue(context, key, (String) null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Corrupt text or a changed class reads as absent, like a missing key.
            return null;
        }
    }
}
