package com.lc.randian;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.lc.randian.action.PayAction;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends AppApplication {

    public static BaseApplication INSTANCE;

    /**
     * Set up in onCreate, before any activity exists, so requests built by field initialisers can
     * read the uid.
     */
    public static Preferences BasePreferences;

    public static PayAction WXPayAction;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        BasePreferences = new Preferences(this);
        WXPayAction = new PayAction(this);
        ScaleScreenHelperFactory.create(this, 750);
    }

    public static class Preferences {

        private SharedPreferences sharedPreferences;

        public Preferences(Context context) {
            sharedPreferences = context.getSharedPreferences("randian", Context.MODE_PRIVATE);
        }

        /**
         * The logged-in user's id, "" when logged out.
         */
        public String readUid() {
            return sharedPreferences.getString("uid", "");
        }

        public void saveUid(String uid) {
            sharedPreferences.edit().putString("uid", uid).apply();
        }

        /**
         * The login phone number, "" when none is saved.
         */
        public String readUsername() {
            return sharedPreferences.getString("username", "");
        }

        public void saveUsername(String username) {
            sharedPreferences.edit().putString("username", username).apply();
        }

        /**
         * The search history, newest first; empty, never null, when nothing is stored.
         */
        public List<String> getHistory() {
            List<String> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(sharedPreferences.getString("history", "[]"));
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
            }
            return list;
        }

        /**
         * Puts key first, dropping an earlier copy of it, and keeps at most max keys.
         */
        public void putHistory(String key, int max) {
            List<String> list = getHistory();
            list.remove(key);
            list.add(0, key);
            JSONArray array = new JSONArray();
            for (int i = 0; i < list.size() && i < max; i++) {
                array.put(list.get(i));
            }
            sharedPreferences.edit().putString("history", array.toString()).apply();
        }

        public void clearHistory() {
            sharedPreferences.edit().remove("history").apply();
        }
    }
}
