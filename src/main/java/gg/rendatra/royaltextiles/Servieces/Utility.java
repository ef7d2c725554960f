/*
 * Turns JSON text into objects with Gson, checking the shape with org.json first and swallowing
 * every failure.
 */
package gg.rendatra.royaltextiles.Servieces;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utility {
    public static <T> T GenerateObject(String result, Type itemType) {
        T retData = null;

        try {
            // Parsing as a JSONObject first rejects arrays, null and malformed text, so
            // GenerateObject returns null for them.
            JSONObject jsonObject = new JSONObject(result);
            String json = jsonObject.toString();
            retData =  new Gson().fromJson(json, itemType);
        } catch (Exception ex) {
            Log.d("Error: ", ex.getMessage());
        }

        return retData;
    }

    /**
     * itemType must be the list type, e.g. new TypeToken<ArrayList<Items>>(){}.getType(); any
     * failure returns an empty list rather than null.
     */
    public static <T> ArrayList<T> GenerateListOf(String result, Type itemType) {
        ArrayList<T> retData = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(result);
            String json = jsonArray.toString();
            List<T> list =  new Gson().fromJson(json, itemType);

            for (T x:list) {
                retData.add(x);
            }
        } catch (Exception ex) {
            Log.d("Error: ", ex.getMessage());
        }

        return retData;
    }
}
