package com.welvanor.turkishphrases.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welvanor.turkishphrases.model.entity.Ad;

/**
 * The app's preferences. A missing string reads as "", a missing int as 0 and a missing boolean
 * as false. The ad settings are kept as JSON under "ad_obj".
 */
public class SPManager {
    private static final String PREFS_NAME = "turkish_phrases";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String loadPreferencesStr(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public void savePreferencesStr(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public int loadPreferencesInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public void savePreferencesInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public boolean loadPreferencesBool(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public void savePreferencesBool(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns null when no ad settings were stored.
     */
    public static Ad getAdObj(Context context) {
        String json = prefs(context).getString("ad_obj", "");
        return json.isEmpty() ? null : new Gson().fromJson(json, Ad.class);
    }

    public static void setAdObj(Context context, Ad ad) {
        prefs(context).edit().putString("ad_obj", new Gson().toJson(ad)).apply();
    }
}
