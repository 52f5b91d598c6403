/*
 * Wraps one private preferences file named SharedPref and writes to it through a single shared
 * editor. It stores strings, which read back empty when absent, a rate-us-shown flag, the
 * daily-notification switch and history keeping.
 */
package com.galvetix.sharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SharedPref {
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    int mode = Context.MODE_PRIVATE;


    public SharedPref(Context context) {
        this.context = context;
        // Private mode: only this app can read the file.
        preferences = this.context.getSharedPreferences("SharedPref", mode);
        // Each setter commits right away, so the value is persisted before the call returns.
        editor = preferences.edit();

    }


    public void putString(String key, String value) {

        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setRateUsShown(boolean value) {
        editor.putBoolean("is_rateus_shown", value);
        editor.commit();
    }

    public boolean isRateUsShown() {
        return preferences.getBoolean("is_rateus_shown", false);
    }


    public void setDailyNotification(boolean value) {
        // The daily-notification flag is stored under the key is_weekly, so this key must stay in
        // step with isDailyNotification.
        editor.putBoolean("is_weekly", value);
        editor.commit();
    }

    public boolean isDailyNotification() {
        // The daily notification and keep-history default to on until the user sets them.
        return preferences.getBoolean("is_weekly", true);
    }


    public void setKeepHistory(boolean value) {
        editor.putBoolean("is_keep_history", value);
        editor.commit();
    }

    public boolean isKeepHistory() {
        return preferences.getBoolean("is_keep_history", true);
    }


    /**
     * Returns a fresh map holding only the keep-history flag, which defaults to true as in
     * isKeepHistory.
     */
    public HashMap<String, Boolean> getSettings() {
        HashMap<String, Boolean> map = new HashMap<>();
        map.put("is_keep_history", preferences.getBoolean("is_keep_history", true));
        return map;
    }
}
