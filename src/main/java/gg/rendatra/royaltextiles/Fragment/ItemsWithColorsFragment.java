/*
 * Shows one item's availability, code and note, then fills a list with that item's colors from the
 * server. onCreateView reads the item from the fragment arguments, fills the text views and starts
 * GetColorsThread with the item id. The task checks connectivity, shows a progress dialog, and
 * calls Engine.GetColors on a worker thread, storing the result in the shared colors field. It
 * then binds a ColorAdapter or shows an error dialog. call() dials the saved branch, asking first
 * for the call permission on Android 6 and later, and onRequestPermissionsResult retries it once
 * granted.
 */
package gg.rendatra.royaltextiles.Fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import gg.rendatra.royaltextiles.Adapter.ColorAdapter;
import gg.rendatra.royaltextiles.Model.Items;
import gg.rendatra.royaltextiles.Model.ItemsColors;
import gg.rendatra.royaltextiles.R;
import gg.rendatra.royaltextiles.Servieces.Engine;
import gg.rendatra.royaltextiles.Utility.NetworkConnection;
import gg.rendatra.royaltextiles.Utility.PrefManager;
import gg.rendatra.royaltextiles.Utility.TextViewCustom;

import java.util.ArrayList;

public class ItemsWithColorsFragment extends Fragment {

    AppCompatActivity activity;
    Items items;
    ListView list;
    TextViewCustom ava;
    TextViewCustom code;
    TextViewCustom note;
    View view;
    /**
     * Written by GetColorsThread on its worker thread and read in onPostExecute on the main thread
     * when the adapter is built.
     */
    ArrayList<ItemsColors> colors;
    private static final int PERMISSIONS_REQUEST_PHONE_CALL = 100;

    // The system rebuilds a restored fragment through this constructor, with the item kept in
    // its arguments.
    public ItemsWithColorsFragment() {
    }

    /**
     * Keeps the item under the "items" key as well as in the field, because a fragment rebuilt by
     * the system has only its arguments.
     */
    public ItemsWithColorsFragment(AppCompatActivity activity, Items items) {
        this.activity = activity;
        this.items = items;
        Bundle arguments = new Bundle();
        arguments.putSerializable("items", items);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both fields are reset here because after a restore the constructor fields are null; the
        // arguments must hold "items" or the calls below fail.
        activity = (AppCompatActivity) getActivity();
        items = (Items) getArguments().getSerializable("items");
        view = inflater.inflate(R.layout.items_fragment, container, false);
        list = (ListView) view.findViewById(R.id.item_fragment_list_colors);
        ava = (TextViewCustom) view.findViewById(R.id.item_fragment_availability);
        code = (TextViewCustom) view.findViewById(R.id.item_fragment_code);
        note = (TextViewCustom) view.findViewById(R.id.item_fragment_note);

        // Availability picks a label: 0 gives zero_available, 1 gives one_available, and 2 or more
        // (say 5) gives available. A negative count matches no branch and leaves the layout's own
        // text.
        if (items.getAvailability() == 0) {
            ava.setText(activity.getString(R.string.availability, activity.getString(R.string.zero_available)));
        } else if (items.getAvailability() == 1) {
            ava.setText(activity.getString(R.string.availability, activity.getString(R.string.one_available)));
        } else if (items.getAvailability() >= 2) {
            ava.setText(activity.getString(R.string.availability, activity.getString(R.string.available)));
        }

        // A null code or note hides its view entirely instead of showing an empty line.
        if (items.getCode() == null) {
            code.setVisibility(View.GONE);
        } else {
            code.setVisibility(View.VISIBLE);
            code.setText(items.getCode());
        }

        if (items.getNote() == null) {
            note.setVisibility(View.GONE);
        } else {
            note.setVisibility(View.VISIBLE);
            note.setText(items.getNote());
        }

        // The item id becomes params[0] in doInBackground; a new request runs each time the view
        // is created.
        new GetColorsThread().execute(items.getId());

        return view;
    }

    private void call() {
        // From Android 6 the call permission is granted at run time, so a missing grant triggers a
        // request and the call is retried from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSIONS_REQUEST_PHONE_CALL);
            } else {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // The number is the mobile of the branch saved through PrefManager.setBranch.
                callIntent.setData(Uri.parse("tel:" + new PrefManager(activity).getBranch().getMobile()));
                activity.startActivity(callIntent);
            }
        } else {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + new PrefManager(activity).getBranch().getMobile()));
            activity.startActivity(callIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_PHONE_CALL) {
            // An interrupted request delivers empty result arrays, which the length check treats
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call();
            } else {
                Toast.makeText(activity, "Sorry!!! Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class GetColorsThread extends AsyncTask<String, Void, Void> {
        /**
         * Starts true and becomes false only once GetColors returns, so any exception before that
         * counts as an error.
         */
        boolean IsError = true;
        Engine engine;
        ProgressDialog dl;

        @Override
        protected void onPreExecute() {
            NetworkConnection networkConnection = new NetworkConnection(activity);
            if (!networkConnection.checkNetworkConnection()) {
                // Cancelling before the work starts makes AsyncTask skip onPostExecute, so dl,
                // which stays null on this path, is never dismissed.
                cancel(true);
                new MaterialDialog.Builder(activity)
                        .title(R.string.warning)
                        .content(R.string.msg_no_internet)
                        .positiveText(R.string.ok_button)
                        .show();
            } else {
                dl = ProgressDialog.show(activity, "", activity.getString(R.string.loading_massage), true);
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            engine = new Engine(activity);
            try {
                // GetColors catches its own failures and returns an empty list, so a failed
                // request usually ends as an empty list, not an error dialog.
                colors = engine.GetColors(params[0]);
                IsError = false;
            } catch (Exception ex) {
                IsError = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dl.dismiss();
            if (IsError) {
                new MaterialDialog.Builder(activity)
                        .title(R.string.warning)
                        .content(R.string.error)
                        .positiveText(R.string.ok_button)
                        .show();
            } else {
                list.setAdapter(new ColorAdapter(activity, colors));
            }
        }
    }

}
