/*
 * Persists app state in the default SharedPreferences. The chosen branch and the item list are
 * kept as Gson JSON strings, and the selected autocomplete text and a notification message as
 * plain strings. Either constructor works, since only prefs is used afterwards. Writes use apply,
 * so they reach disk asynchronously but later reads see them at once.
 */
package gg.rendatra.royaltextiles.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gg.rendatra.royaltextiles.Model.Branch;
import gg.rendatra.royaltextiles.Model.Items;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefManager {

    SharedPreferences prefs;
    AppCompatActivity activity;
    Context context;

    public PrefManager(AppCompatActivity activity) {
        this.activity = activity;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public PrefManager(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public Branch getBranch() {
        Gson gson = new Gson();
        // With nothing stored the JSON is null and Gson returns null, so callers get null until
        // setBranch has run.
        String json = prefs.getString("branch", null);
        Type type = new TypeToken<Branch>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setBranch(Branch branch) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(branch);
        prefsEditor.putString("branch", json);
        prefsEditor.apply();
    }

    public ArrayList<Items> getAllItems() {
        Gson gson = new Gson();
        String json = prefs.getString("all_items", null);
        Type type = new TypeToken<ArrayList<Items>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setAllItems(ArrayList<Items> items) {
        // Writes only when nothing is stored or the stored list lacks the new list's first item,
        // compared by Items.equals; the new list then replaces the old one whole. With [A, B]
        // stored, a new [A, C] writes nothing, while a new [C, A] replaces it. An empty list fails
        // at get(0) and is silently skipped.
        ArrayList<Items> temp = getAllItems();
        try {
            if (temp == null || !temp.contains(items.get(0))) {
                SharedPreferences.Editor prefsEditor = prefs.edit();
                Gson gson = new Gson();
                String json = gson.toJson(items);
                prefsEditor.putString("all_items", json);
                prefsEditor.apply();
            }
        } catch (Exception ex) {
        }
    }

    public String getSelectedItemFromAutoCompleteTextView() {
        return prefs.getString("selected_item", "");
    }

    public void setSelectedItemFromAutoCompleteTextView(String selected_item) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("selected_item", selected_item);
        editor.apply();
    }

    public String getNotificationMessage() {
        return prefs.getString(Constants.NotificationString, Constants.CLEAR_NOTIFICATION);
    }

    public void setNotificationMessage(String message) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Null is stored as CLEAR_NOTIFICATION, which is also what the getter returns when nothing
        // is set.
        if (message == null) {
            message = Constants.CLEAR_NOTIFICATION;
        }
        prefsEditor.putString(Constants.NotificationString, message);
        prefsEditor.apply();
    }
}
