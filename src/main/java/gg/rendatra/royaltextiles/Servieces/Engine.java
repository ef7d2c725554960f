/*
 * Wraps the shop's web service. Each method builds a URL from the serviceURL string resource plus
 * a path, fetches the body with HttpRequester and turns the JSON into model objects through
 * Utility. No method throws: failures are logged and come back as an empty list, or as null for
 * single results. HttpRequester returns the body directly, so these calls belong off the main
 * thread, as ItemsWithColorsFragment runs them.
 */
package gg.rendatra.royaltextiles.Servieces;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import gg.rendatra.royaltextiles.Model.Banner;
import gg.rendatra.royaltextiles.Model.Branch;
import gg.rendatra.royaltextiles.Model.Items;
import gg.rendatra.royaltextiles.Model.ItemsColors;
import gg.rendatra.royaltextiles.R;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

public class Engine {
    AppCompatActivity activity;
    String serviceURL;

    public Engine(AppCompatActivity activity) {
        this.activity = activity;
        serviceURL = this.activity.getResources().getString(R.string.serviceURL);
    }

    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException.
     */
    public Engine(Context context) {
        this.activity = (AppCompatActivity)context;
        serviceURL = activity.getResources().getString(R.string.serviceURL);
    }

    public ArrayList<Items> GetItems(String branch, String barCode) {
        ArrayList<Items> list;
        try {
            // Only the bar code is URL-encoded; branch goes into the path as given. URLEncoder
            // turns a space into '+', so "A B" is sent as "A+B" here.
            String Result = HttpRequester.GetJsonFromURL(serviceURL+"items/search/"+branch+"/"+URLEncoder.encode(barCode,"UTF-8"));
            Type listType = new TypeToken<ArrayList<Items>>() {}.getType();
            list = Utility.GenerateListOf(Result, listType);

        } catch (Exception ex) {
            // Parse errors are absorbed inside Utility, so this path mostly handles request and
            // encoding failures.
            Log.i("branches-branch", ex.getMessage());
            list = new ArrayList<>();
        }
        return list;
    }

    public Items GetItem(String branch, String barCode) {
        Items items;
        try {
            // Spaces are replaced after encoding, so "A B" becomes "A%20B" in the path.
            String query = URLEncoder.encode(barCode, "utf-8").replace("+", "%20");
            String Result = HttpRequester.GetJsonFromURL(serviceURL+"items/search1/"+branch+"/"+query); //to get data from json data
            Type type = new TypeToken<Items>() {}.getType();
            // Utility.GenerateObject requires a JSON object body; anything else yields null rather
            // than an exception.
            items = Utility.GenerateObject(Result, type);
        } catch (Exception ex) {
            Log.i("branches-branch", ex.getMessage());
            items = null;
        }
        return items;
    }

    public ArrayList<ItemsColors> GetColors(String itemId) {
        ArrayList<ItemsColors> list;
        try {
            // Item ids are encoded like bar codes, with spaces sent as '+'.
            String Result = HttpRequester.GetJsonFromURL(serviceURL+"colors/item/"+URLEncoder.encode(itemId, "UTF-8"));
            Type listType = new TypeToken<ArrayList<ItemsColors>>() {}.getType();
            list = Utility.GenerateListOf(Result, listType);
        } catch (Exception ex) {
            Log.i("branches-branch", ex.getMessage());
            list = new ArrayList<>();
        }
        return list;
    }

    public ArrayList<Branch> GetBranch(String branch) {
        ArrayList<Branch> list;
        try {
            // Unlike the search calls, the branch id is not encoded; an empty list means either no
            // branch or a failed request.
            String Result = HttpRequester.GetJsonFromURL(serviceURL+"branches/branch/"+branch);
            Type listType = new TypeToken<ArrayList<Branch>>() {}.getType();
            list = Utility.GenerateListOf(Result, listType);
        } catch (Exception ex) {
            Log.i("branches-branch", ex.getMessage());
            list = new ArrayList<>();
        }
        return list;
    }

    public Banner GetBanner(String branch) {
        Banner banner;
        try {
            String Result = HttpRequester.GetJsonFromURL(serviceURL+"banners/banner/"+branch);
            Type type = new TypeToken<Banner>() {}.getType();
            banner = Utility.GenerateObject(Result, type);
        } catch (Exception ex) {
            Log.i("Banner", ex.getMessage());
            banner = null;
        }
        return banner;
    }

    public String GetLastUpdate(String branch) {
        String result;
        try {
            // The raw response body is returned unparsed, or null on failure.
            result = HttpRequester.GetJsonFromURL(serviceURL + "branches/lastupdate/" + branch);
        } catch (Exception ex) {
            Log.i("lastupdate", ex.getMessage());
            result = null;
        }
        return result;
    }
}
